/*
 * Renders a FuelDashboardItem as a large number followed by a small superscript unit, with a
 * status icon beside it. The unit tag decides two things: whether the value is shown as a percent
 * or as a converted volume, and how it is compared with a threshold of 10. Values above the
 * threshold get the green icon, and all others get the error icon.
 */
package de.velleren.connected.dashboard.viewholder;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;
import de.velleren.connected.triplog.CustomSuperscriptSpan;
import de.velleren.connected.utils.LiveFormatter;

public final class FuelLevelViewHolder extends BaseDashboardViewHolder {
    @BindView(R.id.dashboardFuelLevelContent)
    TextView dashboardFuelLevel;

    @BindView(R.id.dashboardFuelLevelStatus)
    ImageView fuelLevelStatus;

    public FuelLevelViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public final void bind2(DashboardItem dashboardItem) {
        double minValue;
        boolean isSuitable;
        FuelDashboardItem fuelItem = (FuelDashboardItem) dashboardItem;
        // Only the exact tag "precent" selects percent. Any other tag, including the default
        // "level", takes the volume path.
        boolean isInPercent = fuelItem.levelType.equals("precent");
        String fuelQuantity = isInPercent ? "%" : "l";
        Resources res = dashboardFuelLevel.getResources();
        // A percent value is rounded as given, so 37 shows "37%". A volume is first passed through
        // LiveFormatter.convertVolume and then rounded.
        String fuelQuantityValue = isInPercent ? String.valueOf(Math.round((float) fuelItem.fuelLevel)) :
                String.valueOf(Math.round(LiveFormatter.convertVolume(fuelItem.fuelLevel)));

        SpannableStringBuilder spannableText = new SpannableStringBuilder(fuelQuantityValue);
        // The number is sized with the 62px dimension. start then marks where the unit begins, so
        // the smaller size, light typeface, colour and superscript spans cover only the suffix.
        spannableText.setSpan(new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.velleren_text_62px)), 0, spannableText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int start = spannableText.length();
        spannableText.append(fuelQuantity);
        spannableText.setSpan(new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.velleren_text_22px)), start, spannableText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new TypefaceSpan("sans-serif-light"), start, spannableText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new ForegroundColorSpan(-13421773), start, spannableText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new CustomSuperscriptSpan(), start, spannableText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        dashboardFuelLevel.setText(spannableText);

        // In percent mode the raw value is compared with 10. In volume mode both the value and 10
        // are converted with convertVolume, so the two sides are in the same unit.
        if (isInPercent) {
            minValue = 10;
        } else {
            minValue = LiveFormatter.convertVolume(10.0);
        }
        if (isInPercent) {
            // The comparison is strictly greater than, so a level of exactly 10 shows the error
            // icon and 11 shows the green one.
            isSuitable = fuelItem.fuelLevel > minValue;
        } else {
            isSuitable = LiveFormatter.convertVolume(fuelItem.fuelLevel) > minValue;
        }
        if (isSuitable) {
            fuelLevelStatus.setImageResource(R.drawable.icon_ok_green);
        } else {
            fuelLevelStatus.setImageResource(R.drawable.error_3);
        }
    }
}
