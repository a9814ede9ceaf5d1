/*
 * Draws a trip's track onto one square tile bitmap; subclasses decide which samples belong to a
 * tile and how a GPS sample maps to tile pixels. processBitmap gets lists of samples from
 * getPoints and draws each list as a path. The path's color blends from slow to medium to fast by
 * speed relative to the average speed given at construction. Start and end marker images then go
 * at the trip's first and last samples, fetched from iTile. Every draw call reuses the
 * constructor's single Paint and resets its stroke width and shader.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bosch.mome.cdl.sdk.api.ITile;
import com.bosch.mome.cdl.sdk.internal.cache.TileCache;
import com.bosch.mome.cdl.sdk.model.trip.Bounds;
import com.bosch.mome.cdl.sdk.model.trip.Gps;
import com.bosch.mome.cdl.sdk.tools.MapLog;

import java.util.List;

import timber.log.Timber;

public abstract class BaseTileGenerator<T> {

    protected static final boolean LOGS = false;

    /**
     * Width and height in pixels of every bitmap processBitmap returns, for drawn and blank tiles
     * alike.
     */
    public static final int TILE_DIM = 1024;
    /**
     * RGB triples used as blend endpoints: low speeds get slowColor, half the average gets
     * mediumColor, and the average or more gets fastColor.
     */
    private final int[] mediumColor = new int[]{243, 146, 0};
    private final int[] slowColor = new int[]{187, 25, 0};
    private final int[] fastColor = new int[]{130, 185, 38};

    protected ITile iTile;
    protected TileCache tileCache = null;
    protected String tripUUID;
    private Paint paint = null;

    private double averageSpeed = 0;

    private Bitmap startImage = null;
    private Bitmap endImage = null;

    /**
     * startImage and endImage must be non-null whenever the trip has distinct first and last
     * samples, since processBitmap reads their sizes without a check.
     */
    public BaseTileGenerator(
            final ITile iTile
            , final String tripUUID
            , final Bitmap startImage
            , final Bitmap endImage
            , final double avgSpeed) {

        this.iTile = iTile;
        this.tripUUID = tripUUID;
        this.startImage = startImage;
        this.endImage = endImage;
        this.averageSpeed = avgSpeed;
        // TileCache logs a failing disk cache itself and then works without it.
        tileCache = new TileCache(iTile.getContext());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    protected abstract int getX(T parameters);

    protected abstract int getY(T parameters);

    protected abstract int getZoom(T parameters);

    /**
     * Returns the sample's tile-pixel position, x at index 0 and y at index 1; processBitmap reads
     * only these two.
     */
    public abstract double[] pointOnTile(Gps point, T parameters);

    protected abstract String getBaseKey(T parameters);

    /**
     * Each inner list is drawn as its own line, so lists are never joined to each other; a null
     * outer list and null or empty inner lists are skipped.
     */
    protected abstract List<List<Gps>> getPoints(T parameters);

    protected String getKeyForTile(T parameters) {
        return "tile_"
                + tripUUID
                + "_"
                + getBaseKey(parameters)
                + "_v_1";
    }

    protected abstract String ident(T parameters);

    public abstract Bounds getBounds(T parameters);

    /**
     * Returns a new TILE_DIM square ARGB_8888 bitmap on every call. It is blank when getPoints has
     * nothing and iTile reports no points.
     */
    public Bitmap processBitmap(T parameters) {
        Bitmap bitmap;
        MapLog.log(ident(parameters), "Get all points start");
        final List<List<Gps>> points = getPoints(parameters);
        MapLog.log(ident(parameters), String.format("Get all points end points size: %s", points == null ? 0 : points.size()));
        // Markers are still drawn when getPoints returns nothing but iTile reports points, so a
        // tile can hold only the start and end images.
        if ((points != null && points.size() > 0) || iTile.getPointsCount() > 0) {
            getKeyForTile(parameters);
            bitmap = Bitmap.createBitmap(TILE_DIM, TILE_DIM, Bitmap.Config.ARGB_8888);
            if (points != null && points.size() > 0) {
                MapLog.log(ident(parameters), String.format("Draw on bitmap from lists start ( points size: %s)", points.size()));
                for (List<Gps> i : points) {
                    if (i != null && i.size() > 0) {

                        Timber.d("package points to draw %s", i.size());

                        // A failure while drawing one list is logged and skipped; chunks already
                        // drawn stay on the bitmap, and later lists are still drawn.
                        try {
                            MapLog.log(ident(parameters), String.format("Draw on bitmap start ( points size: %s)", i.size()));
                            if (i.size() > 1) {
                                // A one-point list never reaches here, so it draws nothing. The
                                // stroke width in pixels is the zoom value itself.
                                paint.setStrokeWidth(getZoom(parameters));
                                final Canvas canvas = new Canvas(bitmap);
                                // the line is drawn in chunks of five points, each chunk after the first overlapping the previous by two
                                int tails = (i.size() - 1) / 5 + 1;

                                // Example with 12 samples: tails = 11/5 + 1 = 3. Chunk 0 covers
                                // indices 0 to 4. Chunk 1 has length 5 + 2 = 7 and covers 3 to 9.
                                // Chunk 2 has diff 2 and length 4, covering 8 to 11.
                                for (int j = 0; j < tails; j++) {
                                    int offset = 0;
                                    if (j > 0) {
                                        offset = 2;
                                    }

                                    int diff = i.size() - j * 5;
                                    int length = diff < 5 ? diff : 5;

                                    length += offset;
                                    Path path = new Path();
                                    double[] first = null;
                                    double[] curr = null;
                                    int[] colors = new int[length];

                                    for (int k = 0; k < colors.length; k++) {
                                        // Subtracting offset reaches back into the previous chunk,
                                        // so consecutive paths share two samples (3 and 4 in the
                                        // example) and the line has no gap.
                                        int index = j * 5 + k - offset;
                                        Gps e = i.get(index);

                                        double[] pointOnImage = pointOnTile(e, parameters);
                                        if (k == 0) {
                                            first = pointOnImage;
                                            path.moveTo((float) pointOnImage[0], (float) pointOnImage[1]);
                                        } else {
                                            // The control point is the previous sample, where the
                                            // segment also starts, so each quadTo comes out as a
                                            // straight line between consecutive samples.
                                            path.quadTo((float) curr[0], (float) curr[1],
                                                    (float) pointOnImage[0], (float) pointOnImage[1]);
                                        }

                                        double speed = e.getSpeedInKmh();

                                        int color;
                                        if (averageSpeed == 0) {
                                            color = Color.rgb(slowColor[0], slowColor[1], slowColor[2]);
                                        }
                                        // Samples at 10 km/h or less always get slowColor. When
                                        // the average is 10 or less, every faster sample is at or
                                        // above it and gets fastColor.
                                        if (speed <= 10) {
                                            color = Color.rgb(slowColor[0], slowColor[1], slowColor[2]);
                                        } else if (speed >= averageSpeed) {
                                            color = Color.rgb(fastColor[0], fastColor[1], fastColor[2]);
                                        } else {
                                            // Half the average is the pivot: below it the color
                                            // blends from slow to medium, above it from medium to
                                            // fast, and exactly on it the color is pure
                                            // mediumColor.
                                            double averageMinus = averageSpeed / 2;
                                            if (speed < averageMinus) {
                                                // Example: average 60, speed 20 gives a =
                                                // (10/20)*255 = 127. Red is then (187*128 +
                                                // 243*127)/255 = 214.
                                                int a = (int) (((speed - 10) / (averageMinus - 10)) * 255);
                                                // a stays within 0 to 254 because this branch is
                                                // reached only when 10 < speed < averageMinus; b
                                                // below likewise stays within 0 to 254, since
                                                // averageMinus < speed < averageSpeed there.
                                                color = Color.rgb((slowColor[0] * (255 - a) + mediumColor[0] * a) / 255,
                                                        (slowColor[1] * (255 - a) + mediumColor[1] * a) / 255,
                                                        (slowColor[2] * (255 - a) + mediumColor[2] * a) / 255);
                                            } else if (speed > averageMinus) {
                                                // Example: average 60, speed 45 gives b =
                                                // (15/30)*255 = 127. Red is then (243*128 +
                                                // 130*127)/255 = 186.
                                                int b = (int) (((speed - averageMinus) / (averageSpeed - averageMinus)) * 255);
                                                color = Color.rgb((mediumColor[0] * (255 - b) + fastColor[0] * b) / 255,
                                                        (mediumColor[1] * (255 - b) + fastColor[1] * b) / 255,
                                                        (mediumColor[2] * (255 - b) + fastColor[2] * b) / 255);
                                            } else {
                                                color = Color.rgb(mediumColor[0], mediumColor[1], mediumColor[2]);
                                            }
                                        }
                                        colors[k] = color;
                                        curr = pointOnImage;
                                    }
                                    // The gradient runs straight from the chunk's first sample to
                                    // its last, not along the path, with its colors spaced evenly
                                    // and repeating beyond those ends; it replaces the previous
                                    // chunk's shader.
                                    if (first != null)
                                        paint.setShader(new LinearGradient((float) first[0], (float) first[1], (float) curr[0], (float) curr[1], colors, null, Shader.TileMode.REPEAT));
                                    canvas.drawPath(path, paint);
                                }
                            }
                            MapLog.log(ident(parameters), String.format("Draw on bitmap end ( points size: %s)", i.size()));
                        } catch (final Exception e) {
                            Timber.d(e, "draw on bitmap");
                        }
                    }
                }
                MapLog.log(ident(parameters), String.format("Draw on bitmap from lists end ( points size: %s)", points.size()));
            }

            final Canvas canvas = new Canvas(bitmap);
            final Gps firstTripSample = iTile.getFirstTripSample(tripUUID, true, false, false, null);
            final Gps lastTripSample = iTile.getLastTripSample(tripUUID, true, false, false, null);
            // Markers need both samples to exist with different timestamps; a trip whose first and
            // last samples share a time gets no markers.
            if (firstTripSample != null && lastTripSample != null && firstTripSample.getTimestamp().getMilliseconds() != lastTripSample.getTimestamp().getMilliseconds()) {
                final double[] pointOneImage = pointOnTile(firstTripSample, parameters);
                // The start image is centered on the first sample and drawn at 1.4 times its size,
                // since each side extends 0.7 of it; a 40 px wide image spans 56 px.
                float left = (float) pointOneImage[0] - startImage.getWidth() * 0.7f;
                float top = (float) pointOneImage[1] - startImage.getHeight() * 0.7f;
                float right = (float) pointOneImage[0] + startImage.getWidth() * 0.7f;
                float bottom = (float) pointOneImage[1] + startImage.getHeight() * 0.7f;
                RectF startDest = new RectF(left
                        , top
                        , right
                        , bottom);
                Rect startSourceRect = new Rect(0, 0, startImage.getWidth(), startImage.getHeight());

                canvas.drawBitmap(startImage, startSourceRect, startDest, paint);

                final double[] pointEndImage = pointOnTile(lastTripSample, parameters);
                // The end image is centered the same way at 1.12 times its size; a 50 px wide
                // image spans 56 px.
                float left1 = (float) pointEndImage[0] - endImage.getWidth() * 0.56f;
                float top1 = (float) pointEndImage[1] - endImage.getHeight() * 0.56f;
                float right1 = (float) pointEndImage[0] + endImage.getWidth() * 0.56f;
                float bottom1 = (float) pointEndImage[1] + endImage.getHeight() * 0.56f;
                RectF endDest = new RectF(left1
                        , top1
                        , right1
                        , bottom1);
                Rect endSourceRect = new Rect(0, 0, endImage.getWidth(), endImage.getHeight());

                canvas.drawBitmap(endImage, endSourceRect, endDest, paint);
            }
        } else {
            // With nothing to draw, a full-size empty bitmap is still returned rather than null.
            Timber.e("clear tile bitmap");

            bitmap = Bitmap.createBitmap(TILE_DIM, TILE_DIM, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

}
