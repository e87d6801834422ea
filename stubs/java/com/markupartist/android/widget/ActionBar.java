package com.markupartist.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the markupartist android-actionbar widget (not served by any registry): a working
 * title bar with a home action on the left, the title, and actions on the right. Only the members
 * the app calls are here.
 */
public class ActionBar extends LinearLayout {
    private final ImageButton home;
    private final TextView title;
    private final LinearLayout actions;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#FFC107"));
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        home = new ImageButton(context);
        home.setVisibility(GONE);
        addView(home, new LayoutParams(size, size));
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(0, size, 1));
        actions = new LinearLayout(context);
        addView(actions, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setHomeAction(AbstractAction action) {
        bind(home, action);
        home.setVisibility(VISIBLE);
    }

    public void addAction(AbstractAction action) {
        ImageButton button = new ImageButton(getContext());
        bind(button, action);
        actions.addView(button, new LayoutParams(home.getLayoutParams()));
    }

    private void bind(ImageButton button, final AbstractAction action) {
        button.setImageResource(action.drawable);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                action.performAction(view);
            }
        });
    }

    /** An action shown as an icon; performAction runs on a tap. */
    public static abstract class AbstractAction {
        private final int drawable;

        public AbstractAction(int drawable) {
            this.drawable = drawable;
        }

        public abstract void performAction(View view);
    }
}
