/*
 * Draws one circle per adapter page, in a centred row, filling the circle for the current page.
 * The current page comes from the pager's onPageSelected or from setCurrentItem, whichever was
 * called last; scrolling between pages does not move the fill. Subclasses can change how many dots
 * there are, and which dot a position maps to, through the protected hooks.
 */
package de.velleren.connected.livedashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page, the current one filled. It follows the pager
 * it is given by {@link #setViewPager(ViewPager)}; {@link #setCurrentItem(int)} moves the dot
 * by hand.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    protected ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(0xFFCCCCCC);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFF11B81F);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFF999999);
        strokePaint.setStrokeWidth(density);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Detaching from the old pager stops it from moving this indicator after a switch.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        // Starts from the pager's current page, since onPageSelected only reports later changes.
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    public void setCurrentItem(int item) {
        // The value is not checked against the page count: one outside 0 to count - 1 leaves no
        // dot filled.
        currentPage = item;
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /** The number of dots drawn: one per page of the pager's adapter. */
    protected int getDotCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The dot that stands for a pager position. */
    protected int getDotForPosition(int position) {
        return position;
    }

    protected int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reserves 4 radii per dot, at least one dot's worth, though the dots are drawn 3 radii
        // apart; for example, 5 dots at radius 4 ask for 80 px plus padding.
        int width = getPaddingLeft() + getPaddingRight() + (int) (Math.max(getDotCount(), 1) * 4 * radius);
        // Room for one dot's diameter plus its outline, and one pixel for rounding.
        int height = getPaddingTop() + getPaddingBottom() + (int) (2 * radius + strokePaint.getStrokeWidth()) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getDotCount();
        if (count == 0) {
            return;
        }
        // Centres 3 radii apart leave a gap of one radius between neighbouring dots.
        float spacing = 3 * radius;
        float rowWidth = (count - 1) * spacing;
        // The row, from the first centre to the last, is centred in the padded width: 5 dots at
        // radius 4 span 48 px.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int current = getDotForPosition(currentPage);
        for (int i = 0; i < count; i++) {
            float cx = startX + i * spacing;
            canvas.drawCircle(cx, cy, radius, i == current ? fillPaint : pagePaint);
            // In Android a stroke width of 0 draws a hairline, so this check lets 0 turn the
            // outline off.
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, radius, strokePaint);
            }
        }
    }

    /**
     * Left empty, so the fill jumps on selection instead of following the swipe.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
