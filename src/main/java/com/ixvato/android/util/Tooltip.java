package com.ixvato.android.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvato.android.R;

/**
 * A popup box with an icon, a severity colour, a title and a text, shown next to an anchor view:
 * below it with an arrow pointing up when the anchor is in the upper half of the screen, above it
 * with an arrow pointing down otherwise. A touch outside or the back key closes it.
 */
public class Tooltip {
	private final View content;
	private final PopupWindow popup;

	public Tooltip(final Activity activity) {
		content = activity.getLayoutInflater().inflate(R.layout.popup, null);
		popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
	}

	public void setIcon(final Drawable icon) {
		((ImageView) content.findViewById(R.id.tooltip_icon)).setImageDrawable(icon);
	}

	public void setSeverityColor(final int color) {
		content.findViewById(R.id.tooltip_icon_severity).setBackgroundColor(color);
	}

	public void setText(final String text) {
		((TextView) content.findViewById(R.id.text)).setText(text);
	}

	public void setTitle(final String title) {
		((TextView) content.findViewById(R.id.tooltip_title)).setText(title);
	}

	public void show(final View anchor) {
		if (popup.isShowing()) {
			popup.dismiss();
		}
		final int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		final int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
		final int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
		final boolean below = location[1] + anchor.getHeight() / 2 < screenHeight / 2;

		content.findViewById(R.id.arrow_up_box).setVisibility(below ? View.VISIBLE : View.GONE);
		content.findViewById(R.id.arrow_down_box).setVisibility(below ? View.GONE : View.VISIBLE);
		content.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int y = below ? location[1] + anchor.getHeight() : location[1] - content.getMeasuredHeight();
		popup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, y);
	}
}
