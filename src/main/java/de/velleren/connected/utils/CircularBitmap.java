/*
 * transform and createCircularBitmap share one path: cut the centred square out of the source,
 * draw it through a BitmapShader as an anti-aliased circle on a new ARGB_8888 bitmap, and recycle
 * bitmaps no longer needed.
 */
package de.velleren.connected.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.squareup.picasso.Transformation;

/**
 * Crops a vehicle's picture to a circle: as a Picasso transformation (its cache key follows the
 * vehicle's picture and revision, so a new picture is not served from the cache), or directly.
 */
public class CircularBitmap implements Transformation {

    private final ConnectedVehicle vehicle;

    public CircularBitmap(ConnectedVehicle vehicle) {
        this.vehicle = vehicle;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = createCircularBitmap(source);
        // createCircularBitmap always returns a new bitmap, so Picasso's source is recycled here,
        // as its Transformation contract requires when a different bitmap is returned.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "circle(" + vehicle.getThumbnailUrl() + "," + vehicle.getRev() + ")";
    }

    /**
     * The largest centred circle of the bitmap, on a transparent square as wide as its shorter
     * side.
     */
    public static Bitmap createCircularBitmap(Bitmap source) {
        // For a 300 x 200 source: size 200, x 50, y 0, so 50 pixels are cut from each side.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // ARGB_8888 has alpha, so the corners outside the circle stay transparent.
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        // createBitmap can return source itself for a full-size crop, and the caller's bitmap must
        // not be recycled here.
        if (squared != source) {
            squared.recycle();
        }
        return result;
    }
}
