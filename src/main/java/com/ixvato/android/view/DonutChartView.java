/*
 * Draws a three-slice donut chart of threatened, optimizable and healthy counts, gives each
 * non-empty slice a leader line, a scaled dot bitmap and its count, and reports taps on slices.
 * onDraw rebuilds the three slice paths from the counts given to setValues, and drawLine and
 * drawText append each label's rectangle to the same path. onTouchEvent hit-tests the paths from
 * the last draw, marks a slice on ACTION_DOWN and calls the listener on ACTION_UP. indexSelected
 * carries the pressed slice into the next onDraw, which highlights it once and then clears it.
 */
package com.ixvato.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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

public class DonutChartView extends View{
    static final String TAG = "DonutChartView";
    private boolean debug = false;
    
    /**
     * Static and overwritten by every onDraw as 8% of the ring diameter, so all instances share
     * the last drawn value; 50 only reaches the constructor's paint.
     */
    private static int thickness = 50;
    /**
     * Length in pixels of each leader's diagonal leg, applied on both axes.
     */
    private static int legLength = 30;
    /**
     * Ring diameter as a fraction of the smaller side of the clip.
     */
    private static float sizeScale = 0.7f;
    private OnSliceClickedListener listener;
    
    private int threatenApps = 0;
    private int optApps = 0;
    private int healthyApps = 0;
    /**
     * -1 means no slice is pressed; 0 is red/threatened, 1 orange/optimizable and 2 blue/healthy,
     * matching the listener's indices.
     */
    private int indexSelected = -1;
    
    private RectF ringRect = new RectF();
    private Paint emptyRingPaint = new Paint();
    private Paint linePaint;
    private Paint redPaint;
    private Paint bluePaint;
    private Paint yellowPaint;
    private Paint selectedPaint;
    
    private Bitmap healthyLogo;
    private Bitmap optimizableLogo;
    private Bitmap threatenLogo;
    
    /**
     * Reused on every draw: it first holds the clip bounds and is then inset to the ring's box,
     * which drawText also reads for scaling.
     */
    private Rect bound;
    
    /**
     * Each path holds a slice arc plus its label rectangle; it is rebuilt on every draw and reused
     * by onTouchEvent for hit testing.
     */
    private Path redPath;
    private Path orangePath;
    private Path bluePath;
    /**
     * Full clip bounds, used to clip hit regions so that labels outside the ring still register
     * taps.
     */
    private Region graphRegion;
    
    public DonutChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyRingPaint.setStrokeCap(Paint.Cap.BUTT);
        emptyRingPaint.setStyle(Paint.Style.STROKE);
        emptyRingPaint.setAntiAlias(true);
        emptyRingPaint.setColor(0xFFC8CAD2);
        emptyRingPaint.setStrokeWidth(thickness);
        
        linePaint = new Paint();
        linePaint.setStrokeCap(Paint.Cap.BUTT);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setColor(context.getResources().getColor(R.color.shadowGray));
        linePaint.setStrokeWidth(2);
        
        redPaint = new Paint();
        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setAntiAlias(true);
        redPaint.setColor(context.getResources().getColor(R.color.red));
        
        yellowPaint = new Paint();
        yellowPaint.setStyle(Paint.Style.STROKE);
        yellowPaint.setAntiAlias(true);
        yellowPaint.setColor(context.getResources().getColor(R.color.yellow));
        
        bluePaint = new Paint();
        bluePaint.setStyle(Paint.Style.STROKE);
        bluePaint.setAntiAlias(true);
        bluePaint.setColor(context.getResources().getColor(R.color.neon_blue));
        
        selectedPaint = new Paint();
        selectedPaint.setColor(Color.parseColor("#33B5E5"));
        //Transparent
        selectedPaint.setAlpha(100);
        selectedPaint.setStrokeCap(Paint.Cap.BUTT);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setAntiAlias(true);
        
