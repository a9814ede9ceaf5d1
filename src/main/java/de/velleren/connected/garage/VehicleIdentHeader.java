package de.velleren.connected.garage;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;

/**
 * Header with three label rows in two columns: brand and year, model and fuel, type and power.
 */
public class VehicleIdentHeader extends LinearLayout {
    @BindView
    TextView leftColumn;

    @BindView
    TextView rightColumn;

    @BindView
    TextView leftColumn2;

    @BindView
    TextView rightColumn2;

    @BindView
    TextView leftColumn3;

    @BindView
    TextView rightColumn3;

    CharSequence brandText;

    CharSequence modelText;

    CharSequence typeText;

    CharSequence yearText;

    CharSequence fuelText;

    CharSequence powerText;

    int currentState = 0;

    public VehicleIdentHeader(Context context) {
        super(context);
    }

    public VehicleIdentHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VehicleIdentHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views must be bound before bindColumns sets their texts.
        ButterKnife.bind(this);
        final Resources resources = getResources();
        // Label texts are read once, after inflation, from the current resources.
        brandText = resources.getString(R.string.add_car_brand);
        modelText = resources.getString(R.string.add_car_model);
        typeText = resources.getString(R.string.add_car_type);
        yearText = resources.getString(R.string.add_car_year);
        fuelText = resources.getString(R.string.add_car_fuel);
        powerText = resources.getString(R.string.add_car_power);
        bindColumns();
    }

    final void bindColumns(){
            leftColumn.setText(brandText);
            rightColumn.setText(yearText);

            leftColumn2.setText(modelText);
            rightColumn2.setText(fuelText);

            leftColumn3.setText(typeText);
            rightColumn3.setText(powerText);

    }

    /**
     * Styles the whole text white in the medium font family. Empty text gets zero-length spans.
     */
    final SpannableString styleValue(String text){
        SpannableString s = new SpannableString(text);
        // With INCLUSIVE_EXCLUSIVE, text inserted at the start takes the style and text appended
        // at the end does not.
        s.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.white)), 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        s.setSpan(new TypefaceSpan(getResources().getString(R.string.font_fontFamily_medium)), 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }
}
