/*
 * Shows one vehicle error together with a workshop list in a RecyclerView. onCreate reads the
 * error_uuid extra; when it is present, it loads the error, the error's first and last occurrences
 * and its DTC description, and combines them into a BundledError for showBundledError. Without a
 * usable uuid, it builds an Error locally and shows that instead. The subscription is kept so
 * onDestroy can cancel a load that is still running.
 */
package de.velleren.connected.mycar.error;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.carhealth.BundledError;
import com.bosch.mome.cdl.sdk.model.carhealth.Dtc;
import com.bosch.mome.cdl.sdk.model.carhealth.Error;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ErrorDetailActivity extends BaseActivity {

    /**
     * Stays null unless the uuid path starts a load; onDestroy checks it before unsubscribing.
     */
    private Subscription subscription = null;
    /**
     * This field must be set before onCreate reaches the load, because the uuid path reads its
     * errorProvider.
     */
    @Inject ErrorBundleCreator errorBundleCreator;
    @BindView(R.id.recycleWorkshops) RecyclerView recycleWorkshops;
    private ArrayList workshops;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_detail);

        recycleWorkshops.setLayoutManager(new LinearLayoutManager(this));

        final String errorUUID = getIntent().getStringExtra("error_uuid");
        workshops = new ArrayList<>();
        // A null uuid and an empty uuid both take the else branch.
        if ((errorUUID != null) && !errorUUID.equals("")) {
            // The fetch and the zip run on the io scheduler, and results are delivered on the main
            // thread, where the RecyclerView may be touched.
            subscription = errorBundleCreator.errorProvider.getErrorByUUID(errorUUID)
                    .flatMap(error -> {
                        Observable<Error> first = errorBundleCreator.errorProvider.firstOfError(error);
                        Observable<Error> last = errorBundleCreator.errorProvider.lastOfError(error);

                        // An attached DTC model is reused; only a missing one triggers a
                        // description lookup through the provider.
                        Observable<Dtc> dtcObservable = error.getDtcModel() == null ?
                                errorBundleCreator.errorProvider.getDtcDescription(error.getDtc()) : Observable.just(error.getDtcModel());

                        // zip emits only once all three sources have produced a value, pairing
                        // them in order; if any source completes empty, no BundledError is
                        // emitted.
                        return Observable.zip(
                                first,
                                last,
                                dtcObservable,
                                (firstError, lastError, dtc) -> {
                                    // The DTC is stored on the error itself, so anything reading
                                    // this Error afterwards sees the description too.
                                    error.setDtcModel(dtc);
                                    return new BundledError(error, firstError, lastError);
                                }
                        );
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                    .subscribe(new ShortObserver<BundledError>() {

                        @Override public void onNext(BundledError bundledError) {
                            showBundledError(bundledError);
                        }

                        @Override public void onError(Throwable e) {
                            // Failures are only logged together with the uuid; showBundledError is
                            // not called, so the list never gets an adapter.
                            Timber.e(e, "Retrieval of bundled error failed! Uuid of the error " +
                                    "that failed is " + errorUUID);
                        }
                    });
        } else {
            // The generator is seeded with the current time, so the fixed flag can differ between
            // launches.
            Random rand = new Random(Calendar.getInstance().getTimeInMillis());
            Error item = new Error("errorpathstring", "source", "status", "link", "errorpaht", "errorking", "code", "errorkingstring", true, 0L);
            item.setTimestamp(Timestamp.now());
            item.setFixed(rand.nextBoolean());
            // Here the first occurrence is an empty Error and the last occurrence is null.
            showBundledError(new BundledError(item, new Error(), null));
        }
    }

    @Override protected void onDestroy() {
        // Unsubscribing stops a pending load from calling showBundledError on a destroyed
        // activity, and clearing the field makes any later call skip this block.
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroy();
    }

    @Override protected final int getTitleResId() {
        return R.string.error_title;
    }

    public final void showBundledError(BundledError bundledError) {
        recycleWorkshops.addItemDecoration(new DividerItemDecoration((FragmentActivity) this));
        // The adapter gets the activity's own workshops list. That list starts empty here, which
        // gives two rows: the error and the search entry.
        recycleWorkshops.setAdapter(new WorkshopAdapter(bundledError, workshops));
    }

}
