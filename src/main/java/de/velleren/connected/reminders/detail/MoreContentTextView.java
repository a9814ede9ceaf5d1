/*
 * Text view that shows or hides itself by animating its layout height over 300 ms. collapse
 * shrinks from the current measured height to zero and then sets the view GONE. expand first
 * measures the full text height, makes the view VISIBLE and grows from zero to that height. On
 * each animation frame the value is written into the layout params and layout is requested, so the
 * surrounding layout follows the change.
 */
package de.velleren.connected.reminders.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class MoreContentTextView extends TextView {

    public MoreContentTextView(final Context context) {
        super(context);
    }

    public MoreContentTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreContentTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        super.setText(text, type);
    }

    public final void collapse() {
        final int finalHeight = getMeasuredHeight();

        final ValueAnimator valueAnimator = ValueAnimator.ofInt(finalHeight, 0);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(animation -> {
            getLayoutParams().height = Integer.class.cast(animation.getAnimatedValue());
            requestLayout();
        });
        final MoreContentTextView view = this;
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animator) {
                view.setVisibility(View.GONE);
            }
        });
        valueAnimator.start();
    }

    public final void expand() {

        // Measures against the display width less horizontal padding, not the parent's width: with
        // a 1080 px display and 32 px padding on each side, the text may use up to 1016 px. The
        // unspecified height lets the view report its full wrapped height.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels -
                getPaddingLeft() - getPaddingRight(), View.MeasureSpec.AT_MOST);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(widthSpec, heightSpec);

        final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, getMeasuredHeight());
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(animation -> {
            getLayoutParams().height = Integer.class.cast(animation.getAnimatedValue());
            requestLayout();
        });
        setVisibility(View.VISIBLE);
        valueAnimator.start();
    }
}
