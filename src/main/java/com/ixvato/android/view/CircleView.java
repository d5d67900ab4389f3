/*
 * Draws one shaded disc centered in the view, half the size of its smaller side, filled with a
 * vertical two-color gradient that is rebuilt whenever the view's size changes.
 */
package com.ixvato.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ixvato.android.R;

public class CircleView extends View {
    static final String TAG = "CircleView";
    private boolean debug = false;
    
    /**
     * Static, so every instance shares it: it is both the paint's stroke width and the extra inset
     * taken from each side.
     */
    private static int shadeThickness = 20;
    /**
     * Disc diameter as a fraction of the smaller clip side.
     */
    private static float sizeScale = 0.5f;

    public int radius = 50;
    
    private RectF shadeRingRect = new RectF();
    private Paint shadeRingPaint = new Paint();

	public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadeRingPaint.setStrokeCap(Paint.Cap.BUTT);
        shadeRingPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shadeRingPaint.setAntiAlias(true);
        shadeRingPaint.setStrokeWidth(shadeThickness);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
        // the shading runs over the view's height, known only once it is laid out
        shadeRingPaint.setShader(new LinearGradient(0, 0, 0, h, 
        		getResources().getColor(R.color.shadowGradientStart),
        		getResources().getColor(R.color.shadowGradientEnd), 
        		Shader.TileMode.MIRROR));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Rect bound = canvas.getClipBounds();
		int width = bound.width();
		int height = bound.height();
		// E.g. a 400x300 clip gives diameter 150 and offsets 125 and 75, so the inset is 145 and
		// 95 and leaves a 110px square, which makes the radius 55.
		int diameter = (int)(Math.min(width, height) * sizeScale);
    	int xOffset = 0;
    	int yOffset = 0;
    	
    	if (width > diameter)
    		xOffset = (width - diameter)/2;
    	if (height > diameter)
    		yOffset = (height - diameter)/2;
    	
        if (debug == true)
            Log.d(TAG, "old bound: " + bound.toShortString());
    	bound.inset(xOffset + shadeThickness, yOffset + shadeThickness);
        if (debug == true)
            Log.d(TAG, "new bound: " + bound.toShortString());
    	
        shadeRingRect.set(bound);
        
        // The center comes from the clip size, not from the inset box; FILL_AND_STROKE adds half
        // the 20px stroke, so this disc reaches radius 65.
        canvas.drawCircle(width/2, height/2, shadeRingRect.width()/2, shadeRingPaint);
	}
}
