/*
 * Header for a step-by-step vehicle picker with six labelled slots: brand, model and type in the
 * left column, and year, fuel and power in the right. After inflation it binds its views, loads
 * the labels from resources and shows them without values. updateCurrentText then appends the
 * chosen value to the current step's slot and advances, while previousState steps back and
 * restores the bare label. currentState is the only progress state, and both methods move it.
 */
package de.velleren.connected.garage;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;

public class VehicleIdentHeader extends LinearLayout {
    @BindView(R.id.addCarColumnLeft)
    TextView leftColumn;

    @BindView(R.id.addCarColumnRight)
    TextView rightColumn;

    @BindView(R.id.addCarColumnLeft2)
    TextView leftColumn2;

    @BindView(R.id.addCarColumnRight2)
    TextView rightColumn2;

    @BindView(R.id.addCarColumnLeft3)
    TextView leftColumn3;

    @BindView(R.id.addCarColumnRight3)
    TextView rightColumn3;

    CharSequence brandText;

    CharSequence modelText;

    CharSequence typeText;

    CharSequence yearText;

    CharSequence fuelText;

    CharSequence powerText;

    /**
     * Index of the step whose slot receives the next value. Values 0 to 5 map to slots; any larger
     * value leaves the views untouched while the counter keeps counting.
     */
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
        // Binding must come before bindColumns, which writes to the bound views.
        ButterKnife.bind(this);
        final Resources resources = getResources();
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
     * Shows the value chosen in the current step after that step's label, then moves on to the
     * next step. Steps in order: brand, model, type, year, fuel, power.
     */
    final void updateCurrentText(String text) {
        TextView column = columnFor(currentState);
        if (column != null) {
            // TextUtils.concat keeps the spans of its parts, so only the value is coloured and set
            // in the medium font, not the label. Example: at step 0 with text X, the top left slot
            // shows the brand label, a space and then the styled X, and currentState becomes 1.
            column.setText(TextUtils.concat(labelFor(currentState), " ", styleValue(text)));
        }
        currentState++;
    }

    /**
     * Goes back one step and shows that step's label without a value again.
     */
    final void previousState() {
        // Step 0 has no earlier step, so there the call only resets the first slot's label.
        if (currentState > 0) {
            currentState--;
        }
        TextView column = columnFor(currentState);
        if (column != null) {
            column.setText(labelFor(currentState));
        }
    }

    private TextView columnFor(int state) {
        // Steps fill the left column top to bottom, then the right column; labelFor uses the same
        // numbering.
        switch (state) {
            case 0: return leftColumn;
            case 1: return leftColumn2;
            case 2: return leftColumn3;
            case 3: return rightColumn;
            case 4: return rightColumn2;
            case 5: return rightColumn3;
            default: return null;
        }
    }

    private CharSequence labelFor(int state) {
        switch (state) {
            case 0: return brandText;
            case 1: return modelText;
            case 2: return typeText;
            case 3: return yearText;
            case 4: return fuelText;
            case 5: return powerText;
            default: return "";
        }
    }

    final SpannableString styleValue(String text){
        SpannableString s = new SpannableString(text);
        // Both spans cover the whole value, and the font family name is read from a string
        // resource.
        s.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.white)), 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        s.setSpan(new TypefaceSpan(getResources().getString(R.string.font_fontFamily_medium)), 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }
}
