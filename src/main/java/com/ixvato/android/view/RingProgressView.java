/*
 * Draws a ring progress gauge centred in the view: a thin horizontal line across the middle, a
 * grey shade ring around the battery_icon bitmap, an empty track ring just inside it, a gradient
 * arc for progress, and the bitmap on top. setProgress turns a fraction into the arc's sweep in
 * degrees and triggers a redraw. onDraw recomputes all geometry from the clip bounds and the
 * bitmap size each time.
 */
package com.ixvato.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.ixvato.android.R;
import com.ixvato.android.util.Misc;

public class RingProgressView extends View {

	Bitmap background;

	static final String TAG = "RingPgV";

	/**
	 * Stroke widths shared by all instances; a constructor may lower them, and the change persists
	 * for every later instance.
	 */
	private static int shadeThickness = 30;
	private static int thickness = 27;
	private static int linerThickness = 2;
	private static float sizeScale = 0.7f;

	private float degree = 0;
	private RectF shadeRingRect = new RectF();
	private Paint shadeRingPaint = new Paint();

	private RectF ringRect;
	private Paint emptyRingPaint;
	private Paint ringPaint;
	private Paint backgroundPaint;
	private Paint linerPaint;

	public RingProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Thinner rings on lower-density screens
		if (Misc.getDPI(context) < 300) {
			shadeThickness = 10;
			thickness = 20;
			sizeScale = 0.9f;
		}
		shadeRingPaint.setStrokeCap(Cap.BUTT);
		shadeRingPaint.setStyle(Style.STROKE);
		shadeRingPaint.setAntiAlias(true);
		shadeRingPaint.setColor(0xFFD7D8DB);
		shadeRingPaint.setStrokeWidth(shadeThickness);

		ringRect = new RectF();
		emptyRingPaint = new Paint();
		emptyRingPaint.setStrokeCap(Cap.BUTT);
		emptyRingPaint.setStyle(Style.STROKE);
		emptyRingPaint.setAntiAlias(true);
		emptyRingPaint.setColor(0xFFC8CAD2);
		emptyRingPaint.setStrokeWidth(thickness);

		ringPaint = new Paint();
		ringPaint.setStrokeCap(Cap.BUTT);
		ringPaint.setStyle(Style.STROKE);
		ringPaint.setAntiAlias(true);
		ringPaint.setStrokeWidth(thickness);

		linerPaint = new Paint();
		linerPaint.setStrokeCap(Cap.BUTT);
		linerPaint.setStyle(Style.STROKE);
		linerPaint.setColor(0xFFDFDFDF);
		linerPaint.setStrokeWidth(linerThickness);

		backgroundPaint = new Paint();
		backgroundPaint.setStrokeWidth(100);
		backgroundPaint.setColor(getResources()
				.getColor(R.color.ring_background_gray));
		backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		backgroundPaint.setAntiAlias(true);
		background = BitmapFactory
				.decodeResource(getResources(), R.drawable.battery_icon);
	}

	/**
	 * Fills a circle of the given radius centred at (deltaX, deltaY) with the ring background
	 * grey.
	 */
	protected void drawBackgroundCircle(Canvas canvas, float radius,
			float deltaX, float deltaY) {
		canvas.drawCircle(deltaX, deltaY, radius, backgroundPaint);
	}

	/**
	 * The gradient is centred on the ring, so its colors run around the circle from 0 degrees,
	 * where the arc also starts; the arc sweeps clockwise from 3 o'clock by secondAngle.
	 */
	protected void drawProgressRing(Canvas canvas, float secondAngle) {
		SweepGradient sweepGradient = new SweepGradient(ringRect.centerX(),
				ringRect.centerY(), getResources()
						.getColor(R.color.Holo_Purple), getResources()
						.getColor(R.color.ring_progress_end));
		ringPaint.setShader(sweepGradient);
		canvas.drawArc(ringRect, 0, secondAngle, false, ringPaint);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		Rect rect = canvas.getClipBounds();
		int width = rect.width();
		int height = rect.height();
		int border = (int) (width * 0.05);
		canvas.drawRect(border, height / 2, width - border, height / 2
				+ linerThickness, linerPaint);
		// The shade ring's box is the bitmap's size centred in the view, so the ring's stroke is
		// centred on the bitmap's outline.
		rect.set(width / 2 - background.getWidth() / 2,
				height / 2 - background.getHeight() / 2, width / 2
						+ background.getWidth() / 2,
				height / 2 + background.getHeight() / 2);

		shadeRingRect.set(rect);
		canvas.drawArc(shadeRingRect, 0, 360, false, shadeRingPaint);

		// Insetting by half of each stroke makes the track's outer edge meet the shade ring's
		// inner edge; with 30 and 27 that is 57 / 2 = 28 px in integer math.
		int halfThick = (shadeThickness + thickness) / 2;

		rect.inset(halfThick, halfThick);

		ringRect.set(rect);

		canvas.drawArc(ringRect, 0, 360, false, emptyRingPaint);

		// Zero or negative progress draws only the empty track.
		if (degree > 0)
			drawProgressRing(canvas, degree);

		canvas.drawBitmap(background, width / 2 - background.getWidth() / 2,
				height / 2 - background.getHeight() / 2, new Paint());

	}

	/**
	 * progress is a fraction of the full ring, e.g. 0.25 gives 90 degrees; invalidate must be
	 * called on the UI thread.
	 */
	public void setProgress(float progress) {
		degree = 360 * progress;
		invalidate();

	}

}
