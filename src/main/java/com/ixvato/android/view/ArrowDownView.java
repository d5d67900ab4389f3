/*
 * Sets a dark gray color and places the triangle's flat side along the top with its tip at the
 * bottom center.
 */
package com.ixvato.android.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

public class ArrowDownView extends AbstractTriangleView {
	
	public ArrowDownView(Context context, AttributeSet attributes) {
		super(context, attributes);
		color = 0xFF333333;
	}

	protected void calcPoints(int x, int y) {
		a = new Point(0,0);
		b = new Point(x,0);
		// Integer division: an odd x puts the tip half a pixel left of center.
		c = new Point(x/2,y);
	}
	
}