        // Decoded once here; drawText makes a rescaled copy on every draw.
        healthyLogo = BitmapFactory.decodeResource(getResources(), R.drawable.dot_green_border_white);
        optimizableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.dot_yellow_border_black);
        threatenLogo = BitmapFactory.decodeResource(getResources(), R.drawable.dot_red_border_black);

        bound = new Rect();
        redPath = new Path();
        orangePath = new Path();
        bluePath = new Path();
        graphRegion = new Region();
	}
	
	private void drawText(Canvas canvas, int x, int y, Bitmap bitmap, int num, int fontColor, Path slicePath) {
	    //bitmap scaling
	    if (debug == true)
	        Log.d(TAG, "bound width is " + bound.width() + bitmap.getWidth());
	    // Bitmaps scale with the ring box width relative to 466; e.g. a 233px box halves a 40px
	    // dot to 20px.
	    double ratio = ((double)bound.width())/466;
	    int w = (int)(bitmap.getWidth() * ratio);
	    int h = (int)(bitmap.getHeight() * ratio);
	    // createScaledBitmap rejects a zero size, so a very small box falls back to 1 pixel.
	    Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, w > 0 ? w : 1, h > 0 ? h : 1, true);

	    int newX = 0;
	    int newY = 0;
	    
	    // An anchor right of center puts the dot two dot-widths left of it, which leaves room for
	    // the number after it; otherwise the dot starts 10px to the right.
	    if (x > canvas.getClipBounds().width()/2)
	        newX = x - bitmapScaled.getWidth() * 2;
	    else
	        newX = x + 10;
	    
	    // The dot goes above the anchor unless about 1.1 dot heights would run past the top, in
	    // which case it goes below.
	    if ((y - bitmapScaled.getHeight() * 1.1) < 0)
	        newY = y + 10;
	    else
	        newY = y - bitmapScaled.getHeight() - 10;

	    canvas.drawBitmap(bitmapScaled, newX, newY, new Paint());
	    
        Typeface tf = Typeface.create("Helvetica",Typeface.BOLD);
        Paint numbPaint = new Paint();
        numbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        numbPaint.setColor(fontColor);
        // The text size is 10% of the ring box width; the number's baseline sits at the dot's
        // bottom edge, 10px to its right.
        int scaledTextSize = (int)(bound.width() * .10);
        numbPaint.setTextSize(scaledTextSize);
        numbPaint.setAntiAlias(true);
        numbPaint.setTypeface(tf);
        canvas.drawText(num+"",newX + bitmapScaled.getWidth() + 10, newY + bitmapScaled.getHeight(), numbPaint);
        //add the logo location to use in touch detection
        slicePath.addRect(newX, newY, newX + bitmapScaled.getWidth() * 2 + 10, newY + bitmapScaled.getHeight(), Path.Direction.CW);
	}
	
	/**
	 * Draws a two-part leader from outside the ring at the slice's middle angle toward the side
	 * edge, then draws its label. Angles follow Canvas arcs: 0 is at three o'clock and angles grow
	 * clockwise because y points down.
	 */
	protected void drawLine(Canvas canvas, float start_degree, float end_degree, Bitmap logo, int num, int fontColor, int width, int height, Path slicePath) {
	    //if there is no value for this slice
	    if (start_degree == end_degree) return;
	    
	    double offsetDegree;
	    // The center is half the full clip size passed in, not the center of the inset ring box.
	    int offsetX = width / 2, offsetY = height / 2;
	    float radius = ringRect.width()/2;
	    //calculate the central degree of the slice, and decide where to draw the line
	    float center_degree = (end_degree - start_degree)/2 + start_degree;
	    // Folds the middle angle into 0 to 90 within its quadrant so cos and sin give positive
	    // offsets; the branches below restore the signs. E.g. 135 becomes 45, in the lower-left.
	    if (center_degree < 90)
	        offsetDegree = center_degree;
	    else if (center_degree < 180)
	        offsetDegree = 180 - center_degree;
	    else if (center_degree < 270)
	        offsetDegree = center_degree - 180;
	    else
	        offsetDegree = 360 - center_degree;
	    offsetDegree = Math.toRadians(offsetDegree);
        // Offsets from the center to the stroke's middle line at that angle.
        float deltaX = (float)(radius * Math.cos(offsetDegree));
        float deltaY = (float)(radius * Math.sin(offsetDegree));
        //increasing the radius based on the center line thickness
        if (deltaX != 0)
            deltaX += thickness;
        // Each nonzero component grows by a full thickness, which moves the start past the ring's
        // outer edge; a component that is exactly zero stays zero.
        if (deltaY != 0)
            deltaY += thickness;
        
        // Lower-right quadrant, since y grows downward: the leg runs down-right, then the shoulder
        // runs right to 90% of the remaining distance to the edge. E.g. with width 500 and deltaX
        // 100, the shoulder runs from x 380 to 250+100+0.9*120 = 458, where the label is anchored.
        if (center_degree < 90) {
            canvas.drawLine(offsetX + deltaX,
	                    offsetY + deltaY,
	                    offsetX + deltaX + legLength,
	                    offsetY + deltaY + legLength, linePaint);
            
            //draw the shoulder
            canvas.drawLine(offsetX + deltaX + legLength,
                    offsetY + deltaY + legLength,
                    offsetX + deltaX + (int)((width / 2 - deltaX - legLength) * 0.9),
                    offsetY + deltaY + legLength, linePaint);
            //draw logo and number
            drawText(canvas,
                    (int)(offsetX + deltaX + (int)((width / 2 - deltaX - legLength) * 0.9)),
                    (int)(offsetY + deltaY + legLength),
                    logo,
                    num,
                    fontColor,
                    slicePath);
        }
        else if (center_degree < 180) {
            // Lower-left: the same shape mirrored, with x offsets subtracted.
            canvas.drawLine(offsetX - deltaX,
                    offsetY + deltaY,
                    offsetX - deltaX - legLength,
                    offsetY + deltaY + legLength, linePaint);
            
            //draw the shoulder
            canvas.drawLine(offsetX - deltaX - legLength,
                    offsetY + deltaY + legLength,
                    offsetX - deltaX - (int)((width / 2 - deltaX - legLength) * 0.9),
                    offsetY + deltaY + legLength, linePaint);
            //draw logo and number
            drawText(canvas,
                    (int)(offsetX - deltaX - (int)((width / 2 - deltaX - legLength) * 0.9)),
                    (int)(offsetY + deltaY + legLength),
                    logo,
                    num,
                    fontColor,
                    slicePath);
        }
        else if (center_degree < 270) {
            // Upper-left: both offsets are subtracted and the leg runs up-left.
            canvas.drawLine(offsetX - deltaX,
                    offsetY - deltaY,
                    offsetX - deltaX - legLength,
                    offsetY - deltaY - legLength, linePaint);
            
            //draw the shoulder
            canvas.drawLine(offsetX - deltaX - legLength,
                    offsetY - deltaY - legLength,
                    offsetX - deltaX - (int)((width / 2 - deltaX - legLength) * 0.9),
                    offsetY - deltaY - legLength, linePaint);
            
            //draw logo and number
            drawText(canvas,
                    (int)(offsetX - deltaX - (int)((width / 2 - deltaX - legLength) * 0.9)),
                    (int)(offsetY - deltaY - legLength),
                    logo,
                    num,
                    fontColor,
                    slicePath);
        }
        else {
            // Upper-right: x is added and y is subtracted.
            canvas.drawLine(offsetX + deltaX,
                    offsetY - deltaY,
                    offsetX + deltaX + legLength,
                    offsetY - deltaY - legLength, linePaint);
            
            //draw the shoulder
            canvas.drawLine(offsetX + deltaX + legLength,
                    offsetY - deltaY - legLength,
                    offsetX + deltaX + (int)((width / 2 - deltaX - legLength) * 0.9),
                    offsetY - deltaY - legLength, linePaint);
            
            //draw logo and number
            drawText(canvas,
                    (int)(offsetX + deltaX + (int)((width / 2 - deltaX - legLength) * 0.9)),
                    (int)(offsetY - deltaY - legLength),
                    logo,
                    num,
                    fontColor,
                    slicePath);
        }
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	    //initialize the paths
	    redPath.reset();
	    orangePath.reset();
	    bluePath.reset();
	    
	    // Fills the reused bound with the clip rectangle; width and height below are read before
	    // the inset, so leaders and labels use the full clip size.
	    canvas.getClipBounds(bound);
	    graphRegion.set(bound.left, bound.top, bound.right, bound.bottom);
	    // When all counts are zero these divisions give NaN, and the total != 0 check below keeps
	    // them from being used. E.g. counts 1, 1, 2 give red 90, orange 90 and blue 180 degrees.
	    float total = (float)(threatenApps + optApps + healthyApps);
	    float degreeOfRed = threatenApps/total * 360;
	    float degreeOfOrange = optApps/total * 360;
	    float degreeOfBlue = healthyApps/total * 360;
		int width = bound.width();
		int height = bound.height();
		// E.g. a 600x800 clip gives diameter 420, offsets 90 and 190 and thickness 33, so the
		// inset is 123 and 223 and leaves a 354px square ring box.
		int diameter = (int)(Math.min(width, height) * sizeScale);
    	int xOffset = 0;
    	int yOffset = 0;
    	
    	if (width > diameter)
    		xOffset = (width - diameter)/2;
    	if (height > diameter)
    		yOffset = (height - diameter)/2;
    	
    	// Must be set before the inset and the stroke widths below, which both read it; the stroke
    	// is centered on the box edge, so half of it lies inside the box and half outside.
    	thickness = (int) (diameter * .08);
        if (debug == true)
            Log.d(TAG, "old bound: " + bound.toShortString());
    	bound.inset(xOffset + thickness, yOffset + thickness);
        if (debug == true)
            Log.d(TAG, "new bound: " + bound.toShortString());
    	
        ringRect.set(bound);
        
        redPaint.setStrokeWidth(thickness);
        bluePaint.setStrokeWidth(thickness);
        yellowPaint.setStrokeWidth(thickness);
        
        if (total != 0) {
            //draw the pie chart only if there are values for at least one of the slices
            if (degreeOfRed != 0 || degreeOfBlue != 0 || degreeOfOrange != 0) {
                if (degreeOfRed != 0) {
                    // Each slice starts 1 degree after its boundary and sweeps 1 degree less,
                    // leaving a 1-degree gap; red starts at three o'clock and runs clockwise.
                    redPath.addArc(ringRect, 1, degreeOfRed - 1);
                    canvas.drawPath(redPath, redPaint);
                }
                if (degreeOfOrange != 0) {
                    // Orange starts where red ends.
                    orangePath.addArc(ringRect, 1 + degreeOfRed, degreeOfOrange - 1);
                    canvas.drawPath(orangePath, yellowPaint);
                }
                if (degreeOfBlue != 0) {
                    // Blue is laid out backward from 360 so that it ends at three o'clock; with
                    // counts 1, 1, 2 it covers 181 to 360.
                    bluePath.addArc(ringRect, -degreeOfBlue + 360 + 1, degreeOfBlue - 1);
                    canvas.drawPath(bluePath, bluePaint);
                }
            }
            //draw lines, logo, and text
            drawLine(canvas, 0, degreeOfRed, threatenLogo, threatenApps,
                    getResources().getColor(R.color.red), width, height, redPath);
            // Each call appends a label rectangle to the path after the arc was stroked, so the
            // rectangle is not painted in the slice color, but it is hit-tested and outlined by
            // the highlight.
            drawLine(canvas, degreeOfRed, degreeOfRed + degreeOfOrange,
            		optimizableLogo, optApps, getResources().getColor(R.color.yellow),
            		width, height, orangePath);
            drawLine(canvas, -degreeOfBlue + 360, 360, healthyLogo, healthyApps,
            		getResources().getColor(R.color.neon_blue), width, height, bluePath);
            //draw the clicked slice
            if (indexSelected != -1 && listener != null) {
                // The highlight stroke is 20% wider than the slice, so its translucent edge spills
                // over both sides; it strokes the whole path, label rectangle included.
                selectedPaint.setStrokeWidth(thickness + (int)(thickness * .2));
                if (indexSelected == 0) canvas.drawPath(redPath, selectedPaint);
                else if (indexSelected == 1) canvas.drawPath(orangePath, selectedPaint);
                else canvas.drawPath(bluePath, selectedPaint);
                // Cleared right after painting, so the highlight lasts only until the next redraw,
                // such as the one ACTION_UP requests.
                indexSelected = -1;
            }
        }
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        final Point pos = new Point();
        pos.x = (int) event.getX();
        pos.y = (int) event.getY();
        // All three paths are checked in turn, so where areas overlap the later match (red, then
        // blue) sets indexSelected, and on ACTION_UP every slice containing the point gets
        // onClick.
        Region region = new Region();
        //operate on the orangePath first
        if (!orangePath.isEmpty()) {
            //test whether clicked inside the path
            region.setPath(orangePath, graphRegion);
            // The region holds the path's filled interior clipped to graphRegion, so an arc counts
            // as the area between it and its chord plus the label rectangle; the outer half of the
            // drawn stroke lies outside it.
            if (region.contains(pos.x, pos.y) && event.getAction() == MotionEvent.ACTION_DOWN) {
                if (debug == true)
                    Log.d(TAG, "clicked down on orange!");
                indexSelected = 1;
            }
            else if (event.getAction() == MotionEvent.ACTION_UP && region.contains(pos.x, pos.y) && listener != null) {
                // Fires whenever the finger lifts inside the slice, even if the press started
                // elsewhere.
                listener.onClick(1);
            }
        }
        //operate on the redPath
        if (!redPath.isEmpty()) {
            //test whether clicked inside the path
            region.setPath(redPath, graphRegion);
            if (region.contains(pos.x, pos.y) && event.getAction() == MotionEvent.ACTION_DOWN) {
                if (debug == true)
                    Log.d(TAG, "clicked down on red!");
                indexSelected = 0;
            }
            else if (event.getAction() == MotionEvent.ACTION_UP && region.contains(pos.x, pos.y) && listener != null) {
                listener.onClick(0);
            }
        }
        //operate on the bluePath
        if (!bluePath.isEmpty()) {
            //test whether clicked inside the path
            region.setPath(bluePath, graphRegion);
            if (region.contains(pos.x, pos.y) && event.getAction() == MotionEvent.ACTION_DOWN) {
                if (debug == true)
                    Log.d(TAG, "clicked down on blue!");
                indexSelected = 2;
            }
            else if (event.getAction() == MotionEvent.ACTION_UP && region.contains(pos.x, pos.y) && listener != null) {
                listener.onClick(2);
            }
        }
        //redraw on touch down or up
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            postInvalidate();
        }
        // Consuming every event, ACTION_DOWN included, is what keeps later moves and the ACTION_UP
        // coming to this view.
        return true;
    }
    
    /**
     * Without a listener, taps neither call back nor draw the highlight.
     */
    public void setOnSliceClickedListener(OnSliceClickedListener listener) {
        this.listener = listener;
    }
    
    /**
     * The argument order is healthy, optimizable, threatened, the reverse of the listener indices;
     * postInvalidate lets this be called off the UI thread.
     */
    public void setValues(int healthy, int optimizable, int threaten) {
        healthyApps = healthy;
        optApps = optimizable;
        threatenApps = threaten;
        postInvalidate();
    }

    public interface OnSliceClickedListener {
        /**
         * Called when a slice has been clicked
         * 
         * @param index: 0 means clicked on the threaten slice, 1 means on the optimizable slice, 2 means on healthy
         */
        void onClick(int index);
    }
}
