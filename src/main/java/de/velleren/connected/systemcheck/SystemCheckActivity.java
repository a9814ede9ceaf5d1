/*
 * Shows the system check results in a pull-to-refresh list and lets the user mail a diagnosis
 * report with a zip of recorder database and log files attached. onCreate sets up the list, shows
 * a progress dialog and calls loadStatusList, which builds the adapter once from
 * systemCheck.checkSystem(). The adapter's report callback asks for confirmation, builds the zip
 * on a new thread, and then opens an email chooser on the main thread. The zip path is shared
 * between the zip builder and onDestroy, which deletes the file.
 */
package de.velleren.connected.systemcheck;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.bosch.mome.cdl.sdk.RecorderProvider;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.dialog.BooleanDialog;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.inject.Inject;

import okio.BufferedSink;
import okio.Okio;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SystemCheckActivity
        extends BaseActivity {

    @BindView(R.id.pullToRefresh)
    SwipeRefreshLayout mPullToRequest;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.listStatusCheck)
    RecyclerView mListStatusCheck;

    @Inject
    SystemCheck systemCheck;

    @Inject
    RecorderProvider recorderProvider;

    /**
     * Created on the first loadStatusList call only; later calls reuse it, so the list always
     * shows that first checkSystem() result.
     */
    private SystemCheckAdapter adapter;

    /**
     * Set in onCreate and reset to null the first time the report callback runs, so later runs of
     * that callback skip the dismissal.
     */
    TransparentProgressDialog progressDialog;

    @Override
    protected int getTitleResId() {
        return R.string.system_check;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_check);

        mListStatusCheck.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mListStatusCheck.setLayoutManager(linearLayoutManager);

        // Pull-to-refresh runs the same loadStatusList path as the first load.
        mPullToRequest.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                loadStatusList();
            }
        });

        // The dialog stays up until the adapter's report callback dismisses it.
        if (progressDialog == null) {
            progressDialog = new TransparentProgressDialog();
            progressDialog.show(getSupportFragmentManager(), "progressDialog");
        }

        loadStatusList();
    }

    /**
     * Turns the refresh indicator on, resets the progress bar, builds and attaches the adapter if
     * none exists, starts the tiled animation, and turns the indicator off again. All of this runs
     * on the calling thread, so the indicator is on only for the length of this call.
     */
    void loadStatusList() {
        mPullToRequest.setRefreshing(true);
        mProgressBar.setProgress(0.0);

        if (adapter == null) {
            // checkSystem() is called only here, so it runs once per activity instance; the
            // Action1 receives the report text used for the email body.
            adapter = new SystemCheckAdapter(getApplicationContext(), systemCheck.checkSystem(), new Action1<String>() {
                @Override public void call(String diagnosisRaport) {
                    final SystemCheckActivity activity = SystemCheckActivity.this;
                    // Built before the dialog is shown and captured by the email subscriber below,
                    // so the body text is fixed before the user answers.
                    String DiagnosisRaportPlusLogs = diagnosisRaport + "\n\nDiaX Logs" + "\n\n" + "";
                    // Asks whether to send the report by email; only a positive answer starts the
                    // zip and email steps.
                    BooleanDialog.create(activity.getString(R.string.diagnosis_raport_title),
                            activity.getString(R.string.diagnosis_send_email), "OK",
                            activity.getString(R.string.dialog_cancel)).showForResult(activity.getSupportFragmentManager())
                            .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                        @Override public void call(Boolean positive) {
                            if (positive) {
                                // The Single emits an array holding the zip path, or fails with
                                // whatever exception the file work threw.
                                Single.create(new Single.OnSubscribe<String[]>() {
                                    @Override public void call(SingleSubscriber<? super String[]> singleSubscriber) {
                                        try {
                                            // Each send rewrites the zip under the same name in
                                            // the app's external files directory, and onDestroy
                                            // later deletes it.
                                            File tempZipFile = new File(activity.getExternalFilesDir(null),
                                                    "systemCheck.zip");

                                            FileOutputStream zipFileOut = new FileOutputStream(tempZipFile);
                                            ZipOutputStream zout = new ZipOutputStream(zipFileOut);

                                            // One Okio sink over the zip stream is reused for
                                            // every entry, so an entry's bytes reach the zip only
                                            // once that sink is flushed.
                                            BufferedSink bufferedSink = Okio.buffer(Okio.sink(zout));

                                            // The database is looked up first in the app database
                                            // directory and then in the external files directory;
                                            // if neither exists, no recorder entry is written.
                                            File recorderSqlite = activity.getDatabasePath("recorder.sqlite");
                                            if (!recorderSqlite.exists()) {
                                                recorderSqlite = new File(
                                                        activity.getExternalFilesDir(null).getAbsolutePath()
                                                        + "/recorder.sqlite");
                                            }
                                            if (recorderSqlite.exists()) {
                                                String zipFileName = "recorder.sqlite";
                                                ZipEntry zipEntry = new ZipEntry(zipFileName);
                                                zout.putNextEntry(zipEntry);
                                                bufferedSink.writeAll(Okio.buffer(Okio.source(recorderSqlite)));
                                                // push the buffered bytes into the current entry before closing it
                                                bufferedSink.flush();
                                                zout.closeEntry();
                                            }

                                            // Log files come from the external cache directory,
                                            // and each missing file is skipped.
                                            File debugLogsFile = new File(activity.getExternalCacheDir(), "debugLogs.txt");
                                            if (debugLogsFile.exists()) {
                                                String zipFileName = "debugLogs.txt";
                                                ZipEntry zipEntry = new ZipEntry(zipFileName);
                                                zout.putNextEntry(zipEntry);
                                                bufferedSink.writeAll(Okio.buffer(Okio.source(debugLogsFile)));
                                                bufferedSink.flush();
                                                zout.closeEntry();
                                            }

                                            File logsZipFile = new File(activity.getExternalCacheDir(), "logs.zip");
                                            if (logsZipFile.exists()) {
                                                String zipFileName = "logs.zip";
                                                ZipEntry zipEntry = new ZipEntry(zipFileName);
                                                zout.putNextEntry(zipEntry);
                                                bufferedSink.writeAll(Okio.buffer(Okio.source(logsZipFile)));
                                                bufferedSink.flush();
                                                zout.closeEntry();
                                            }


                                            // Closing the zip stream writes the archive's central
                                            // directory; the path is emitted only after that close
                                            // succeeds.
                                            zout.close();
                                            zipFileOut.close();

                                            singleSubscriber.onSuccess(new String[] { activity.getExternalFilesDir(null)
                                                    .getAbsolutePath() + "/systemCheck.zip" });
                                        } catch (Exception e) {
                                            singleSubscriber.onError(e);
                                        }
                                    }
                                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                                        // on failure the report is sent without attachment
                                        .onErrorReturn(new Func1<Throwable, String[]>() {
                                            // The error is logged and replaced by a null array,
                                            // which the subscriber below treats as no paths.
                                            @Override public String[] call(Throwable throwable) {
                                                Timber.e(throwable, "file copy");
                                                return null;
                                            }
                                        }).subscribe(new Action1<String[]>() {
                                    @Override public void call(String[] filePath) {
                                        Intent emailIntent = new Intent();
                                        emailIntent.setType("message/rfc822");
                                        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                                                new String[] { "reports@mail.example" });
                                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Diagnosis report");
                                        emailIntent.putExtra(Intent.EXTRA_TEXT, DiagnosisRaportPlusLogs);
                                        ArrayList<Uri> uris = new ArrayList<>();
                                        // Null arrays and null entries are skipped; with the one
                                        // path emitted above, uris holds a single URI.
                                        if (filePath != null) {
                                            for (String file : filePath) {
                                                if (file != null) {
                                                    uris.add(Uri.fromFile(new File(file)));
                                                }
                                            }
                                        }
                                        // With no URI this is a plain send, with one URI a send
                                        // with a single stream extra, and with several the
                                        // multiple-send action with a list extra.
                                        if (uris.isEmpty()) {
                                            emailIntent.setAction(Intent.ACTION_SEND);
                                        } else if (uris.size() == 1) {
                                            emailIntent.setAction(Intent.ACTION_SEND);
                                            emailIntent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                                        } else {
                                            emailIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        }

                                        activity.startActivity(
                                                Intent.createChooser(emailIntent, "Send email..."));
                                    }

                                }, new Action1<Throwable>() {
                                    // Logs errors that get past onErrorReturn.
                                    @Override public void call(Throwable throwable) {
                                        Timber.e(throwable, "buildZipFile");
                                    }
                                });


                            }
                        }
                    });

                    // This runs on every report callback, not only after the dialog answer, so the
                    // loading dialog closes the first time the adapter calls back.
                    if (activity.progressDialog != null) {
                        TransparentProgressDialog.dismissSafely(activity.progressDialog);
                        activity.progressDialog = null;
                    }
                }
            });
            mListStatusCheck.setAdapter(adapter);
        }

        // The tiled animation starts on every load, including refreshes that reuse the existing
        // adapter.
        mProgressBar.setBackgroundAsTile(R.drawable.anim_titl);
        mProgressBar.startAnimation();
        mPullToRequest.setRefreshing(false);
    }

    /**
     * Removes the report zip built for the email attachment, using the same directory and name as
     * the zip builder.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        File tempZipFile = new File(getExternalFilesDir(null), "systemCheck.zip");
        if (tempZipFile.exists())
            tempZipFile.delete();
    }
}
