/*
 * Fills one text view with a two-part prompt: a title set at a fixed text size, then the body on
 * the next line. All content comes from resources, so the bound item and position are not used.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.LineHeightSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;
import de.velleren.connected.mycar.overview.elements.StatusElement;

public class NoServiceViewHolder extends BaseViewHolder {

    @BindView(R.id.carHealthNoServiceText)
    TextView noServiceView;

    public NoServiceViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public final void bind(final StatusElement item, final int position) {
        Resources resources = noServiceView.getContext().getResources();
        TextView serviceTextView = noServiceView;
        String title = resources.getString(R.string.car_health_add_service_title);
        String text = resources.getString(R.string.car_health_add_service_text);

        final SpannableStringBuilder ssb = new SpannableStringBuilder(title);
        // The size is in raw pixels (dip false). The span covers only the title range, because it
        // is set before the body is appended and its end is exclusive.
        ssb.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.velleren_text_18px), false), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // This adds velleren_2BU to the bottom and descent of the title's line, putting space
        // before the body. The float is truncated by int compound assignment, so 8.75 adds 8.
        ssb.setSpan(new LineHeightSpan() {
            @Override
            public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int aLineHeight, Paint.FontMetricsInt fm) {
                fm.bottom += resources.getDimension(R.dimen.velleren_2BU);
                fm.descent += resources.getDimension(R.dimen.velleren_2BU);
            }
        }, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Appending after both spans are set keeps them limited to the title. The newline puts the
        // body on its own line, so the added descent falls between title and body.
        ssb.append("\n").append(text);
        serviceTextView.setText(ssb);
    }
}
