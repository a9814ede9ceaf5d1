/*
 * Fills one error row of a car health list from a BundledError. Its baseError supplies severity,
 * fixed state, code and descriptions, while firstError and lastError supply the dates and mileages
 * shown. bind picks the header colour and icon from fixed state and severity, then shows either
 * just the title for a fixed error, or a bold severity message plus the title for an open one.
 * createErrorTitle builds that two-part title, and describeDate turns timestamps into today,
 * yesterday or a medium date. The context taken from the item view in the constructor serves every
 * string, dimension and colour lookup.
 */
package de.velleren.connected.mycar.error.holders;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bosch.mome.cdl.sdk.model.carhealth.BundledError;

import de.velleren.connected.R;
import de.velleren.connected.enums.Format;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.mycar.ErrorColorFactory;
import de.velleren.connected.utils.DateTools;
import de.velleren.connected.utils.StringTools;

import java.util.Calendar;

import org.sufficientlysecure.htmltextview.HtmlLocalImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTagHandler;

import timber.log.Timber;

/**
 * Extends the raw BaseErrorHolder, so bind receives an Object and casts it; passing anything but a
 * BundledError throws ClassCastException.
 */
public class ErrorHolder extends BaseErrorHolder {

    @BindView(R.id.imageError)
    ImageView imageError;

    @BindView(R.id.layoutError)
    LinearLayout layoutError;

    @BindView(R.id.textShortInfo)
    TextView textShortInfo;

    @BindView(R.id.textName)
    TextView textName;

    @BindView(R.id.textInfo)
    TextView textInfo;

    @BindView(R.id.textInfoExtra)
    TextView textInfoExtra;

    @BindView(R.id.textRecentlyRecognized)
    TextView textRecentlyRecognized;

    @BindView(R.id.textFirstDetected)
    TextView textFirstDetected;

    @BindView(R.id.layoutTitle)
    LinearLayout layoutTitle;

    @BindView(R.id.errorsWorkshopTitle)
    TextView workshopsTitle;

    /**
     * Context of the row view, used for all resource lookups in bind, createErrorTitle and
     * describeDate.
     */
    private Context context;

    /**
     * Fixed per holder: when false, bind hides workshopsTitle; when true, bind never touches that
     * view's visibility.
     */
    private final boolean showWorkshops;

    public ErrorHolder(View itemView, boolean showWorkshops) {
        super(itemView);
        this.showWorkshops = showWorkshops;
        context = itemView.getContext();
    }

