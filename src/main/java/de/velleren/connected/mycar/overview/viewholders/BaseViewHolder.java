/*
 * Abstract row holder for the car status overview; bind receives a StatusElement and its position,
 * and the subclasses here cast it to their own element type.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import de.velleren.connected.mycar.overview.elements.StatusElement;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {


    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(StatusElement element, int position);

}
