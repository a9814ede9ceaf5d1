/*
 * Base row holder: the constructor binds annotated view fields through ButterKnife, and each
 * concrete subclass fills its row from one item in bind.
 */
package de.velleren.connected.mycar.error.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseErrorHolder<T> extends RecyclerView.ViewHolder {

    public BaseErrorHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public abstract void bind(T t);
}
