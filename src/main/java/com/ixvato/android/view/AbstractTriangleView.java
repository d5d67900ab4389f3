package com.ixvato.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view filled with one triangle of the given colour; subclasses place its corners a, b and c
 * for the view's size.
 */
public abstract class AbstractTriangleView extends View {

	protected int color;
	protected Point a;
	protected Point b;
	protected Point c;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public AbstractTriangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.FILL);
	}

	abstract protected void calcPoints(int width, int height);

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		calcPoints(getWidth(), getHeight());
		path.reset();
		path.moveTo(a.x, a.y);
		path.lineTo(b.x, b.y);
		path.lineTo(c.x, c.y);
		path.close();
		paint.setColor(color);
		canvas.drawPath(path, paint);
	}
}
