/*
 * Lists CarItems in a RecyclerView. Null-id items appear as non-clickable section headers, and the
 * rest as clickable rows that pass the tapped item to a StateChange. The view type doubles as the
 * layout resource to inflate, which links getItemViewType to onCreateViewHolder.
 */
package de.velleren.connected.garage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.velleren.connected.R;

import java.util.ArrayList;

public class CarParamsAdapter extends RecyclerView.Adapter<CarParamsAdapter.ViewHolder> {

  /**
   * Filled directly by CarIdentificationFragment.onNext, which then calls notifyDataSetChanged.
   */
  ArrayList<CarItem> items = new ArrayList<>();
  final StateChange stateChange;

  public CarParamsAdapter(StateChange stateMachine) {
    this.stateChange = stateMachine;
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // viewType is a layout id returned by getItemViewType, so it can be inflated as it is.
    View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
    if (viewType == R.layout.list_item_add_car) {
      v.setClickable(true);
    } else {
      v.setClickable(false);
    }
    return new ViewHolder(v);
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {

    holder.textView.setText(items.get(position).text);
    // Only item rows were made clickable in onCreateViewHolder, so header rows get no listener.
    if (holder.textView.isClickable()) {
      holder.textView.setOnClickListener(v -> stateChange.updateCarItem(items.get(position)));
    }
  }

  @Override public int getItemCount() {
    return items.size();
  }

  @Override public int getItemViewType(int position) {
    int viewId;

    // A null id marks a section header, such as those inserted by CarItem.addSectionHeaders.
    if (items.get(position).id == null) {
      viewId = R.layout.list_segment_add_car;
    } else {
      viewId = R.layout.list_item_add_car;
    }

    return viewId;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    
    public TextView textView;
    
    public ViewHolder(View v) {
      super(v);
      // This cast requires both row layouts to have a TextView as their root view.
      textView = (TextView) v;
    }
  }
}
