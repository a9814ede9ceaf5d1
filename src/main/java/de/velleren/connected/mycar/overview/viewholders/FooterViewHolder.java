/*
 * Binds a footer root view and makes the whole footer clickable, showing a short toast on tap. The
 * bound element and position are not read.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;
import de.velleren.connected.mycar.overview.elements.StatusElement;

public class FooterViewHolder extends BaseViewHolder {

    @BindView(R.id.carHealthFooterRoot)
    ViewGroup carHealthFooter;

    public FooterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public final void bind(StatusElement element, int position) {
        // The listener is set again on every bind and replaces the earlier one. The toast uses the
        // tapped view's context.
        carHealthFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(v.getContext(), "Search for werkstatt todo", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
