/*
 * Two-page vertical pager. onMeasure gives each child the full height, and onLayout stacks the
 * children and scrolls to the current page. The touch methods share downY and page.
 * onInterceptTouchEvent takes over a vertical drag only when the current page's content cannot
 * scroll further that way. onTouchEvent then follows the finger, and on release showPage animates
 * to the chosen page and tells the listener on a move from the first page to the second.
 */
package com.oblatia.youbao.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two pages, each as tall as the layout, one above the other. Pulling the first page up past a
 * quarter of the height, once its content is at its end, slides to the second page and tells the
 * listener; pulling the second page down, from its top, slides back.
 */
public class DragLayout extends ViewGroup {
    public interface ShowNextPageNotifier {
        void onDragNext();
    }

    /**
     * Distance a finger must move before a drag is taken over, scaled to the screen.
     */
    private final int touchSlop;
    private ShowNextPageNotifier nextPageListener;
    /**
     * 0 for the first page and 1 for the second; layout and drag both scroll to page times the
     * height.
     */
    private int page;
    /**
     * Y of the last down event, recorded by onInterceptTouchEvent or onTouchEvent; every move
     * measures dy from it.
     */
    private float downY;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNextPageListener(ShowNextPageNotifier listener) {
        this.nextPageListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get exactly the layout's own height, whatever mode the parent gave, so each
        // page is as tall as the layout.
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits i heights down: with a height of 800, the second child spans 800 to
            // 1600.
            getChildAt(i).layout(0, i * (b - t), r - l, (i + 1) * (b - t));
        }
        // Keeps the current page in view after a relayout, such as a size change.
        scrollTo(0, page * (b - t));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // A down event is never intercepted, so children still get their taps and scrolls.
            return false;
        }
        float dy = ev.getY() - downY;
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || getChildCount() < 2) {
            return false;
        }
        // On page 0, an upward move (dy below -touchSlop) is taken only when the first child can't
        // scroll further down; on page 1, a downward move is taken only when the second child
        // can't scroll further up. With a slop of 16, dy -20 on page 0 over a list at its end is
        // intercepted.
        return page == 0 ? dy < -touchSlop && !canScroll(getChildAt(0), 1)
                : dy > touchSlop && !canScroll(getChildAt(1), -1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The scroll follows the finger from the page's offset, clamped to 0..height: with
                // height 800, page 0 and dy -300 scroll to 300, while page 1 and dy +1000 clamp to
                // 0.
                scrollTo(0, (int) Math.max(0, Math.min(getHeight(), page * getHeight() - dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target = page;
                // With height 800, the first page must be pulled up more than 200 pixels; a
                // shorter drag animates back to the same page.
                if (page == 0 && dy < -getHeight() / 4) {
                    target = 1;
                } else if (page == 1 && dy > getHeight() / 4) {
                    target = 0;
                }
                showPage(target);
                return true;
        }
        return false;
    }

    private void showPage(int target) {
        // Worked out before page changes, so the listener fires only on a move from page 0 to page
        // 1, never on a stay or a move back.
        boolean next = page == 0 && target == 1;
        page = target;
        // Animates scrollY over 200 ms from wherever the drag left it to the target page's offset.
        ObjectAnimator.ofInt(this, "scrollY", getScrollY(), page * getHeight()).setDuration(200).start();
        if (next && nextPageListener != null) {
            nextPageListener.onDragNext();
        }
    }

    private static boolean canScroll(View view, int direction) {
        // A view counts as scrollable if it, or any visible descendant, can scroll that way, so a
        // list nested inside a layout keeps its own scrolling.
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == VISIBLE && canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
