/*
 * Shows the fragment's tooltip for a tapped row of either a plain list or an expandable list. All
 * tooltip data comes from a HashMap stored as the row view's tag, so rows must be tagged before
 * they can be tapped.
 */
package com.ixvato.android.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import java.util.HashMap;

class TooltipItemClickListener implements AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener {
	
	final ApkDetailsFragment fragment;
	
	TooltipItemClickListener(final ApkDetailsFragment fragment) {
		this.fragment = fragment;
	}	
	
	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
		// Read tooltip data from the item's tag.
		final HashMap<String, Object> tag = (HashMap<String, Object>) view.getTag();
		
		// Show tooltip.
		fragment.tooltip.setText((String) tag.get("t"));
		// Key t holds the text, s the title, i the icon Drawable, S the severity color and v the
		// view that is passed to show.
		fragment.tooltip.setTitle((String) tag.get("s"));
		fragment.tooltip.setIcon((Drawable) tag.get("i"));
		fragment.tooltip.setSeverityColor((Integer) tag.get("S"));
		fragment.tooltip.show((View) tag.get("v"));
	}

	// An ExpandableListView reports taps on its child rows here, never to onItemClick.
	@Override
	public boolean onChildClick(final ExpandableListView parent, final View view, final int groupPosition, final int childPosition, final long id) {
		onItemClick(parent, view, childPosition, id);
		// Returning true tells the ExpandableListView that the child click has been handled.
		return true;
	}
}
