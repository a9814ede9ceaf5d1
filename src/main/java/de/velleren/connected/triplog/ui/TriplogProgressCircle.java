package de.velleren.connected.triplog.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.velleren.connected.R;
import de.velleren.connected.triplog.CustomSuperscriptSpan;

/**
 * Frame that inflates triplog_progress_circle and shows a progress bar with a percentage label.
 */
public class TriplogProgressCircle extends FrameLayout {

	private ProgressBar progressBar;
	private TextView textView;

	public TriplogProgressCircle(Context context) {
		super(context);
		initView(context);
	}

	public TriplogProgressCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TriplogProgressCircle(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	// method for inflating layout
	private void initView(Context context) {
		// inflate layout
		final View view = LayoutInflater.from(context).inflate(R.layout.triplog_progress_circle, this, false);
		progressBar = (ProgressBar) view.findViewById(R.id.customProgressBar);
		// rotate the progress bar by 90 degrees
		progressBar.setRotation(90);
		textView = (TextView) view.findViewById(R.id.customTextView);
		// The layout is inflated with attachToRoot false, so it has to be added here or nothing is
		// shown.
		addView(view);
	}

	public void setProgress(int progress) {

		// Values outside 0..100 leave the bar where it was but still go into the label. For
		// example, 120 prints "120%" while the bar keeps its old value.
		if (progress >= 0 && progress <= 100) {
			progressBar.setProgress(progress);
		}

		// create spannable with the given progress
		SpannableStringBuilder spannable = new SpannableStringBuilder(String.valueOf(progress));
		// add the '%' to the end
		int spanStart = spannable.length();
		// spanStart is the index of the '%', so both spans cover only that character. For 75,
		// spanStart is 2 and the spans cover 2..3.
		spannable.append("%");
		// make the % a little smaller and moved a bit up
		spannable.setSpan(new CustomSuperscriptSpan(0.4d), spanStart, spannable.length(), Spannable
				.SPAN_EXCLUSIVE_EXCLUSIVE);
		// make the % smaller
		spannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen
				.velleren_text_8px)), spanStart, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// set the text to the textview
		textView.setText(spannable);

	}
}
