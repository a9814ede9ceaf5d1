package de.velleren.connected.garage;

import android.view.GestureDetector;
import android.view.MotionEvent;

import timber.log.Timber;

/**
 * Handles taps for a PhotoViewAttacher. A null attacher makes every callback do nothing and
 * consume nothing.
 */
public class DefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    private PhotoViewAttacher attacher;

    /**
     * Default constructor
     *
     * @param photoViewAttacher PhotoViewAttacher to bind to
     */
    public DefaultOnDoubleTapListener(PhotoViewAttacher photoViewAttacher) {
        this.attacher = photoViewAttacher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (attacher == null) return false;

        attacher.getImageView();

        // The single tap is not consumed, so other listeners still receive it.
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {

        if (attacher == null)
            return false;

        // An ArrayIndexOutOfBoundsException is only logged, and the double tap still counts as
        // handled.
        try {
            float scale = attacher.getScale();
            float x = ev.getX();
            float y = ev.getY();

            // The next target comes from the current scale. Below the medium scale it goes to the
            // medium scale, from there up to below the maximum it goes to the maximum, and otherwise
            // it goes to the minimum. The tap position is passed along each time.
            if (scale < attacher.mediumScale) {
                attacher.setScale(attacher.mediumScale, x, y);
            } else if (scale >= attacher.mediumScale && scale < attacher.maximumScale) {
                attacher.setScale(attacher.maximumScale, x, y);
            } else {
                attacher.setScale(attacher.minimumScale, x, y);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Timber.e(e, "error");
        }

        // We have handled the double tap. Return true.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
