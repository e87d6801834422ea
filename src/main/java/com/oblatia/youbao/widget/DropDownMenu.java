/*
 * Drop-down menu layout. The constructor adds a tab strip and a body frame that fills the rest.
 * setDropDownMenu adds the content, a dim mask and every popup to the body in that order, so later
 * views stack on top, and keeps the mask and popups hidden. current holds the open tab's index or
 * -1, and openMenu and closeMenu keep mask visibility, popup visibility and tab colour in line
 * with it.
 */
package com.oblatia.youbao.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A strip of tabs over a content view. A tap on a tab drops its popup view down over a dimmed
 * content; a tap on the open tab or on the dim closes it.
 */
public class DropDownMenu extends LinearLayout {
    private final LinearLayout tabs;
    private final FrameLayout body;
    private View mask;
    /**
     * In the same order as the tabs: entry i belongs to tab i.
     */
    private List<View> popupViews;
    /**
     * -1 while closed; otherwise the index of the open tab and its popup.
     */
    private int current = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setBackgroundColor(Color.WHITE);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        body = new FrameLayout(context);
        // Height 0 with weight 1 makes the body take all the height left below the tabs.
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * popupViews.get(i) is read for every tab, so popupViews needs at least as many entries as
     * tabTexts.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        this.popupViews = popupViews;
        body.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mask = new View(getContext());
        // A translucent dark layer over the content; it also catches taps, so a tap outside the
        // popup closes the menu.
        mask.setBackgroundColor(0x88000000);
        mask.setVisibility(GONE);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // Added after the content and before the popups, so it covers the content but stays below
        // every popup.
        body.addView(mask, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.BLACK);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the open tab closes it; tapping any other tab switches to that tab
                    // through openMenu.
                    if (current == index) {
                        closeMenu();
                    } else {
                        openMenu(index);
                    }
                }
            });
            // Equal weights split the strip evenly, so three tabs each get a third of the width.
            tabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            View popup = popupViews.get(i);
            popup.setBackgroundColor(Color.WHITE);
            popup.setVisibility(GONE);
            // Each popup takes its own height from the top of the body, with the mask visible
            // below it.
            body.addView(popup, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void openMenu(int index) {
        // Closing first hides the open popup and resets its tab colour, so only one popup shows at
        // a time.
        closeMenu();
        current = index;
        mask.setVisibility(VISIBLE);
        popupViews.get(index).setVisibility(VISIBLE);
        ((TextView) tabs.getChildAt(index)).setTextColor(Color.parseColor("#FF8F00"));
    }

    public void closeMenu() {
        if (current != -1) {
            popupViews.get(current).setVisibility(GONE);
            ((TextView) tabs.getChildAt(current)).setTextColor(Color.BLACK);
            mask.setVisibility(GONE);
            current = -1;
        }
    }

    public boolean isShowing() {
        return current != -1;
    }

    /**
     * Names the open tab; called before the menu closes.
     */
    public void setTabText(String text) {
        // With no tab open, this does nothing.
        if (current != -1) {
            setTabText(current, text);
        }
    }

    public void setTabText(int tabIndex, String text) {
        ((TextView) tabs.getChildAt(tabIndex)).setText(text);
    }
}
