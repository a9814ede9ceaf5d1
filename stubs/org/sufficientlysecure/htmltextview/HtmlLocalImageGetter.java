/*
 * Stand-in for html-textview's org.sufficientlysecure.htmltextview.HtmlLocalImageGetter (the
 * library is not served here): an Html.ImageGetter that loads an <img src="name"> from the app's
 * drawables by that name.
 */
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Strips path and extension from the source, finds that app drawable and returns it at intrinsic
 * size, or null if none.
 */
public class HtmlLocalImageGetter implements Html.ImageGetter {

    private final Context context;

    public HtmlLocalImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        if (source == null) {
            return null;
        }
        String name = source;
        int slash = name.lastIndexOf('/');
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
