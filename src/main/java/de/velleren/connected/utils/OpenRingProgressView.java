/*
 * Draws an open green ring that spins without end, as a busy indicator. init sets up a stroke
 * paint with round caps and a one-second rotation about the view's center. The rotation runs while
 * the view is attached and visible, and is cleared when the view is detached or hidden. onMeasure
 * fits the arc's rectangle inside the view, inset by half the stroke width.
 */
package de.velleren.connected.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;

import de.velleren.connected.R;

public class OpenRingProgressView extends View{

    private Paint paint;
    private int strokeWidth;
    private RotateAnimation rotateAnimation;
    private RectF arcRect = new RectF();

    public OpenRingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public OpenRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OpenRingProgressView(Context context) {
        // Chains to the two-argument constructor, so init runs exactly once.
        this(context, null);
    }

    private void init(){
        paint = new Paint();
        paint.setColor(0xFF11B81F);
        // The ring's thickness comes from a dimension resource, already converted to pixels.
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.open_circle_width);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        // Pivots at half of the view's own width and height, so the ring turns about its center.
        rotateAnimation = new RotateAnimation(0.0f, 360.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setDuration(1000);
        // The decelerate curve makes each turn start fast and slow down toward its end before the
        // next repeat.
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation(rotateAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        // INVISIBLE and GONE both stop the rotation, and each call with VISIBLE starts it again
        // from the beginning.
        switch (visibility) {
            case VISIBLE:
                startAnimation(rotateAnimation);
                break;
            default:
                clearAnimation();
                break;
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Half of a stroke lies outside its path, so the rectangle is inset by half the stroke
        // width. For example, a 100 px view with an 8 px stroke gets the rectangle 4 to 96.
        arcRect.set(strokeWidth / 2, strokeWidth / 2, getMeasuredWidth() - strokeWidth / 2, getMeasuredHeight() - strokeWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Angles are in degrees, clockwise from three o'clock. The arc starts at 185 and sweeps
        // 275, leaving an 85-degree gap.
        canvas.drawArc(arcRect, 185, 275, false, paint);
    }

}