    @Override
    public final void bind(Object o) {
        BundledError bundledError = (BundledError) o;
        com.bosch.mome.cdl.sdk.model.carhealth.Error error = bundledError.baseError;

        // Open errors take their header colour from ErrorColorFactory by severity; fixed errors
        // all share one constant opaque colour.
        int backgroundColor;
        if (!error.isFixed()) {
            backgroundColor = ErrorColorFactory.getSeverityColor(error);
        } else {
            backgroundColor = 0xff262626;
        }

        // Open errors keep the white error icon, and fixed errors switch to a per-severity ok
        // icon. A fixed error whose severity is none of LOW, MEDIUM or HIGH also keeps the white
        // icon, because this switch has no default.
        int errorResourceId = R.drawable.error_white;
        if (error.isFixed()) {
            switch (error.getErrorEnumBySeverity()) {
                case LOW:
                    errorResourceId = R.drawable.error_ok_1;
                    break;
                case MEDIUM:
                    errorResourceId = R.drawable.error_ok_2;
                    break;
                case HIGH:
                    errorResourceId = R.drawable.error_ok_3;
                    break;
            }
        }

        layoutTitle.setBackgroundColor(backgroundColor);
        imageError.setImageResource(errorResourceId);

        // Both branches set layoutError visibility, so a reused row is always reset. Fixed errors
        // show only the title in textShortInfo; open errors put the severity message there and
        // move the title into textName.
        if (error.isFixed()) {
            textShortInfo.setText(createErrorTitle(error, context.getResources()));
            layoutError.setVisibility(View.GONE);
        } else {
            int errorShortInfoTextResourceId;
            int errorShortInfoTitleResourceId;
            // Unlike the icon switch, any severity other than LOW or MEDIUM falls through to the
            // HIGH texts, so both ids are always assigned.
            switch (error.getErrorEnumBySeverity()) {
                case LOW:
                    errorShortInfoTextResourceId = R.string.dtc_error_low_text;
                    errorShortInfoTitleResourceId = R.string.dtc_error_low_title;
                    break;
                case MEDIUM:
                    errorShortInfoTextResourceId = R.string.dtc_error_medium_text;
                    errorShortInfoTitleResourceId = R.string.dtc_error_medium_title;
                    break;
                case HIGH:
                default:
                    errorShortInfoTextResourceId = R.string.dtc_error_high_text;
                    errorShortInfoTitleResourceId = R.string.dtc_error_high_title;
                    break;
            }

            String errorShortInfoText = context.getString(errorShortInfoTextResourceId);
            String errorShortInfoTitle = context.getString(errorShortInfoTitleResourceId);

            // The severity title is bold at the 16px size, followed by a blank line and then the
            // explanation at 14px. The start index is recorded before the append so the second
            // size span covers only the new text; a 5-character title gives length 7 after the two
            // newlines, so the 14px span starts at 7.
            SpannableStringBuilder errorDescription = new SpannableStringBuilder(errorShortInfoTitle);
            errorDescription.setSpan(new StyleSpan(Typeface.BOLD), 0, errorDescription.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            errorDescription.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.velleren_text_16px)), 0, errorDescription.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            errorDescription.append("\n\n");
            int errorBookingTextStartPosition = errorDescription.length();
            errorDescription.append(errorShortInfoText);
            errorDescription.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.velleren_text_14px)), errorBookingTextStartPosition, errorDescription.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            textShortInfo.setText(errorDescription);

            textName.setText(createErrorTitle(error, context.getResources()));
            layoutError.setVisibility(View.VISIBLE);
        }

        // Footnote line: an asterisk in a fixed foreground colour at 14px, a space, then the
        // responsibility notice at 12px, with the split index found the same way as above.
        SpannableStringBuilder liabilityText = new SpannableStringBuilder("*");
        liabilityText.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.velleren_text_14px)), 0, liabilityText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        liabilityText.setSpan(new ForegroundColorSpan(0xfff39200), 0, liabilityText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        liabilityText.append(" ");
        int errorBookingTextStartPosition = liabilityText.length();
        liabilityText.append(context.getString(R.string.error_responsible));
        liabilityText.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.velleren_text_12px)), errorBookingTextStartPosition, liabilityText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        textInfoExtra.setText(liabilityText);

        // The component and natural language descriptions are parsed together as HTML. HTML treats
        // the newline between them as ordinary whitespace, so it does not by itself start a new
        // line; the image getter and tag handler resolve local images and extra tags.
        Spanned errorNaturalLanguageDescription = Html.fromHtml(error.getComponentDescription() + "\n" + error.getNaturalLanguageDescription(), new HtmlLocalImageGetter(context), new HtmlTagHandler());

        textInfo.setText(errorNaturalLanguageDescription);

        // Each date line is written only when its error exists; when firstError or lastError is
        // null, that view's current text is left as it is.
        if (bundledError.firstError != null) {
            // Gives the label, a line break, the described date, the with word and the mileage,
            // which StringTools converts as a distance and rounds.
            String firstDetectedText = context.getString(R.string.first_detected) + "\n" + describeDate(bundledError.firstError.getTimestamp().getMilliseconds()) + " " + context.getString(R.string.with) + " "
                    + StringTools.convertAndFormat(bundledError.firstError.getMileageKm(), Unit.DISTANCE, Format.ROUND);
            textFirstDetected.setText(firstDetectedText);
        }

        if (bundledError.lastError != null) {
            String recentlyRecognizedText = context.getString(R.string.recently_recognized) + "\n" + describeDate(bundledError.lastError.getTimestamp().getMilliseconds()) + " " + context.getString(R.string.with) + " "
                    + StringTools.convertAndFormat(bundledError.lastError.getMileageKm(), Unit.DISTANCE, Format.ROUND);
            textRecentlyRecognized.setText(recentlyRecognizedText);
        }

        if (!showWorkshops) {
            workshopsTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the code line (fixed or error label plus the DTC) at 14px, a blank line, then the SAE
     * description at 22px. If the code line throws, both defaults stay: a question mark and the
     * unknown-error name. If only the SAE lookup throws, the code line is kept with the unknown
     * name; either way the exception is logged, not rethrown.
     */
    private SpannableStringBuilder createErrorTitle(com.bosch.mome.cdl.sdk.model.carhealth.Error error, Resources resources) {
        String errorType = "?";
        String errorName = context.getString(R.string.unknown_error);
        try {
            errorType = context.getString(error.isFixed() ? R.string.fixed_bug : R.string.error) + " " + error.getDtc();
            errorName = error.getSaeDescription(resources);
        } catch (Exception e) {
            Timber.e(e, "getErrorName");
        }

        SpannableStringBuilder errorTitle = new SpannableStringBuilder(errorType);
        errorTitle.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.velleren_text_14px)), 0, errorTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        errorTitle.append("\n\n");
        int errorNameStartPosition = errorTitle.length();
        errorTitle.append(errorName);
        errorTitle.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.velleren_text_22px)), errorNameStartPosition, errorTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Added last, this colour span covers both parts: white for fixed errors, dark grey for
        // open ones.
        errorTitle.setSpan(new ForegroundColorSpan(context.getResources().getColor(error.isFixed() ? R.color.white : R.color.dark_grey)), 0, errorTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return errorTitle;
    }

    /**
     * Compares calendar fields in the default time zone, so today means the same local year, month
     * and day as now, not within 24 hours. For example, a timestamp at 23:50 read at 00:10 the
     * next day yields yesterday, though only 20 minutes have passed.
     */
    private String describeDate(long timestamp) {
        Calendar timestampDay = Calendar.getInstance();
        timestampDay.setTimeInMillis(timestamp);
        Calendar referenceDay = Calendar.getInstance();

        boolean sameDay = referenceDay.get(Calendar.YEAR) == timestampDay.get(Calendar.YEAR) && referenceDay.get(Calendar.MONTH) == timestampDay.get(Calendar.MONTH) && referenceDay.get(Calendar.DAY_OF_MONTH) == timestampDay.get(Calendar.DAY_OF_MONTH);
        if (sameDay) {
            return context.getString(R.string.today);
        }

        // Calendar.add rolls over month and year, so on 1 March the reference becomes the last day
        // of February and on 1 January the last day of the prior year.
        referenceDay.add(Calendar.DAY_OF_MONTH, -1);
        boolean dayBefore = referenceDay.get(Calendar.YEAR) == timestampDay.get(Calendar.YEAR) && referenceDay.get(Calendar.MONTH) == timestampDay.get(Calendar.MONTH) && referenceDay.get(Calendar.DAY_OF_MONTH) == timestampDay.get(Calendar.DAY_OF_MONTH);
        if (dayBefore) {
            return context.getString(R.string.yesterday);
        }

        // Anything older than yesterday, or any future day, falls back to the shared medium format
        // from DateTools.
        return DateTools.mediumDateFormat.format(timestampDay.getTime());
    }
}
