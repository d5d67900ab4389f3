/*
 * Draws a horizontal stacked bar in which each Bar's width is proportional to its getNumApps
 * count, with the count printed inside and a tinted icon joined by a dotted line alternately above
 * and below. onDraw lays out all bars from the canvas clip bounds, stores each bar's bound and hit
 * region on the Bar itself, then draws them, and drawIcon then enlarges each region to cover its
 * icon. onTouchEvent tests those stored regions, so hit testing uses the geometry of the last
 * draw. A down press selects a bar, tells the listener and redraws with that bar in its highlight
 * color.
 */
package com.ixvato.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixvato.android.R;
import com.ixvato.android.view.model.Bar;

import java.util.ArrayList;

public class HorzGraphView extends View {

	/**
	 * Receives the list position of the bar under a down press, after indexSelected has already
	 * been set to it.
	 */
	public interface OnHorzGraphClickedListener {

		void onClick(int index);
	}

	private ArrayList<Bar> bars;

	private boolean debug = false;

	/**
	 * Position of the highlighted bar; it starts at 0, so the first bar is highlighted until
	 * another is picked.
	 */
	private int indexSelected = 0;

	private OnHorzGraphClickedListener listener;

	private Paint barPaint = new Paint();

	static final String TAG = "HorzGraphView";

	/**
	 * Pixel gap between neighbouring bars: each bar's right edge is pulled in by it, and the next
	 * bar starts that far beyond.
	 */
	private float space = 1f;

	private RectF bound;

	private Paint selectedPaint;

