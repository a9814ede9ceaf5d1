/*
 * Extends ImageView so that every measure pass rewrites its Toolbar layout params before
 * delegating; the constructors pass straight through to ImageView.
 */
package de.velleren.connected.utils;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * An image view that places itself at the right end of its Toolbar,
 * vertically centered and at full height.
 */
public class ToolbarExtraView extends ImageView {
	public ToolbarExtraView(final Context context) {
		super(context);
	}

	public ToolbarExtraView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ToolbarExtraView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The cast needs a Toolbar as direct parent; the values set here override any gravity or
		// height given in layout XML.
		Toolbar.LayoutParams lp = (Toolbar.LayoutParams) getLayoutParams();
		lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		setLayoutParams(lp);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
