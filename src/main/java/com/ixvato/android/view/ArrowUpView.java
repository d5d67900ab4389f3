/*
 * Sets a dark gray color and places the triangle's tip at the top center with its flat side along
 * the bottom.
 */
package com.ixvato.android.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

public class ArrowUpView extends AbstractTriangleView {
	
	public ArrowUpView(Context context, AttributeSet attributes) {
		super(context, attributes);
		color = 0xFF333333;
	}

	protected void calcPoints(int x, int y) {
		// Integer division: an odd x puts the tip half a pixel left of center.
		a = new Point(x/2,0);
		b = new Point(0,y);
		c = new Point(x,y);
	}
	
}