	public HorzGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		barPaint.setColor(context.getResources().getColor(R.color.Gray));
		barPaint.setAntiAlias(true);
		bars = new ArrayList<Bar>();
		bound = new RectF();
		selectedPaint = new Paint();
		selectedPaint.setColor(context.getResources().getColor(
				R.color.Holo_Blue_Light));
		selectedPaint.setAntiAlias(true);
	}

	/**
	 * Draws bar i's tinted icon and the dotted connector to it, and replaces the bar's hit region
	 * so taps on the icon side also select it. It reads the region that onDraw's layout loop has
	 * just set, so it must run after that loop.
	 */
	private void drawIcon(Canvas canvas, int i) {
		Bar bar = bars.get(i);
		RectF bound = bar.getBound();
		Bitmap bitmap = BitmapFactory
				.decodeResource(getResources(), bar.getLogoID());
		Rect rect = bar.getRegion().getBounds();
		Paint paint = new Paint();
		paint.setStrokeWidth(2f);
		paint.setStyle(Paint.Style.FILL);
		Paint linePaint = new Paint();
		linePaint.setStrokeWidth(2f);
		linePaint.setStyle(Paint.Style.FILL);

		ColorFilter colorFilter;
		// LightingColorFilter with an add of 0 multiplies each icon pixel by the color, tinting
		// it: getColor for the selected bar, getDefaultColor for the rest.
		if (i == indexSelected) {
			colorFilter = new LightingColorFilter(getResources().getColor(
					bar.getColor()), 0);
			paint.setColor(getResources().getColor(bar.getColor()));
			linePaint.setColor(getResources().getColor(bar.getColor()));
		}

		else {
			colorFilter = new LightingColorFilter(getResources().getColor(
					bar.getDefaultColor()), 0);
			paint.setColor(getResources().getColor(bar.getDefaultColor()));
			linePaint.setColor(getResources().getColor(bar.getDefaultColor()));
		}

		Path path = new Path();

		paint.setAlpha(255);

		Path path2 = new Path();
		path2.moveTo(0f, 0f);
		path2.lineTo(1f, 1f);
		path2.close();

		int x = rect.left + (rect.right - rect.left) / 2;
		int y;
		// Icons alternate above (even index) and below (odd index) the bar
		if (i % 2 == 0) {
			// Centres the icon halfway between 0 and the bar top, e.g. a bar top of 120 gives y =
			// 60; the connector runs from 5 px above the bar to 5 px below the icon's lower edge.
			y = rect.top / 2;
			path.moveTo(x, rect.top - 5f);
			path.lineTo(x, y + bitmap.getHeight() / 2 + 5f);

			Region region = new Region();

			int offsetTop = canvas.getClipBounds().top;
			// The hit region stretches from the clip top down to the bar bottom, so it covers the
			// icon above.
			region.set((int) bound.left, offsetTop, (int) bound.right,
					(int) bound.bottom);

			bar.setRegion(region);
		} else {
			// Odd icons sit halfway between the bar bottom and the clip bottom, and their region
			// reaches down to the clip bottom.
			y = rect.bottom
					+ (canvas.getClipBounds().bottom - rect.bottom) / 2;
			path.moveTo(x, rect.bottom + 5);
			path.lineTo(x, y - bitmap.getHeight() / 2 - 5f);

			Region region = new Region();

			int offsetBottom = canvas.getClipBounds().bottom;
			region.set((int) bound.left, (int) bound.top, (int) bound.right,
					offsetBottom);

			bar.setRegion(region);

		}

		// Stamps a 10x10 square every 20 px along the connector, which gives a dotted line.
		PathEffect dashPath = new PathDashPathEffect(makeDot(), 20, 0,
				PathDashPathEffect.Style.TRANSLATE);

		int offsetY = y - bitmap.getHeight() / 2;
		int offsetX = x - bitmap.getWidth() / 2;

		paint.setColorFilter(colorFilter);

		canvas.drawBitmap(bitmap, offsetX, offsetY, paint);

		linePaint.setPathEffect(dashPath);
		canvas.drawPath(path, linePaint);

	}

	/**
	 * Writes the bar's getNumApps value in white, centred in its bound. x leaves equal space on
	 * either side, and the baseline y sits half the text height below the bar's middle, e.g. top
	 * 100, height 60 and text height 20 give y = 140.
	 */
	private void drawText(Canvas canvas, int i) {
		RectF bound = bars.get(i).getBound();
		Typeface typeface = Typeface.create("Helvetica", Typeface.BOLD);

		Paint textPaint = new Paint();
		textPaint.setStyle(Style.FILL_AND_STROKE);
		textPaint.setColor(getResources().getColor(R.color.White));
		textPaint.setTextSize(28);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(typeface);

		Rect txtBound = new Rect();
		String text = bars.get(i).getNumApps() + "";
		textPaint.getTextBounds(text, 0, text.length(), txtBound);

		int x = (int) (bound.left + (bound.width() - txtBound.width()) / 2);
		int y = (int) (bound.top + (bound.height() + txtBound.height()) / 2);

		canvas.drawText(text, x, y, textPaint);

	}

	private Path makeDot() {
		Path dot = new Path();
		dot.addRect(0, 0, 10, 10, Path.Direction.CW);
		return dot;
	}

	public int getIndexSelected() {
		return indexSelected;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Rect rect = canvas.getClipBounds();
		bound = new RectF(rect);

		float viewWidth = bound.width();
		float viewHeight = bound.height();

		// Margins are 3% of the width on each side, and the bar strip is 30% of the height,
		// centred vertically.
		float left = viewWidth * 0.03f;
		float right = viewWidth - viewWidth * 0.03f;
		float barHeight = viewHeight * 0.3f;
		float top = (viewHeight - barHeight) / 2;

		try {
			
			float bottom = (viewHeight + barHeight) / 2;
			float baseWidth = right - left;

			if (!bars.isEmpty()) {
				int numOfApps = 0;

				for (Bar bar : bars)
					numOfApps += bar.getNumApps();

				// Smallest width any bar may have: 4% of the strip.
				float baseMin = baseWidth * 0.04f;
				float extraSpace = 0f;
				float baseWindowWidth = 0f;

				for (Bar bar : bars) {
					bar.setWidth((float) bar.getNumApps() / (float) numOfApps
							* baseWidth);
				}

				// Bars below the minimum width are widened; the wide bars
				// give up that space proportionally
				for (Bar bar : bars) {
					if (bar.getWidth() <= baseMin) {
						extraSpace += baseMin - bar.getWidth();
						bar.setWidth(baseMin);
					} else if (bar.getWidth() >= 2 * baseMin) {
						baseWindowWidth += bar.getWidth();
					}
				}

				// Only bars at least twice the minimum shrink, all by one shared factor, so the
				// total still equals baseWidth; bars between baseMin and 2*baseMin keep their
				// width. For baseWidth 1000 and counts 1, 9 and 90, the widths are 10, 90 and 900.
				// The first bar grows to 40, giving extraSpace 30, and baseWindowWidth is 990. The
				// scalar is 960/990, so the final widths are 40, 87.3 and 872.7.
				float scalar = (baseWindowWidth - extraSpace) / baseWindowWidth;
				for (Bar bar : bars) {
					float width = bar.getWidth();
					if (width >= 2 * baseMin) {
						bar.setWidth(width * scalar);
					}
				}

				// Places the bars left to right and stores on each Bar a bound and a matching
				// region, used for drawing and hit testing.
				for (Bar bar : bars) {
					float barRight = left + bar.getWidth() - space;
					Region region = new Region();
					region.set((int) (left), (int) (top), (int) (barRight),
							(int) (bottom));
					bar.setRegion(region);
					bar.setBound(new RectF(left, top, barRight, bottom));
					left = barRight + space;
				}

				// Each bar is filled in its default color, and the selected one is painted over in
				// its highlight color; text and icon follow so they sit on top.
				for (int i = 0; i < bars.size(); i++) {

					Path path = new Path();
					path.addRect(bars.get(i).getBound(), Direction.CW);
					barPaint.setColor(getResources().getColor(
							bars.get(i).getDefaultColor()));
					canvas.drawPath(path, barPaint);
					if (indexSelected == i) {
						if (debug)
							Log.d(TAG, "touch drawing");
						selectedPaint.setColor(getResources().getColor(
								bars.get(i).getColor()));
						canvas.drawPath(path, selectedPaint);
					}

					drawText(canvas, i);
					drawIcon(canvas, i);

				}

			}

		} catch (NullPointerException e) {
			// A NullPointerException anywhere in layout or drawing is printed, and the rest of
			// this frame is skipped.
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Point point = new Point();
		point.x = (int) event.getX();
		point.y = (int) event.getY();

		try {

			int i = 0;
			// Bars are tested in list order; the first one with an empty region ends the search
			// with false, so later bars are not tested.
			for (Bar bar : bars) {
				Region region = bar.getRegion();
				if (region.isEmpty())
					return false;
				if (region.contains(point.x, point.y)) {
					// Only a down press changes the selection, and the index is the bar's position
					// in the list.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						indexSelected = i;
						if (region.contains(point.x, point.y)) {
							if (listener != null) {
								listener.onClick(indexSelected);
							}
						}

					}

				}
				++i;

			}

			// Redraws on press and release so the highlight follows the selection.
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_UP) {
				postInvalidate();
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		// Returning true consumes the event, so the view keeps getting the rest of the gesture.
		return true;
	}

	/**
	 * Keeps a reference to the given list, so later changes to it show on the next draw;
	 * postInvalidate may be called from any thread.
	 */
	public void setBars(ArrayList<Bar> bars) {
		this.bars = bars;
		postInvalidate();

	}

	/**
	 * Requests no redraw; the new highlight appears on the next draw.
	 */
	public void setIndexSelected(int indexSelected) {
		this.indexSelected = indexSelected;
	}

	public void setOnHorzGraphClickedListener(
			OnHorzGraphClickedListener listener) {
		this.listener = listener;
	}

}
