/*
 * A label that shows password strength. setModeError and setModeOk switch its color, selected
 * state and right-hand icon between an error look and an ok look. Both then pick a message from
 * the score they are given. The public strengthMode field records the current look and is read by
 * PasswordWatcher.
 */
package de.velleren.connected.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import de.velleren.connected.R;

public class PasswordStrengthTextView extends TextView {

    public PasswordStrengthTextView( final Context context ) {
        super(context);
        init();
    }

    public PasswordStrengthTextView( final Context context, final AttributeSet attrs ) {
        super(context, attrs);
        init();
    }

    public PasswordStrengthTextView( final Context context, final AttributeSet attrs, final int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Stays neutral gray until a mode is first set.
        setTextColor(0xFF666666);
    }

    /**
     * 0 means no mode set yet, 10 means ok and 20 means error.
     */
    public int strengthMode = 0;

    public void setModeError( final int strengthMode ) {
        // Restyling is skipped when the label is already in error mode, but the text below is
        // still refreshed.
        if ( this.strengthMode != 20 ) {
            if ( this.strengthMode == 0 ) {
                // The icon is added only on the first mode change from 0. After that only the
                // selected state, and so the drawable's state, changes.
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drawable_right_ok_error), null);
            }
            setTextColor(0xFFBB1900);
            setSelected(false);
            this.strengthMode = 20;
        }
        updateStrengthText(strengthMode);
    }

    public void setModeOk( final int strengthMode ) {
        if ( this.strengthMode != 10 ) {
            if ( this.strengthMode == 0 ) {
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drawable_right_ok_error), null);
            }
            setTextColor(0xFF11B81F);
            setSelected(true);
            this.strengthMode = 10;
        }
        updateStrengthText(strengthMode);
    }

    private void updateStrengthText( final int strengthCount ) {
        // Score buckets: 0 shows the unmet-requirements text, 20–39 weak, 40–59 good and 60–79
        // strong. Every other value, including 80 and above, shows very strong.
        if ( strengthCount == 0 ){
            setText(R.string.password_not_met_requirements);
        } else if (strengthCount >= 20 && strengthCount < 40) {
            setText(R.string.password_weak);
        } else if (strengthCount >= 40 && strengthCount < 60) {
            setText(R.string.password_good);
        } else if (strengthCount >= 60 && strengthCount < 80) {
            setText(R.string.password_strong);
        } else {
            setText(R.string.password_very_strong);
        }
    }

}
