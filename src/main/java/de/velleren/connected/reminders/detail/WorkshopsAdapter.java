/*
 * A RecyclerView adapter that shows Workshop items: each row is inflated from item_workshop and
 * filled through WorkshopHolder.bind. It uses the list it is given directly instead of copying it.
 */
package de.velleren.connected.reminders.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.mome.cdl.sdk.model.workshops.Workshop;

import de.velleren.connected.R;
import de.velleren.connected.mycar.error.holders.WorkshopHolder;

import java.util.ArrayList;

public class WorkshopsAdapter extends RecyclerView.Adapter {

    /**
     * The list is untyped, so each element is cast to Workshop when it is bound; a non-Workshop
     * element fails only at that point.
     */
    private ArrayList workshops;

    public WorkshopsAdapter(ArrayList workshopList) {
        workshops = workshopList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        final View workshopItemView = inflater.inflate(R.layout.item_workshop, parent, false);
        return new WorkshopHolder(workshopItemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final WorkshopHolder workshopHolder = (WorkshopHolder) holder;
        workshopHolder.bind((Workshop)workshops.get(position));
    }

    @Override
    public int getItemCount() {
        // The size is read from the shared list on every call, so items added to that list appear
        // once the adapter is notified.
        return workshops.size();
    }
}
