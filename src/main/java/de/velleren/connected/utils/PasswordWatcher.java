/*
 * Links a password field to a strength label and a progress bar. After each edit it scores the
 * text with PasswordStrengthUtil and shows the score on the bar. Scores up to 40 get the red bar
 * and the error label; higher scores get the normal bar and the ok label. isModeOk reports whether
 * the label is currently in its ok state.
 */
package de.velleren.connected.utils;

import android.text.Editable;
import android.widget.ProgressBar;

import de.velleren.connected.R;

public class PasswordWatcher extends SimpleTextWatcher {

    private PasswordStrengthTextView strengthView;
    private ProgressBar progressBar;

    public PasswordWatcher( final PasswordStrengthTextView strengthView, final ProgressBar progressBar ) {
        this.strengthView = strengthView;
        this.progressBar = progressBar;
    }

    @Override
    public void afterTextChanged( final Editable s ) {
        final int strengthCount = PasswordStrengthUtil.calculateStrength(s.toString());

        progressBar.setProgress(strengthCount);
        // A score of exactly 40 still counts as an error.
        if ( strengthCount <= 40 ) {
            progressBar.setProgressDrawable(progressBar.getResources().getDrawable(R.drawable.progress_bar_password_strength_red));
            strengthView.setModeError(strengthCount);
        } else {
            progressBar.setProgressDrawable(progressBar.getResources().getDrawable(R.drawable.progress_bar_password_strength));
            strengthView.setModeOk(strengthCount);
        }

        // A score of 0 is shown as 10, so the bar shows a short red stretch instead of being
        // empty.
        if ( strengthCount == 0 ) {
            progressBar.setProgress(10);
        }
    }

    public boolean isModeOk() {
        // 10 is the mode that setModeOk stores on the label.
        return strengthView.strengthMode == 10;
    }
}
