/*
 * Shows a card with three filter buttons and turns taps on them into commands for whoever listens
 * on the element's event stream. The constructor binds the views. Below Lollipop it also gives the
 * card negative margins. bind must run after construction and needs a FilterElement. Each button's
 * click sends a filter command with its index (0, 1 or 2), then a prompt command. Only the third
 * button's prompt command carries true. After both commands the tapped button is left as the only
 * selected one.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;
import de.velleren.connected.mycar.overview.commands.FilterUpdateActivityCommand;
import de.velleren.connected.mycar.overview.commands.UpdatePromptActivityCommand;
import de.velleren.connected.mycar.overview.elements.FilterElement;
import de.velleren.connected.mycar.overview.elements.StatusElement;

import rx.subjects.PublishSubject;

public class FiltersViewHolder extends BaseViewHolder {

    @BindView(R.id.carHealthAllFilter)
    Button mCarHealthAllFilter;
    @BindView(R.id.carHealthConditionFilter)
    Button mCarHealthConditionFilter;
    @BindView(R.id.carHealthServiceFilter)
    Button mCarHealthServiceFilter;
    @BindView(R.id.cardView)
    CardView cardView;

    public FiltersViewHolder(View itemView) {
        super(itemView);
        // Until this call the four view fields are null, so nothing below may touch them earlier.
        ButterKnife.bind(this, itemView);

        // Before Lollipop the card is pulled outwards by the top bar margin on every side.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // These params replace whatever layout params the card had from its layout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // All four sides get the same negative pixel offset. For example, a dimension that
            // resolves to 8 px gives margins of -8 on left, top, right and bottom.
            params.setMargins(
                    -itemView.getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.health_check_margins_top_bar),
                    -itemView.getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.health_check_margins_top_bar),
                    -itemView.getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.health_check_margins_top_bar),
                    -itemView.getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.health_check_margins_top_bar));
            cardView.setLayoutParams(params);
        }
    }

    @Override
    public final void bind(final StatusElement element, int position) {
        // The cast throws ClassCastException if the element is not a FilterElement. The subject is
        // taken once here and captured by all three listeners.
        final PublishSubject subject = ((FilterElement) element).eventStream;

        // setOnClickListener replaces the previous listener, so a recycled holder only publishes
        // to the stream of the element it was last bound to.
        mCarHealthAllFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all three first, then selecting v, keeps at most one button selected
                // after a tap.
                mCarHealthAllFilter.setSelected(false);
                mCarHealthConditionFilter.setSelected(false);
                mCarHealthServiceFilter.setSelected(false);

                // Subscribers receive the filter command before the prompt command.
                subject.onNext(new FilterUpdateActivityCommand(0));
                subject.onNext(new UpdatePromptActivityCommand(false));
                // Selection changes only after both commands have been published.
                v.setSelected(true);
            }
        });

        mCarHealthConditionFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarHealthAllFilter.setSelected(false);
                mCarHealthConditionFilter.setSelected(false);
                mCarHealthServiceFilter.setSelected(false);

                subject.onNext(new FilterUpdateActivityCommand(1));
                subject.onNext(new UpdatePromptActivityCommand(false));
                v.setSelected(true);
            }
        });

        mCarHealthServiceFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarHealthAllFilter.setSelected(false);
                mCarHealthConditionFilter.setSelected(false);
                mCarHealthServiceFilter.setSelected(false);

                subject.onNext(new FilterUpdateActivityCommand(2));
                // Only this button asks for the prompt.
                subject.onNext(new UpdatePromptActivityCommand(true));
                v.setSelected(true);
            }
        });
    }
}
