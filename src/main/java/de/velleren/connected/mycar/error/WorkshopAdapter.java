/*
 * Lays out the error detail list. Position 0 holds the error, the last position is a workshop
 * search row, and each position in between shows one workshop. getItemViewType picks type 0, 1 or
 * 2 from the position, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * passes it the bundled error, a workshop or null.
 */
package de.velleren.connected.mycar.error;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.LayoutInflater;

import com.bosch.mome.cdl.sdk.model.carhealth.BundledError;

import de.velleren.connected.R;
import de.velleren.connected.mycar.error.holders.BaseErrorHolder;
import de.velleren.connected.mycar.error.holders.ErrorHolder;
import de.velleren.connected.mycar.error.holders.SearchWorkshopHolder;
import de.velleren.connected.mycar.error.holders.WorkshopHolder;

import java.util.ArrayList;

public class WorkshopAdapter extends RecyclerView.Adapter {

    private BundledError bundledError;
    private ArrayList workshops;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseErrorHolder baseErrorHolder = (BaseErrorHolder) holder;
        // Workshops start at position 1, so position - 1 indexes the list; for example, with three
        // workshops, position 3 binds workshops.get(2). Search holders receive null.
        baseErrorHolder.bind(baseErrorHolder instanceof ErrorHolder ? bundledError :
                (baseErrorHolder instanceof WorkshopHolder ? workshops.get(position - 1) : null));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // The error holder is told whether any workshops exist at the moment it is created.
            return new ErrorHolder((LayoutInflater.from(parent.getContext()).inflate(R.layout.item_error_detail, parent, false)), (workshops != null && workshops.size() > 0));
        } else if (viewType == 1) {
            return new WorkshopHolder((LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workshop, parent, false)));
        } else if (viewType == 2) {
            return new SearchWorkshopHolder((LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workshop_search, parent, false)));
        }
        // Any view type other than 0, 1 or 2 yields null.
        return null;
    }

    public WorkshopAdapter(BundledError dtcError, ArrayList workshops) {
        bundledError = dtcError;
        this.workshops = workshops;
    }

    @Override
    public final int getItemCount() {
        // There are two fixed rows plus one per workshop, so an empty list gives a count of 2.
        return workshops.size() + 2;
    }


    @Override public final int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == (workshops.size() + 2) - 1) {
            return 2;
        } else {
            return 1;
        }
    }
}
