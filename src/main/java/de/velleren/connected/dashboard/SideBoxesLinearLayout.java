/*
 * Builds its two children in the constructor, so the rows exist without any child layout XML. Both
 * boxes take half the row's width and show centred, padded text. Callers write to leftBox and
 * rightBox directly.
 */
package de.velleren.connected.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two equal text boxes side by side (a section of the trip overview card: a left and a right
 * value), made in code so the layouts only place the row.
 */
public class SideBoxesLinearLayout extends LinearLayout {

    public final TextView leftBox;
    public final TextView rightBox;

    public SideBoxesLinearLayout(Context context) {
        // Delegates so that both constructors create the boxes and assign the final fields.
        this(context, null);
    }

    public SideBoxesLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        leftBox = createBox(context);
        rightBox = createBox(context);
        addView(leftBox);
        addView(rightBox);
    }

    private static TextView createBox(Context context) {
        TextView box = new TextView(context);
        // Converts 8 dp to pixels, truncating; at density 2.0 this gives 16 px on each side.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        box.setGravity(Gravity.CENTER);
        box.setTextColor(0xFF666666);
        // A width of 0 with weight 1 makes the two boxes share the row's width equally.
        box.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return box;
    }
}
