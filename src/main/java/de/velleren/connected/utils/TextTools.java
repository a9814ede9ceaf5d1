/*
 * Builds styled text for reminder details and dashboard tiles with SpannableStringBuilder. The
 * reminder helpers pick a string resource by which of date and mileage are set, then splice bold
 * formatted values into its {0}/{1} placeholders. formatDueDate turns a due timestamp into
 * relative wording. The other builders append title, separator, value and unit, recording each
 * start offset so that size, typeface, color and superscript spans cover just their segment. Some
 * write into a TextView and others return the text; the vehicle helpers return an empty string
 * when no connected vehicle is present.
 */
package de.velleren.connected.utils;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.reminders.Reminder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.dashboard.CheckDashboardItems;
import de.velleren.connected.dashboard.CheckDashboardItems;
import de.velleren.connected.enums.Format;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.triplog.CustomSuperscriptSpan;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public final class TextTools {

	/**
	 * Has three cases. A date and a positive mileage put the mileage in {0} and the date in {1}. A
	 * date alone puts the date in {0}. Any other case puts the mileage in {0} and the estimated
	 * date in {1}. Mileage is converted with Unit.DISTANCE and formatted with Format.ROUND.
	 */
	public static SpannableStringBuilder buildReminderDetails(BaseActivity activity, Reminder reminder) {
		SpannableStringBuilder sb =  null;;
		
		if (reminder.getDate() > 0 && reminder.getMileage() > 0) {
			String s = activity.getString(R.string.reminder_details_more_info_content);
			sb = new SpannableStringBuilder(s);
			
			replacePlaceholder(sb, "{0}", StringTools.convertAndFormatWithUnit(reminder.getMileage(), Unit.DISTANCE, Format.ROUND));
			replacePlaceholder(sb, "{1}", DateTools.longDateFormat.format(new Date(reminder.getDate())));
		} else if (reminder.getDate() > 0 && reminder.getMileage() <= 0) {
			String s = activity.getString(R.string.reminder_details_static_date);
			sb = new SpannableStringBuilder(s);
			
			replacePlaceholder(sb, "{0}", DateTools.longDateFormat.format(new Date(reminder.getDate())));
		} else {
			String s = activity.getString(R.string.reminder_details_mileage_date);
			sb = new SpannableStringBuilder(s);
			replacePlaceholder(sb, "{0}", StringTools.convertAndFormatWithUnit(reminder.getMileage(), Unit.DISTANCE, Format.ROUND));
			replacePlaceholder(sb, "{1}", DateTools.longDateFormat.format(new Date(reminder.getDateEstimated())));
		}
		
		return sb;
	}
	
	/**
	 * Only a date without positive mileage counts as fixed-date; every other combination,
	 * including neither being set, gets the calculated-date title.
	 */
	public static String getReminderTitle(BaseActivity activity, Reminder reminder) {
		String title;
		if (reminder.getMileage() <= 0 && reminder.getDate() > 0) {
			title = activity.getString(R.string.reminder_details_fixed_date_title);
		} else {
			title = activity.getString(R.string.reminder_details_calculated_date);
		}
		return title;
	}

	public static String formatDueDate(long dueDate, FragmentActivity activity) {
		// Any timestamp before now counts as overdue, even one from earlier today.
		if(dueDate < System.currentTimeMillis()) return activity.getString(R.string.reminder_overdue);
		Calendar dueDateCal = DateTools.getCalendar();
		dueDateCal.setTimeInMillis(dueDate);
		// Both calendars are cut to midnight, so the difference counts calendar days rather than
		// elapsed hours: a due time of 09:00 tomorrow, checked at 23:00 today, still yields 1.
		dueDateCal.set(Calendar.HOUR_OF_DAY, 0);
		dueDateCal.set(Calendar.MINUTE, 0);
		dueDateCal.set(Calendar.SECOND, 0);
		dueDateCal.set(Calendar.MILLISECOND, 0);

		Calendar today = DateTools.getCalendar();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);

		// Rounding absorbs a daylight-saving day that lasts 23 or 25 hours.
		long days = Math.round((dueDateCal.getTimeInMillis() - today.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));
		
		// Examples: 3 days gives the few-days text with {0}=3, and 7 days still falls in that
		// branch. 30 days or more falls through to the long date format of the due day.
		if(days == 0) return activity.getString(R.string.reminder_today);
		else if(days == 1) return activity.getString(R.string.reminder_tomorrow);
		else if(days > 1 && days <= 7) return activity.getString(R.string.reminder_in_a_few_days).replace("{0}", String.valueOf(days));
		else if(days > 7 && days < 30) {
			// days/7 is already integer division on a long, so 8 to 13 days give one week, and 20
			// days gives 2.
			int weeks = (int)Math.floor(days/7);
			if(weeks == 1) return activity.getString(R.string.reminder_in_a_week);
			else return activity.getString(R.string.reminder_in_a_few_weeks).replace("{0}", String.valueOf(weeks));
		} else return DateTools.longDateFormat.format(dueDateCal.getTime());
	}
	
	/**
	 * Replaces the first occurrence of the placeholder by deleting it, inserting the value at the
	 * same index and bolding the inserted range. Any exception is logged, not rethrown, so the
	 * caller still receives the builder.
	 */
	private static void replacePlaceholder(SpannableStringBuilder sb, String strToReplace, String strToReplaceWith) {
		try {
			int s = sb.toString().indexOf(strToReplace);
			sb.replace(s < 0 ? 0 : s, s+strToReplace.length(), "");
			sb.insert(s < 0 ? 0 : s, strToReplaceWith);
			sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), s < 0 ? 0 : s,  s < 0 ? 0 : s + strToReplaceWith.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		} catch(Exception e) {
			Timber.e(e, "Setting span failed! String to replace=" + strToReplace + " String to replace with=" + strToReplaceWith + " whole string=" + e.toString());
		}
	}

	
	/**
	 * Lays out the title with the velleren_text_14px size, a blank line, the value at
	 * velleren_text_42px, and the unit directly after it at velleren_text_16px. Each start offset
	 * is read before its append, so each size span covers only its segment. The light typeface
	 * spans both value and unit.
	 */
	public static void setStyledValueText(CharSequence titleText, String unit, TextView view, String valueText) {
		Resources resources = view.getContext().getResources();

		SpannableStringBuilder sb;

		sb = new SpannableStringBuilder(titleText);
		sb.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.velleren_text_14px)), 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		sb.append("\n\n");

		int valueStart = sb.length();
		sb.append(valueText);
		sb.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.velleren_text_42px)), valueStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		int unitStart = sb.length();
		sb.append(unit);
		sb.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.velleren_text_16px)), unitStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		sb.setSpan(new TypefaceSpan("sans-serif-light"), valueStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		sb.setSpan(new CustomSuperscriptSpan(), unitStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		view.setText(sb);
	}

	/**
	 * Same layout as setStyledValueText, with the 16px, 46px and 18px dimensions for title, value
	 * and unit.
	 */
	public static void setValueWithUnitText(String titleText, String unit, TextView view, String value) {
		Resources resources = view.getContext().getResources();

		SpannableStringBuilder sb;

		sb = new SpannableStringBuilder(titleText);
		sb.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.velleren_text_16px)), 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		sb.append("\n\n");

		int valueStart = sb.length();
		sb.append(value);
		sb.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.velleren_text_46px)), valueStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		int unitStart = sb.length();
		sb.append(unit);
		sb.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.velleren_text_18px)), unitStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		sb.setSpan(new TypefaceSpan("sans-serif-light"), valueStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		sb.setSpan(new CustomSuperscriptSpan(), unitStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		view.setText(sb);
	}

	/**
	 * Has no title: the value starts at offset 0, the unit follows it directly, and the light
	 * typeface covers both.
	 */
	public static void setUnitPrefixedText(String unit, TextView view, String value) {
		SpannableStringBuilder sb;

		sb = new SpannableStringBuilder(value);
		sb.setSpan(new AbsoluteSizeSpan(view.getContext().getResources().getDimensionPixelSize(R.dimen.velleren_text_46px)), 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		int unitStart = sb.length();
		sb.append(unit);

		sb.setSpan(new AbsoluteSizeSpan(view.getContext().getResources().getDimensionPixelSize(R.dimen.velleren_text_18px)), unitStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		sb.setSpan(new TypefaceSpan("sans-serif-light"), 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		sb.setSpan(new CustomSuperscriptSpan(), unitStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		view.setText(sb);
	}

	/**
	 * isShort chooses one newline instead of two, both between title and value and between value
	 * and unit. So here the unit always sits on its own line below the value.
	 */
	public static void setMultiLineValueText(String titleText, String unit, TextView view, String value, boolean isShort) {
		SpannableStringBuilder sb;

		sb = new SpannableStringBuilder(titleText);
		sb.setSpan(new AbsoluteSizeSpan(view.getContext().getResources().getDimensionPixelSize(R.dimen.velleren_text_16px)), 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		if (isShort) {
			sb.append("\n");
		} else {
			sb.append("\n\n");
		}

		int valueStart = sb.length();
		sb.append(value);
		sb.setSpan(new AbsoluteSizeSpan(view.getContext().getResources().getDimensionPixelSize(R.dimen.velleren_text_46px)), valueStart, sb.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		if (isShort) {
			sb.append("\n");
		} else {
			sb.append("\n\n");
		}

		int unitStart = sb.length();
		sb.append(unit);
		sb.setSpan(new AbsoluteSizeSpan(view.getContext().getResources().getDimensionPixelSize(R.dimen.velleren_text_18px)), unitStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		sb.setSpan(new TypefaceSpan("sans-serif-light"), valueStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		sb.setSpan(new CustomSuperscriptSpan(), unitStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		view.setText(sb);
	}
	
	
	public static SpannableStringBuilder buildLastTripText(String citySection, String mileageUnit, Resources resources, String mileageValue) {
		SpannableStringBuilder sb = new SpannableStringBuilder(citySection);
		sb.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.dashboard_last_trip_info_text_size)), 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		// With CheckDashboardItems.enabled there is one newline before the value and the unit
		// moves to its own line. Otherwise two newlines precede the value and the unit follows it
		// directly.
		if (CheckDashboardItems.enabled) {
			sb.append("\n");
		} else {
			sb.append("\n\n");
		}

		int valueStart = sb.length();
		sb.append(mileageValue);
		sb.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.dashboard_last_trip_distance_text_size)), valueStart, sb.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		// unitStart is read before the optional newline, so the unit size and superscript spans
		// also cover that newline.
		int unitStart = sb.length();
		
		if (CheckDashboardItems.enabled) {
			sb.append("\n");
		}
		sb.append(mileageUnit.trim());
		sb.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.dashboard_last_trip_unit_text_size)), unitStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		sb.setSpan(new TypefaceSpan("sans-serif-light"), valueStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// Value and unit are drawn opaque white, whatever the view's text color.
		sb.setSpan(new ForegroundColorSpan(0xFFFFFFFF), valueStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		sb.setSpan(new CustomSuperscriptSpan(), unitStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return sb;
	}

	/**
	 * Like buildLastTripText, but always uses a double newline, the mileage dimensions, and an
	 * untrimmed unit.
	 */
	public static SpannableStringBuilder buildLastTripMileageText(String titleText, String unit, Resources resources, String value) {
		SpannableStringBuilder sb = new SpannableStringBuilder(titleText);
		sb.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.dashboard_last_trip_mileage_description_text_size)), 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			sb.append("\n\n");

		int valueStart = sb.length();
		sb.append(value);
		sb.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.dashboard_last_trip_mileage_text_size)), valueStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		int unitStart = sb.length();
		sb.append(unit);
		sb.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.dashboard_last_trip_mileage_unit_text_size)), unitStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		sb.setSpan(new TypefaceSpan("sans-serif-light"), valueStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(0xFFFFFFFF), valueStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		sb.setSpan(new CustomSuperscriptSpan(), unitStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return sb;
	}

	public static void setEmptyValueText(String unit, TextView view, String value) {
		view.getContext();

		// The empty-set sign stands in as the title, with the usual value and unit layout below
		// it.
		setStyledValueText("\u2205", unit, view, value);
	}

	public static CharSequence buildVehicleNameText(GarageVehicle vehicle, Resources resources) {
		if(vehicle != null && vehicle.getConnectedVehicle() != null) {
			String vehicleName = vehicle.getConnectedVehicle().getName();
			SpannableStringBuilder sp = new SpannableStringBuilder(vehicleName);
			int end = sp.length();
			// The false argument makes the size count in pixels rather than dip, matching the px
			// dimension the helper returns.
			sp.setSpan(new AbsoluteSizeSpan(CheckDashboardItems.getDefaultTextSize(resources),false), 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			sp.setSpan(new TypefaceSpan("sans-serif"), 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			return sp;
		}
		return "";
	}
	
	
	public static CharSequence buildBaseCarInfoText(GarageVehicle vehicle, final Resources resources) {
		
		if(vehicle != null && vehicle.getConnectedVehicle() != null) {
			
			ConnectedVehicle connectedVehicle = vehicle.getConnectedVehicle();
			
			SpannableStringBuilder sp = new SpannableStringBuilder();
			
			// Base info is shown only when, after trimming, it differs from the vehicle name; if
			// they are equal, an empty string is returned.
			if (!connectedVehicle.getName().trim().equals(connectedVehicle.getBaseCarInfo().trim())) {
				sp.append(connectedVehicle.getBaseCarInfo());
				final int end = sp.length();
				
				// getDimension is cast to int, which truncates fractional pixels, unlike the
				// rounding getDimensionPixelSize used by the builders above.
				sp.setSpan(new AbsoluteSizeSpan((int) resources.getDimension(R.dimen.velleren_text_14px),false), 0, end,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				
				
				sp.setSpan(new ForegroundColorSpan(CheckDashboardItems.getDefaultColor()), 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				sp.setSpan(new TypefaceSpan("sans-serif-light"), 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				return sp;
			}
		}
		return "";
	}
	

	
	public static CharSequence buildRegistrationText(GarageVehicle vehicle, final Resources resources) {
		
		if(vehicle != null && vehicle.getConnectedVehicle() != null) {
			
			ConnectedVehicle connectedVehicle = vehicle.getConnectedVehicle();
			
			SpannableStringBuilder sp = new SpannableStringBuilder();
			// TextUtils.isEmpty treats null like "", so a missing registration yields an empty
			// string.
			if(!TextUtils.isEmpty(connectedVehicle.getRegistration())) {
				
				sp.append(connectedVehicle.getRegistration());
				final int end = sp.length();
				
				sp.setSpan(new AbsoluteSizeSpan((int) resources.getDimension(R.dimen.velleren_text_14px),false), 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				sp.setSpan(new ForegroundColorSpan(CheckDashboardItems.getDefaultColor()), 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				sp.setSpan(new TypefaceSpan("sans-serif-light"), 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			
				return sp;
			}
		}
		return "";
	}


}
