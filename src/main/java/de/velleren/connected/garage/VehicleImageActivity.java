/*
 * Shows a picked image in a preview the user can adjust, and on OK uploads it and returns the
 * stored URLs to the caller. onCreate reads the image URI and the target size from the intent,
 * then waits for the first layout to load the image into the preview at the root's size. Each
 * later change to the preview's matrix redraws a circular thumbnail. toolbarOkClick takes the
 * preview's bitmap, refreshes the session token, uploads the bitmap and a square thumbnail of it
 * as two documents, waits for both, prefetches their URLs and finishes with both as result extras.
 * onDestroy cancels that subscription and any pending image load.
 */
package de.velleren.connected.garage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.document.DocumentProvider;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.model.account.Document;
import com.bosch.mome.cdl.sdk.model.account.Image;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.CircularBitmap;
import de.velleren.connected.utils.FilePickUtils;
import de.velleren.connected.utils.ToolbarExtraView;

import java.io.ByteArrayOutputStream;

import javax.inject.Inject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class VehicleImageActivity extends BaseActivity {

    /**
     * addDocument yields the stored Document, whose getDocumentUrl is what the caller receives as
     * a result extra.
     */
    @Inject
    DocumentProvider documentProvider;
    @Preferences
    @Inject
    SharedPreferences preferences;
    @Preferences(Preferences.Type.ENCRYPTED)
    @Inject
    SharedPreferences encryptedPreferences;
    @Inject
    AccountProvider accountProvider;

    @BindView(R.id.toolbarRightIcon)
    ToolbarExtraView mToolbarOk;
    @BindView(R.id.vehicleImage)
    PreviewImageView mVehicleImage;
    @BindView(R.id.vehicleImageRoot)
    FrameLayout vehicleImageRoot;
    @BindView(R.id.vehicleImageProgressBar)
    ProgressBar mVehicleImageProgressBar;
    @BindView(R.id.vehicleImageThumbnailPreview)
    ImageView thumbnailPreview;

    /**
     * Holds a URI string. Values without "://" get a "file://" prefix in onCreate, and anything
     * that already has a scheme is kept as is.
     */
    String imageUrl;

    private Subscription subscription;
    /**
     * Target crop size from the carImageWidth and carImageHeight extras; it drives the preview
     * size and the scale type chosen in the layout listener.
     */
    int imageWidth;
    int imageHeight;

    // Center-cropped square thumbnail; the input bitmap is recycled.
    static Bitmap createThumbnail(Bitmap bitmap, int dimension) {
        return ThumbnailUtils.extractThumbnail(bitmap, dimension,
                dimension, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_image);

        imageUrl = FilePickUtils.getPath(this, (Uri) getIntent().getParcelableExtra("imageURL"));
        if (!imageUrl.contains("://")) {
            imageUrl = "file://" + imageUrl;
        }

        imageWidth = getIntent().getIntExtra("carImageWidth", 0);
        imageHeight = getIntent().getIntExtra("carImageHeight", 0);
        // Both values are replaced together, with the screen width and a fixed dimension as the
        // height, so the ratio used later never mixes a passed width with a default height.
        if (imageWidth == 0 || imageHeight == 0) {
            imageWidth = getResources().getDisplayMetrics().widthPixels;
            imageHeight = getResources().getDimensionPixelSize(R.dimen.velleren_21BU);
        }

        mVehicleImage.setPreviewSize(imageWidth, imageHeight);

        // The root's width and height are 0 before layout, so the Picasso request waits for the
        // first global layout to know the size to resize to.
        vehicleImageRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Wide crops fill and cut the preview: 1080x400 gives 2.7, above 2.5, so
                // CENTER_CROP; 1080x540 gives 2.0, so FIT_CENTER shows the whole image.
                if ((float) imageWidth / imageHeight > 2.5f) {
                    mVehicleImage.setPreviewScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    mVehicleImage.setPreviewScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                // resize with centerInside scales the decoded image to fit inside the root while
                // keeping its aspect ratio, e.g. a 4000x3000 photo in a 1080x1200 root becomes
                // 1080x810.
                Picasso.with(getApplicationContext()).load(imageUrl)
                        .resize(vehicleImageRoot.getWidth(), vehicleImageRoot.getHeight())
                        .centerInside()
                        .into(mVehicleImage, new Callback() {
                            @Override
                            public void onError() {
                                Timber.d("Picasso loading image failed!");
                            }

                            @Override
                            public void onSuccess() {

                                // Builds the first thumbnail from what the preview currently
                                // holds, 250 ms after the load succeeds; an exception thrown while
                                // subscribing is logged rather than propagated out of the posted
                                // task.
                                mVehicleImage.postDelayed(() -> {
                                    try {
                                        mVehicleImage.getBitmapObservable()
                                                .subscribe(bitmap -> {
                                                    // Uses the same garage_item_size square as the
                                                    // thumbnail uploaded in toolbarOkClick, then clips
                                                    // it to a circle for display only; the uploaded copy
                                                    // stays square.
                                                    Bitmap circularBitmap =
                                                            createThumbnail(bitmap,
                                                                    (int) vehicleImageRoot.getContext().getResources().getDimension(R.dimen.garage_item_size));
                                                    thumbnailPreview.setImageBitmap(CircularBitmap.createCircularBitmap(circularBitmap));
                                                });
                                    } catch (Exception e) {
                                        Timber.e(e, "Error while creating thumbnail");
                                    }
                                }, 250L);
                                // Every later matrix change of the preview repeats the same
                                // rebuild, so the circular preview keeps following the current
                                // framing.
                                mVehicleImage.setOnMatrixChangeListener(() -> {
                                    try {
                                        mVehicleImage.getBitmapObservable()
                                                .subscribe(bitmap -> {
                                                    Bitmap circularBitmap =
                                                            createThumbnail(bitmap,
                                                                    (int) vehicleImageRoot.getContext().getResources().getDimension(R.dimen.garage_item_size));
                                                    thumbnailPreview.setImageBitmap(CircularBitmap.createCircularBitmap(circularBitmap));
                                                });
                                    } catch (Exception e) {
                                        Timber.e(e, "Error while creating thumbnail");
                                    }
                                });
                            }
                        });
                // Removed after the first pass so the image is loaded once; later layouts, such as
                // those caused by updating the thumbnail view, would otherwise start new loads.
                PreviewImageView.removeOnGlobalLayoutListener(vehicleImageRoot, this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until OK is tapped, because only toolbarOkClick assigns it. An upload runs on while
        // the user is away, so it can still deliver its result.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // Cancels a Picasso load still pending for the preview, so its callback is not delivered
        // to the views of a destroyed activity.
        Picasso.with(this.getApplicationContext()).cancelRequest(mVehicleImage);
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_car_image;
    }

    @Override
    protected final void applyToolbar(Toolbar toolbar) {
        toolbar.setTitle(getString(R.string.title_activity_car_image));
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set after setDisplayHomeAsUpEnabled so the cancel drawable replaces the default up
        // arrow; tapping it ends the screen with RESULT_CANCELED instead of navigating up.
        toolbar.setNavigationIcon(R.drawable.cancel);
        toolbar.setNavigationOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    @OnClick(R.id.toolbarRightIcon)
    void toolbarOkClick() {
        // Returns before anything is locked, so with no URL the screen stays usable and nothing is
        // uploaded.
        if (imageUrl == null) {
            return;
        }
        Activity activity = this;
        Context context = this.getApplicationContext();
        // Locks the preview, hides OK and shows the spinner; each callback below that ends the
        // upload, whether it succeeds or fails, restores these three views.
        mVehicleImage.setEnabled(false);
        mToolbarOk.setVisibility(View.GONE);
        mVehicleImageProgressBar.setVisibility(View.VISIBLE);

        // Stored so onDestroy can cancel the chain; the bitmap is produced on an io thread and the
        // token refresh is started from the main thread.
        subscription = mVehicleImage.getBitmapObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .flatMap(bitmap -> {
                    // Refresh the session token before uploading
                    return accountProvider.refreshToken()
                            .flatMap(ignored -> Observable.just(bitmap));
                })
                .flatMap(bitmap -> {
                    Observable<Document> uploadFullImage = Observable.just(bitmap)
                            .flatMap(b -> {
                                ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                                // PNG is lossless, so Android ignores the quality argument of 100
                                // for this format.
                                b.compress(Bitmap.CompressFormat.PNG, 100, outstr);
                                // Base64.DEFAULT inserts line breaks into the output, and that
                                // wrapped text is what the Image carries.
                                String base64String = Base64.encodeToString(outstr.toByteArray(), Base64.DEFAULT);
                                return Observable.just(new Image(accountProvider.getCurrentUserQuick().getUserId(),
                                        base64String));
                            })
                            .flatMap(image -> documentProvider.addDocument(image));

                    // A garage_item_size square center crop of the same bitmap, encoded and
                    // uploaded the same way as the full image.
                    Observable<Document> uploadSmallImage = Observable.just(bitmap)
                            .map(i -> createThumbnail(i, (int) getResources().getDimension(R.dimen.garage_item_size)))
                            .flatMap(b -> {
                                ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                                b.compress(Bitmap.CompressFormat.PNG, 100, outstr);
                                String base64String = Base64.encodeToString(outstr.toByteArray(), Base64.DEFAULT);
                                return Observable.just(new Image(accountProvider.getCurrentUserQuick().getUserId(),
                                        base64String));
                            })
                            .flatMap(image -> documentProvider.addDocument(image));

                    // Preload the uploaded thumbnail and then the full image before returning the result
                    return Observable.zip(uploadFullImage, uploadSmallImage,
                            (fullImage, thumbnail) -> {
                                // Runs once both documents exist. The thumbnail URL is fetched
                                // into Picasso's cache first; if that fetch fails the activity
                                // finishes at once, and otherwise the full image is fetched and
                                // the activity finishes whether that fetch succeeds or fails.
                                Picasso.with(context)
                                        .load(thumbnail.getDocumentUrl())
                                        .fetch(new Callback() {
                                            @Override
                                            public void onError() {
                                                // The success toast is still shown because both
                                                // uploads have completed; only the cache prefetch
                                                // failed, and both URLs are returned as usual.
                                                Toast.makeText(context, getString(R.string.garage_new_photo_uploaded),
                                                        Toast.LENGTH_SHORT).show();
                                                mVehicleImage.setEnabled(true);
                                                mToolbarOk.setVisibility(View.VISIBLE);
                                                mVehicleImageProgressBar.setVisibility(View.GONE);
                                                Intent returnIntent = new Intent();
                                                returnIntent.putExtra("vehicle_image_url", fullImage.getDocumentUrl());
                                                returnIntent.putExtra("vehicle_thumbnail_url",
                                                        thumbnail.getDocumentUrl());
                                                // activity is the outer instance captured before the
                                                // chain, because this inside the anonymous Callback
                                                // refers to the callback itself.
                                                activity.setResult(RESULT_OK, returnIntent);
                                                activity.finish();
                                            }

                                            @Override
                                            public void onSuccess() {
                                                Picasso.with(context)
                                                        .load(fullImage.getDocumentUrl())
                                                        .fetch(new Callback() {
                                                            @Override
                                                            public void onSuccess() {
                                                                Toast.makeText(context, getString(R.string.garage_new_photo_uploaded),
                                                                        Toast.LENGTH_SHORT).show();
                                                                mVehicleImage.setEnabled(true);
                                                                mToolbarOk.setVisibility(View.VISIBLE);
                                                                mVehicleImageProgressBar.setVisibility(View.GONE);
                                                                Intent returnIntent = new Intent();
                                                                returnIntent.putExtra("vehicle_image_url", fullImage.getDocumentUrl());
                                                                returnIntent.putExtra("vehicle_thumbnail_url",
                                                                        thumbnail.getDocumentUrl());
                                                                activity.setResult(RESULT_OK, returnIntent);
                                                                activity.finish();
                                                            }

                                                            @Override
                                                            public void onError() {
                                                                Toast.makeText(context, getString(R.string.garage_new_photo_uploaded),
                                                                        Toast.LENGTH_SHORT).show();
                                                                mVehicleImage.setEnabled(true);
                                                                mToolbarOk.setVisibility(View.VISIBLE);
                                                                mVehicleImageProgressBar.setVisibility(View.GONE);
                                                                Intent returnIntent = new Intent();
                                                                returnIntent.putExtra("vehicle_image_url", fullImage.getDocumentUrl());
                                                                returnIntent.putExtra("vehicle_thumbnail_url",
                                                                        thumbnail.getDocumentUrl());
                                                                activity.setResult(RESULT_OK, returnIntent);
                                                                activity.finish();
                                                            }
                                                        });
                                            }
                                        });
                                // The zipped value is never used: results leave through the
                                // Picasso callbacks above, and onNext ignores whatever arrives.
                                return null;
                            });
                })
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(new ShortObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        // A 401 from the token refresh or from either upload shows
                        // activation_failed, and any other error goes to handleError; in both
                        // cases the screen is unlocked so OK can be tapped again.
                        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                            Toast.makeText(context, getString(R.string.activation_failed), Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            handleError(e);
                        }
                        Timber.e(e, "userDataProvider.callDocumentUpload");
                        mVehicleImage.setEnabled(true);
                        mToolbarOk.setVisibility(View.VISIBLE);
                        mVehicleImageProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }
}
