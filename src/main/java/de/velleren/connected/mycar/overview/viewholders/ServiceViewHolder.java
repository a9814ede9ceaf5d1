/*
 * Shows a service entry in the car overview as a styled multi-line text with a service icon on its
 * left and a toast on tap. The constructor loads a spacing dimension and two text colors into
 * static fields on first use, which all holders then share. bind builds a spannable with a bold
 * primary-colored title, extra space below the title line and secondary-colored detail lines.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineHeightSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;
import de.velleren.connected.mycar.overview.elements.StatusElement;

public class ServiceViewHolder extends BaseViewHolder {

	/**
	 * A negative value marks the shared dimension and colors as not yet loaded; the first
	 * constructor replaces it.
	 */
	private static int extraPaddingBottom = -1;

	private static int primaryTextColor;
	private static int secondaryTextColor;

	@BindView(R.id.carHealthServiceRoot)
	ViewGroup rootView;
	@BindView(R.id.carHealthServiceText)
	TextView serviceTextView;

	public ServiceViewHolder(final View root) {
		super(root);
		ButterKnife.bind(this, root);
		// Only the first holder created reads the resources; later holders reuse the static
		// values, even if their views come from other resources.
		if (extraPaddingBottom < 0) {
			extraPaddingBottom = root.getResources()
					.getDimensionPixelSize(R.dimen.velleren_BU);
			primaryTextColor = 0xff333333;
			secondaryTextColor = 0xff666666;
		}
	}

	/**
	 * Neither the element nor the position is read, so every bound holder shows the same content.
	 */
	@Override public final void bind(final StatusElement element, final int position) {
		TextView tv = serviceTextView;
		SpannableStringBuilder parser = new SpannableStringBuilder(
				"Oil service" + "\n");
		//change style for first part of text
		int mainTitleEnd = "Oil service".length();
		parser.setSpan(new StyleSpan(Typeface.BOLD), 0, mainTitleEnd,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		parser.setSpan(new ForegroundColorSpan(primaryTextColor), 0, mainTitleEnd,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// Adding to bottom and descent lengthens the title line by one velleren_BU, pushing the
		// lines below it down.
		parser.setSpan(new LineHeightSpan() {
			@Override
			public void chooseHeight(CharSequence text, int start, int end, int spanTop,
									 int lineHeight, Paint.FontMetricsInt fm) {
				fm.bottom += extraPaddingBottom;
				fm.descent += extraPaddingBottom;
			}
		}, 0, mainTitleEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		parser.setSpan(new ForegroundColorSpan(primaryTextColor), 0, mainTitleEnd,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// The secondary span starts at the title's end, so it also covers the newline after the
		// title. The title is 11 characters and the finished text 29, so the secondary color spans
		// 11 to 29.
		int secondaryStart = mainTitleEnd;
		//change style for second part of text
		parser.append("bei 101212km")
				.append("\n")
				.append("test");
		parser.setSpan(new ForegroundColorSpan(secondaryTextColor), secondaryStart,
				parser.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.setText(parser);
		// The service drawable goes on the left side at its intrinsic size; the zeros leave the
		// other three sides empty.
		serviceTextView
				.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.service_inspektion, 0, 0, 0);
		rootView.setOnClickListener(
				v -> Toast.makeText(v.getContext(), "service", Toast.LENGTH_LONG).show());
	}
}
