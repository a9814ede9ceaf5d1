/*
 * Defines the dashboard's oil entry. OilLevelItem carries the car's oil status as entry type 6,
 * and OilLevelViewHolder renders it into a status image and a title text that ButterKnife binds in
 * its constructor. The outer class only groups the two, and its constructor passes null to its
 * StatusElement parent.
 */
package de.velleren.connected.dashboard.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bosch.mome.cdl.sdk.model.carstatus.OilStatus;

import de.velleren.connected.R;
import de.velleren.connected.mycar.overview.elements.StatusElement;

public class OilLevelDashboardViewHolder extends StatusElement {
    protected OilLevelDashboardViewHolder() {
        super(null);
    }

    /**
     * Dashboard entry of type 6: the oil status last read from the car.
     */
    public static class OilLevelItem extends DashboardItem {
        public final OilStatus oilStatus;

        public OilLevelItem(OilStatus oilStatus) {
            super(6);
            this.oilStatus = oilStatus;
        }
    }

    public static class OilLevelViewHolder extends BaseDashboardViewHolder {
        @BindView(R.id.oilLevelStatusImage) ImageView oilLevel;
        @BindView(R.id.oilLevelText) TextView oilLevelText;

        public OilLevelViewHolder(View inflatedView) {
            super(inflatedView);
            ButterKnife.bind(this, inflatedView);
        }

        /**
         * Expects an OilLevelItem, so any other item type fails the cast. The image's selected
         * state mirrors the status value. Type 0 shows the oil level title, and every other type
         * shows the oil pressure title.
         */
        @Override public final void bind2(DashboardItem dashboardItem) {
            OilStatus oilStatus = ((OilLevelItem) dashboardItem).oilStatus;

            if (oilStatus.getValue()) {
                oilLevel.setSelected(true);
            } else {
                oilLevel.setSelected(false);
            }

            if (oilStatus.getType() == 0) {
                oilLevelText.setText(R.string.dashboard_oil_level_title);
            } else {
                oilLevelText.setText(R.string.dashboard_oil_pressure_title);
            }
        }
    }
}
