/*
 * Backs a period picker inflated from XML: onFinishInflate binds the children by id, then the
 * setters switch which scope button shows as selected and change the date text. The arrows are
 * exposed so that outside code can attach listeners to them.
 */
package de.velleren.connected.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.velleren.connected.R;

/**
 * The period chooser of the trip overview card: the selected month or year between a left and a
 * right arrow, and the two scope buttons (month, year), of which the active one is shown
 * selected. Its children come from the layout.
 */
public class DateSelectorFrameLayout extends FrameLayout {

    /**
     * Public so that the owning card can attach click handlers; these fields stay null until
     * inflation finishes.
     */
    public View leftArrow;
    public View rightArrow;
    TextView selectedDate;
    View monthlyScope;
    View yearlyScope;

    public DateSelectorFrameLayout(Context context) {
        super(context);
    }

    public DateSelectorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftArrow = findViewById(R.id.leftArrow);
        rightArrow = findViewById(R.id.rightArrow);
        selectedDate = (TextView) findViewById(R.id.selectedDate);
        monthlyScope = findViewById(R.id.monthlyScope);
        yearlyScope = findViewById(R.id.yearlyScope);
    }

    /**
     * Keeps exactly one scope selected; the selected state drives each button's state-based
     * drawables.
     */
    public void setMonthlyScope() {
        monthlyScope.setSelected(true);
        yearlyScope.setSelected(false);
    }

    public void setYearlyScope() {
        monthlyScope.setSelected(false);
        yearlyScope.setSelected(true);
    }

    public void setSelectedDate(String date) {
        selectedDate.setText(date);
    }
}
