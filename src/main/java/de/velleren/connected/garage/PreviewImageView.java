/*
 * Combines an ImageView with a PhotoViewAttacher that owns its matrix: drawable changes refit
 * through the attacher, and the preview size stored here decides the frame that onDraw shades
 * around and createPreviewBitmap copies. The bitmap is drawn from the drawable with the attacher's
 * current display matrix, offset by the frame's corner, so it matches what the user sees inside
 * the frame. A matrix listener set here is passed on to the attacher without the rectangle.
 */
package de.velleren.connected.garage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import rx.Observable;

/**
 * Image view for framing a car photo: the user zooms and drags the image (PhotoViewAttacher)
 * under a preview frame of the size the photo will be shown in. The frame sits in the middle of
 * the view and the rest is shaded. getBitmapObservable gives what lies inside the frame.
 */
public class PreviewImageView extends ImageView {

    /**
     * Called after every zoom or drag of the image.
     */
    public interface OnMatrixChangeListener {
        void onMatrixChanged();
    }

    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint();
    private final Rect frame = new Rect();
    private PhotoViewAttacher attacher;
    private int previewWidth;
    private int previewHeight;

    public PreviewImageView(Context context) {
        this(context, null);
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created after super; the attacher also switches this view to the MATRIX scale type and
        // takes its touch events.
        attacher = new PhotoViewAttacher(this);
        // half-transparent black outside the frame, a thin white line around it
        shadePaint.setColor(0x99000000);
        shadePaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f);
    }

    /**
     * Removes a layout listener once it has done its work.
     */
    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /**
     * The size in pixels of the frame, that is of the bitmap getBitmapObservable gives.
     */
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        // Only a redraw is needed, because updateFrame recomputes the frame from these fields on
        // every draw and for every bitmap.
        invalidate();
    }

    /**
     * How the image first fits the view, before the user zooms.
     */
    public void setPreviewScaleType(ScaleType scaleType) {
        attacher.setScaleType(scaleType);
    }

    public void setOnMatrixChangeListener(final OnMatrixChangeListener listener) {
        if (listener == null) {
            attacher.setOnMatrixChangeListener(null);
        } else {
            attacher.setOnMatrixChangeListener(displayRect -> listener.onMatrixChanged());
        }
    }

    /**
     * Emits, on subscription, a new bitmap of what lies inside the frame as it is shown now.
     */
    public Observable<Bitmap> getBitmapObservable() {
        // defer builds the bitmap at subscription, not when this method is called, so each
        // subscriber gets the frame's contents at that moment, and the no-image error arises then
        // too.
        return Observable.defer(() -> Observable.just(createPreviewBitmap()));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // null while the super constructor runs
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shade and the frame are drawn after the image so they sit on top of it.
        super.onDraw(canvas);
        updateFrame();
        int width = getWidth();
        int height = getHeight();
        // Four bands cover everything outside the frame: full-width strips above and below it,
        // then the pieces to its left and right between its top and bottom.
        canvas.drawRect(0, 0, width, frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, width, height, shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    /**
     * The frame in the middle of the view, no larger than the view; the whole view while no
     * preview size is set.
     */
    private void updateFrame() {
        int width = getWidth();
        int height = getHeight();
        // Example: a 1080 x 1920 view with a preview of 800 x 450 gives a frame from 140,735 to
        // 940,1185; a preview wider than the view is cut to the view's width, so the bitmap is
        // then smaller than asked.
        int frameWidth = previewWidth > 0 ? Math.min(previewWidth, width) : width;
        int frameHeight = previewHeight > 0 ? Math.min(previewHeight, height) : height;
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        frame.set(left, top, left + frameWidth, top + frameHeight);
    }

    private Bitmap createPreviewBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            throw new IllegalStateException("No image to preview");
        }
        updateFrame();
        // At least 1 x 1, since Bitmap.createBitmap rejects a zero size, as happens before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, frame.width()), Math.max(1, frame.height()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the frame's corner makes the frame's top-left the bitmap's origin; the
        // display matrix then places the drawable as on screen, and anything outside the frame
        // falls off the bitmap.
        canvas.translate(-frame.left, -frame.top);
        canvas.concat(attacher.getDisplayMatrix());
        drawable.draw(canvas);
        return bitmap;
    }
}
