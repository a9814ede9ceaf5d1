/*
 * Row holder for one service type in the reminder edit list. It builds a two-part title from a
 * service type and its children, and forwards delete clicks to the adapter with the serviceType
 * that was last assigned. The constructor only stores the adapter; view fields are filled by a
 * binder.
 */
package de.velleren.connected.reminders.edit.holders;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.model.reminders.ServiceType;

import de.velleren.connected.R;
import de.velleren.connected.reminders.edit.ReminderEditAdapter;

import java.util.List;

public class ServiceTypeHolder extends BaseEditHolder {
    /**
     * Must be assigned before a delete click, because clickDelete passes it to the adapter as is.
     */
    public ServiceType serviceType;

    @BindView(R.id.imageIcon)
    public ImageView imageIcon;

    @BindView(R.id.textName)
    public TextView textName;

    private ReminderEditAdapter adapter;

    public ServiceTypeHolder(View itemView, ReminderEditAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    /**
     * Uses textName for the Context, so textName must be bound first. For example, title Brakes
     * with children Pads and Discs gives Brakes, a blank line, then Pads, Discs. With no children,
     * only the title remains.
     */
    public final SpannableStringBuilder buildSpannableTitle(ServiceType current, List<ServiceType> children) {
        Context context = textName.getContext();
        SpannableStringBuilder builder = new SpannableStringBuilder(current.getTitle());
        // The title gets the 16px dimension size across its full length.
        builder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.velleren_text_16px)), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int start = builder.length();

        if (children.size() > 0) {
            String subText = "";
            // Joins the child titles with comma and space; the first item gets no leading
            // separator.
            for (int i = 0; i < children.size(); i++)
                subText += (i > 0 ? ", " : "") + children.get(i).getTitle();

            // The newline, space and newline separator gets the smaller 10px size, so the blank
            // line between the two parts stays short.
            builder.append("\n \n");
            builder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.velleren_text_10px)), start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            start = builder.length();
            builder.append(subText);
            builder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.velleren_text_16px)), start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The child list gets the 16px size and an opaque grey ARGB colour, so it reads as
            // secondary text under the title.
            builder.setSpan(new ForegroundColorSpan(0xFF999999), start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    @OnClick(R.id.imageDelete)
    void clickDelete() {
        // Does nothing when the holder was created without an adapter.
        if (adapter != null)
            adapter.deleteService(serviceType);
    }
}
