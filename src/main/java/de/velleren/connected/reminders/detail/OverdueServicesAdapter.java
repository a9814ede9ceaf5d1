/*
 * Backs a list of overdue services in which each row is one top-level service type from the given
 * map. The constructor copies the map's keys into an array whose index serves as the row position.
 * onBindViewHolder loads that service's icon and builds a styled text: a bold, dark, medium-weight
 * title with extra space beneath it, then a new line with the non-empty sub-service titles joined
 * by commas.
 */
package de.velleren.connected.reminders.detail;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineHeightSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.mome.cdl.sdk.model.reminders.ServiceType;
import com.squareup.picasso.Picasso;

import de.velleren.connected.R;
import de.velleren.connected.utils.ServiceTypeIconHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverdueServicesAdapter extends RecyclerView.Adapter {
    final int spacing;
    private final Map<ServiceType, List<ServiceType>> servicesByType;
    private ServiceType[] services;

    public OverdueServicesAdapter(ReminderDetailActivity reminderDetailActivity, Map<ServiceType,
            List<ServiceType>> pServicesByType) {
        // R.dimen.velleren_BU in pixels, used as the extra gap below each title line.
        spacing = reminderDetailActivity.getResources().getDimensionPixelOffset(R.dimen.velleren_BU);
        // A null map gives an empty adapter, so getItemCount returns zero and no row is bound.
        if (pServicesByType == null) {
            servicesByType = new HashMap<>(0);
            services = new ServiceType[0];
        } else {
            servicesByType = pServicesByType;
            // Row order follows the map's key iteration order. The array is sized to the key count
            // so toArray fills it in place, which keeps its length equal to the map size that
            // getItemCount returns.
            services = new ServiceType[pServicesByType.keySet().size()];
            services = pServicesByType.keySet().toArray(services);
        }
    }

    @Override
    public final int getItemCount() {
        return servicesByType.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        OverdueServiceViewHolder holder = (OverdueServiceViewHolder) viewHolder;
        int imageSizeInPx = holder.overdueTextView.getResources().getDimensionPixelOffset(R.dimen
                .calendar_tile_size);
        int resId = ServiceTypeIconHelper.getIconResId(services[position].getMediaPath());
        // The icon is scaled to a square of calendar_tile_size pixels and centered inside it,
        // keeping its aspect ratio.
        Picasso.with(holder.itemView.getContext()).load(resId).resize(imageSizeInPx, imageSizeInPx).centerInside()
                .into(holder.overdueImageView, null);

        TextView overdueTextView = holder.overdueTextView;
        ServiceType main = services[position];
        List<ServiceType> subServices = servicesByType.get(services[position]);
        // adds extra space below the title line
        LineHeightSpan span = (text, start, end, spanstartv, lineHeight, fm) -> {
            fm.bottom += spacing;
            fm.descent += spacing;
        };
        SpannableStringBuilder builder = new SpannableStringBuilder(main.getTitle());
        int len = builder.length();
        // Every title span ends, exclusive, at the title length, so the newline and sub-service
        // text appended later stay unstyled and the extra spacing applies only to the title line.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, len,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(span, 0, len,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Medium weight is requested only on Lollipop and later; older versions use plain
        // sans-serif.
        TypefaceSpan sansSerifMedium = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new
                TypefaceSpan("sans-serif-medium") : new TypefaceSpan("sans-serif");
        builder.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0, len,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(sansSerifMedium, 0, len,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (!subServices.isEmpty()) {
            builder.append("\n");
            // For sub-titles "Oil", "" and "Filter", the loop appends "Oil, Filter, " and the
            // trailing comma and space are then removed. If every sub-title is empty, only the
            // newline remains.
            for (ServiceType subService : subServices) {
                if (!TextUtils.isEmpty(subService.getTitle())) {
                    builder.append(subService.getTitle());
                    builder.append(", ");
                }
            }
            if (builder.toString().endsWith(", ")) {
                builder.delete(builder.length() - 2, builder.length());
            }
        }
        overdueTextView.setText(builder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        return new OverdueServiceViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_overdue_service, parent, false));
    }
}
