/*
 * Shows the results of a system check as a RecyclerView list of section titles and check rows. The
 * constructor collects every Result from the given Observable into one list. On the main thread it
 * then adds two title entries, sorts by type, refreshes the list and hands a report to onReady.
 * getItemViewType chooses title or element from the low byte of each type, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder then lets the holder's own bind fill that layout
 * in.
 */
package de.velleren.connected.systemcheck;

import android.content.Context;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;

import java.util.ArrayList;
import java.util.Collections;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SystemCheckAdapter extends RecyclerView.Adapter {

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ELEMENT = 2;

    /**
     * Null until the Observable completes and the subscriber runs; getItemCount checks for that,
     * and RecyclerView asks for view types and bindings only at positions below that count.
     */
    ArrayList<SystemCheck.Result> items = null;

    /**
     * Loading starts inside the constructor and runs asynchronously, so the adapter can be
     * attached before any data exists. onReady is called once on the main thread after a
     * successful load; on error the Throwable is only logged through Timber, items stays null and
     * onReady is never called.
     */
    public SystemCheckAdapter(Context context, Observable<SystemCheck.Result> resultObservable, Action1 onReady) {
        // collect emits its single list only when the source completes, so an Observable that
        // never completes leaves the list empty. Subscription happens on the io scheduler, and the
        // list is delivered on the main thread with a buffer of RxRingBuffer.SIZE.
        resultObservable.collect(() -> new ArrayList<SystemCheck.Result>(), (arrayList, input) -> arrayList.add(input))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(arrayList -> {
                    this.items = arrayList;

                    // These two entries are the section headers: 0 and 256 both have a zero low
                    // byte (256 & 0xff = 0), so getItemViewType renders them with TitleHolder, and
                    // their value is the header text that TitleHolder casts to String.
                    this.items.add(new SystemCheck.Result<>(0, context.getString(R.string.connection_to_the_car)));
                    this.items.add(new SystemCheck.Result<>(256, context.getString(R.string.locating)));

                    // Sorting by type puts each header before the checks that belong under it: 0,
                    // then types 1 to 255, then 256, then 257 and up. Collections.sort is stable,
                    // so results with equal types keep their arrival order.
                    Collections.sort(this.items, (lhs, rhs) -> Integer.compare(lhs.type, rhs.type));

                    // The whole list is replaced at once, so a full refresh is needed; observeOn
                    // above guarantees this runs on the main thread.
                    notifyDataSetChanged();
                    // buildReport receives the same sorted list, including the two header entries.
                    onReady.call(SystemCheck.buildReport(context, this.items));
                }, e -> Timber.e(e, "SystemCheckAdapter"));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseHolder) holder).bind(items.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_TITLE gets an ElementHolder. attachToRoot is false because
        // RecyclerView adds the row itself; parent is still passed so the XML layout params apply.
        if (viewType == TYPE_TITLE) {
            return new SystemCheckAdapter.TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_system_check_title, parent, false));
        } else {
            return new SystemCheckAdapter.ElementHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_system_check, parent, false));
        }
    }

    @Override
    public final int getItemCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    /**
     * Example: type 257 gives 257 & 0xff = 1, so TYPE_ELEMENT; type 256 gives 0, so TYPE_TITLE.
     */
    @Override
    public final int getItemViewType(int position) {
        // a type whose low byte is zero marks a section title
        if ((items.get(position).type & 0xff) == 0)
            return TYPE_TITLE;
        else
            return TYPE_ELEMENT;
    }


    /**
     * Common base so onBindViewHolder can hand any row its Result without knowing which holder it
     * is.
     */
    public abstract static class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(SystemCheck.Result result);
    }

    public static class TitleHolder extends BaseHolder {

        @BindView(R.id.textItemSystemCheckTitle)
        TextView textItemSystemCheckTitle;

        public TitleHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView field from itemView, so it is ready before bind
            // is called.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public final void bind(SystemCheck.Result result) {
            // The cast expects a String value, which the headers added in the adapter constructor
            // carry.
            textItemSystemCheckTitle.setText((String) result.value);
        }
    }

    public static class ElementHolder extends BaseHolder {

        @BindView(R.id.imageItemSystemCheck)
        public ImageView imageItemSystemCheck;

        @BindView(R.id.textItemSystemCheck)
        public TextView textItemSystemCheck;

        @BindView(R.id.textItemNoteSystemCheck)
        public TextView textItemNoteSystemCheck;

        public ElementHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public final void bind(SystemCheck.Result result) {
            // bind text that indicates which system check this is
            int titleId;
            // Maps the Result type to the row's label text.
            switch (result.type) {
                case 0:
                    titleId = R.string.connection_to_the_car;
                    break;
                case SystemCheck.Result.TYPE_BLUETOOTH:
                    titleId = R.string.bluetooth_on;
                    break;
                case SystemCheck.Result.TYPE_GPS:
                    titleId = R.string.is_dongle_paired;
                    break;
                case SystemCheck.Result.TYPE_BASE_CAR_INFO:
                    titleId = R.string.dongle_paired;
                    break;
                case SystemCheck.Result.TYPE_RB_KEY:
                    titleId = R.string.rb_key;
                    break;
                case SystemCheck.Result.TYPE_VIN:
                    titleId = R.string.vin_number;
                    break;
                case SystemCheck.Result.TYPE_FIRMWARE:
                    titleId = R.string.library_remote_title_firmware;
                    break;
                case 256:
                    titleId = R.string.locating;
                    break;
                case SystemCheck.Result.TYPE_GPS_OK:
                    titleId = R.string.gps_on;
                    break;
                case SystemCheck.Result.TYPE_LOCATION_STORE_OK:
                    titleId = R.string.locating_dl_enabled;
                    break;
                case SystemCheck.Result.TYPE_LIVE_TRIP_VIEW:
                    titleId = R.string.live_trip_view;
                    break;
                default:
                    titleId = -1;
                    break;
            }
            this.textItemSystemCheck.setText(itemView.getContext().getString(titleId));
            // note text
            this.textItemNoteSystemCheck.setVisibility(View.VISIBLE);
            // show status icon and note text
            if (result.value != null) {
                // Three cases set the note and icon. A Boolean gives a ready or not-ready message
                // chosen by type, plus the checked or error icon. Any other non-null value is
                // shown through toString with the checked icon. Null shows "---" with the error
                // icon.
                if (result.value instanceof Boolean) {
                    boolean isReady = (Boolean) result.value;

                    int messageId = R.string.library_remote_state_disabled;

                    if (isReady) {
                        // The inner cases match raw type numbers, and any unlisted type falls back
                        // to the generic enabled text. Example: type 257 with value true shows
                        // diagnosis_gps_on, and the icon below becomes the checked drawable.
                        switch (result.type) {
                            case 1:
                                messageId = R.string.library_remote_diagnostic_bt_on;
                                break;
                            case 2:
                                messageId = R.string.library_remote_dongle_paired;
                                break;
                            case 257:
                                messageId = R.string.diagnosis_gps_on;
                                break;
                            case 258:
                                messageId = R.string.diagnosis_is_available;
                                break;
                            default:
                                messageId = R.string.library_remote_state_enabled;
                                break;
                        }
                    } else {
                        // When the value is false, type 258 and every unlisted type share the
                        // generic disabled text.
                        switch (result.type) {
                            case 1:
                                messageId = R.string.library_remote_diagnostic_bt_off;
                                break;
                            case 2:
                                messageId = R.string.library_remote_dongle_not_paired;
                                break;
                            case 257:
                                messageId = R.string.diagnosis_gps_off;
                                break;
                            case 258:
                                messageId = R.string.library_remote_state_disabled;
                                break;
                            default:
                                messageId = R.string.library_remote_state_disabled;
                                break;
                        }
                    }
                    this.textItemNoteSystemCheck.setText(itemView.getContext().getString(messageId));

                    int statusIcon = getStatusIcon(isReady ? SystemCheckStatus.OK : SystemCheckStatus.ERROR);
                    imageItemSystemCheck.setImageResource(statusIcon);
                } else {
                    this.textItemNoteSystemCheck.setText(result.value.toString());
                    int statusIcon = getStatusIcon(SystemCheckStatus.OK);
                    imageItemSystemCheck.setImageResource(statusIcon);
                }
            } else {
                this.textItemNoteSystemCheck.setText("---");
                int statusIcon = getStatusIcon(SystemCheckStatus.ERROR);
                imageItemSystemCheck.setImageResource(statusIcon);
            }
        }

        /**
         * Only ERROR yields the error drawable; OK and any other status fall through to the
         * checked drawable.
         */
        private static int getStatusIcon(SystemCheckStatus status) {
            int statusIcon;
            switch (status) {
                case ERROR:
                    statusIcon = R.drawable.error;
                    break;
                case OK:
                default:
                    statusIcon = R.drawable.checked;
                    break;
            }
            return statusIcon;
        }
    }
}
