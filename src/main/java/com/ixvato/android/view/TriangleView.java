/*
 * Supplies AbstractTriangleView with the corners of a right triangle whose right angle is at the
 * bottom-right.
 */
package com.ixvato.android.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

public class TriangleView extends AbstractTriangleView {

	public TriangleView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void calcPoints(int width, int height) {
		a = new Point(0, height);
		b = new Point(width, height);
		c = new Point(width, 0);

	}

}
