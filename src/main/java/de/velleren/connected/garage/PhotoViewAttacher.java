/*
 * Attaches to an ImageView, switches it to the MATRIX scale type, and takes over its touches and
 * size changes. The shown matrix is baseMatrix, the fit for the current size and base scale type,
 * followed by suppMatrix, which holds the user's scale and moves. Every change to suppMatrix goes
 * through checkAndDisplayMatrix, which pulls the image back into place, gives the result to the
 * view and tells the listener. Touches feed the drag code first, then the pinch and gesture
 * detectors; a fling runs as a posted FlingRunnable that moves suppMatrix frame by frame. cleanup
 * detaches the attacher from the view.
 */
package de.velleren.connected.garage;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoom and pan for an ImageView: pinch to scale between the minimum and maximum scale,
 * drag to move, double tap to step through the medium and maximum scale and back, fling to
 * glide. The drawable first fits the view by the chosen base scale type; the user's scale and
 * offset are kept in a second matrix on top of it. A listener hears every change of the shown
 * matrix. Touches are ignored while the view is disabled.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Called whenever the shown matrix changes.
     */
    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF displayRect);
    }

    /** Minimum scale; a double tap at or above the maximum scale goes back to it. */
    public float minimumScale = 1.0f;
    /** Middle scale, the first double-tap step. */
    public float mediumScale = 1.75f;
    /** Maximum scale. */
    public float maximumScale = 3.0f;

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    /**
     * The fit of the drawable into the view for the current scale type; only updateBaseMatrix
     * rebuilds it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's scale and offset; update resets it to identity, so a new drawable or size starts
     * unzoomed.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused by getDisplayMatrix, so the matrix it returns changes on the next call.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so every rect it returns, including the one given to the listener,
     * is the same object.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private OnMatrixChangedListener matrixChangeListener;
    private FlingRunnable currentFling;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Set once a move passes 2 px; after that, every move of the gesture is applied, however
     * small.
     */
    private boolean dragging;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        scaleGestureDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        // A NaN or infinite factor would corrupt the matrix, so the event is not
                        // handled and the detector keeps accumulating movement.
                        if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                            return false;
                        }
                        float scale = getScale();
                        // stays between the minimum and maximum scale
                        if ((scale < maximumScale || factor < 1f) && (scale > minimumScale || factor > 1f)) {
                            // Example: scale 2.9 with factor 1.1 would give 3.19, which is clamped
                            // to 3.0, so postScale multiplies by 3.0 / 2.9 about the fingers'
                            // focus point. At 3.0 the test above skips a factor above 1, but a
                            // factor below 1 still zooms out.
                            float target = Math.max(minimumScale, Math.min(maximumScale, scale * factor));
                            suppMatrix.postScale(target / scale, target / scale,
                                    detector.getFocusX(), detector.getFocusY());
                            checkAndDisplayMatrix();
                        }
                        // Returning true even when the step was skipped tells the detector the
                        // event was handled, so the next factor is measured from here.
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Any running fling is stopped first, so two runnables never move the image at
                // once.
                cancelFling();
                currentFling = new FlingRunnable();
                // The velocities are negated because the scroller tracks a scroll offset, which
                // grows as the image moves left or up, while a finger moving right has a positive
                // velocity.
                currentFling.fling((int) -velocityX, (int) -velocityY);
                // The first step runs through post; later steps are queued with postOnAnimation.
                PhotoViewAttacher.this.imageView.post(currentFling);
                return true;
            }
        });
        gestureDetector.setOnDoubleTapListener(new DefaultOnDoubleTapListener(this));
    }

    /**
     * The image view this attacher works on.
     */
    public final ImageView getImageView() {
        return imageView;
    }

    /**
     * The user's current scale on top of the base fit.
     */
    public final float getScale() {
        // The length of the matrix's first column gives the scale even under rotation; with only
        // postScale and postTranslate applied, as in this class, it equals MSCALE_X.
        suppMatrix.getValues(matrixValues);
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    /**
     * Sets the user's scale about the given focal point of the view.
     */
    public final void setScale(float scale, float focalX, float focalY) {
        // A scale out of range is ignored, not clamped as a pinch is.
        if (scale < minimumScale || scale > maximumScale) {
            return;
        }
        float current = getScale();
        // Scaling by the ratio of target to current reaches the target from any start: current 1.5
        // and target 3 give a factor of 2.
        suppMatrix.postScale(scale / current, scale / current, focalX, focalY);
        checkAndDisplayMatrix();
    }

    public final void setScaleType(ImageView.ScaleType scaleType) {
        // null and MATRIX are ignored; any other type rebuilds the base fit at once and, through
        // update, resets the user's zoom.
        if (scaleType == null || scaleType == ImageView.ScaleType.MATRIX) {
            return;
        }
        this.scaleType = scaleType;
        update();
    }

    public final void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        this.matrixChangeListener = listener;
    }

    /**
     * The matrix the image view draws with: the base fit followed by the user's scale and offset.
     */
    public final Matrix getDisplayMatrix() {
        // Built anew on each call, base first and then the user's matrix, so the user's moves are
        // in view pixels after the fit.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * Fits the drawable anew, with the user's scale and offset reset (after a new drawable or a
     * new size).
     */
    public final void update() {
        Drawable drawable = imageView.getDrawable();
        // Without a drawable there is nothing to fit, and both matrices keep their old values.
        if (drawable == null) {
            return;
        }
        updateBaseMatrix(drawable);
        suppMatrix.reset();
        checkAndDisplayMatrix();
    }

    public final void cleanup() {
        cancelFling();
        imageView.setOnTouchListener(null);
        imageView.removeOnLayoutChangeListener(this);
        matrixChangeListener = null;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of width or height refits; moving the view without resizing it keeps the
        // user's zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event to the view's own handling, so a disabled or empty view
        // is never zoomed or panned.
        if (!imageView.isEnabled() || imageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the parent must not take the drag away
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                cancelFling();
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger and outside a pinch; isInProgress reflects the events
                // already given to the detector, since it receives this event only after the
                // switch.
                if (!scaleGestureDetector.isInProgress() && event.getPointerCount() == 1) {
                    float dx = event.getX() - lastTouchX;
                    float dy = event.getY() - lastTouchY;
                    // The 2 px threshold keeps a tap from nudging the image: a move of (1, 1) is
                    // about 1.4 px and is ignored, while (3, 0) starts the drag.
                    if (dragging || Math.hypot(dx, dy) > 2) {
                        dragging = true;
                        suppMatrix.postTranslate(dx, dy);
                        checkAndDisplayMatrix();
                    }
                }
                // The last position is updated even when nothing moved, so a pan after a pinch
                // starts from here without a jump.
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Gives interception back to the parent once the gesture ends.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                dragging = false;
                break;
            default:
                break;
        }
        // Both detectors see every event, including those the drag code used, so pinch, fling and
        // double tap work alongside panning.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // The touch is consumed so that the view's own handling does not also act on it.
        return true;
    }

    private void cancelFling() {
        if (currentFling != null) {
            currentFling.cancel();
            currentFling = null;
        }
    }

    /**
     * The content size inside the padding, the area that the fit and the clamping work against.
     */
    private int getImageViewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int getImageViewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private RectF getDisplayRect(Matrix matrix) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // The drawable's intrinsic size mapped through the matrix gives where the drawable appears
        // in the view.
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * Keeps the image from being dragged away: an image smaller than the view is centred, a
     * larger one may not leave a gap at an edge.
     */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (rect == null) {
            return;
        }
        float viewWidth = getImageViewWidth();
        float viewHeight = getImageViewHeight();
        float deltaX = 0;
        float deltaY = 0;
        // Example, vertically: a view 500 high and an image 300 high at top 50 give deltaY (500 -
        // 300) / 2 - 50 = 50, moving the image to top 100; an image 800 high at top 30 gets deltaY
        // -30, so its top meets the view's top.
        if (rect.height() <= viewHeight) {
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        if (rect.width() <= viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }
        // The correction goes into the user's matrix, so the next gesture starts from the
        // corrected position.
        suppMatrix.postTranslate(deltaX, deltaY);
        imageView.setImageMatrix(getDisplayMatrix());
        if (matrixChangeListener != null) {
            // The listener gets the shared displayRect, which holds its values only until the next
            // change.
            matrixChangeListener.onMatrixChanged(getDisplayRect(getDisplayMatrix()));
        }
    }

    private void updateBaseMatrix(Drawable drawable) {
        float viewWidth = getImageViewWidth();
        float viewHeight = getImageViewHeight();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // Reset first, so a zero-size view or drawable leaves the identity fit rather than a stale
        // one.
        baseMatrix.reset();
        if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        // Example: a view of 1000 x 500 and a drawable of 2000 x 2000 give widthScale 0.5 and
        // heightScale 0.25.
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;
        float scale;
        switch (scaleType) {
            case CENTER:
                scale = 1f;
                break;
            case CENTER_CROP:
                // Fills the view and crops the overflow: 0.5 in the example, so 1000 x 1000
                // shifted up by 250.
                scale = Math.max(widthScale, heightScale);
                break;
            case CENTER_INSIDE:
                // Fits like the default below but never enlarges: a 100 x 100 drawable in the
                // example view stays at scale 1.
                scale = Math.min(1.0f, Math.min(widthScale, heightScale));
                break;
            default:
                // FIT_CENTER and every other type, including FIT_XY, FIT_START and FIT_END, fit
                // the whole drawable centred: 0.25 in the example, so 500 x 500 shifted right by
                // 250.
                scale = Math.min(widthScale, heightScale);
                break;
        }
        baseMatrix.postScale(scale, scale);
        // Centres the scaled drawable; a negative offset means it is larger than the view on that
        // axis.
        baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F,
                (viewHeight - drawableHeight * scale) / 2F);
    }

    /**
     * Glides the image after a fling until the scroller stops or the image meets an edge.
     */
    private class FlingRunnable implements Runnable {
        private final ScrollerProxy scroller = ScrollerProxy.getScroller(imageView.getContext());
        private int currentX;
        private int currentY;

        void cancel() {
            scroller.abortAnimation();
        }

        void fling(int velocityX, int velocityY) {
            RectF rect = getDisplayRect(getDisplayMatrix());
            if (rect == null) {
                return;
            }
            // The scroll position is how far the image sits left of and above the view: a rect at
            // left -200 gives startX 200, and maxX, the rect width minus the view width, is how
            // far it can go.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int viewWidth = getImageViewWidth();
            int viewHeight = getImageViewHeight();
            int maxX = Math.max(0, Math.round(rect.width() - viewWidth));
            int maxY = Math.max(0, Math.round(rect.height() - viewHeight));
            currentX = startX;
            currentY = startY;
            // When the image fits the view both ways there is nothing to glide, so no fling is
            // started.
            if (maxX != 0 || maxY != 0) {
                scroller.fling(startX, startY, velocityX, velocityY, 0, maxX, 0, maxY);
            }
        }

        @Override
        public void run() {
            // Stops re-posting once the scroller has finished, which ends the loop.
            if (scroller.isFinished()) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // Moving by old minus new keeps rect.left at -currX: going from 200 to 250
                // translates by -50, shifting the image 50 px left.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                checkAndDisplayMatrix();
                currentX = newX;
                currentY = newY;
                // Runs again on the next animation frame until computeScrollOffset reports the
                // end.
                imageView.postOnAnimation(this);
            }
        }
    }
}
