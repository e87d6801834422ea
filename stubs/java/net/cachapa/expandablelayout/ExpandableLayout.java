package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the cachapa ExpandableLayout library (not served): a frame that is shown
 * (expanded) or hidden (collapsed), at once or with its height animated. It starts collapsed.
 */
public class ExpandableLayout extends FrameLayout {
    private static final long DURATION = 300;
    private ValueAnimator animator;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always starts hidden, and every animation lasts 300 ms: the el_expanded and el_duration
        // attributes that the library reads from the layout XML are ignored here.
        setVisibility(GONE);
    }

    public void expand() {
        expand(true);
    }

    public void collapse() {
        collapse(true);
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    private void setExpanded(final boolean expand, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        final ViewGroup.LayoutParams params = getLayoutParams();
        if (!animate || params == null) {
            setVisibility(expand ? VISIBLE : GONE);
            return;
        }
        measure(MeasureSpec.makeMeasureSpec(((View) getParent()).getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int full = getMeasuredHeight();
        int from = getVisibility() == VISIBLE ? getHeight() : 0;
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofInt(from, expand ? full : 0);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                if (animation.getAnimatedFraction() == 1f) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    setVisibility(expand ? VISIBLE : GONE);
                }
                setLayoutParams(params);
            }
        });
        animator.start();
    }
}
