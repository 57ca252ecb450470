/*
 * setProgress stores the value and asks for a redraw. onDraw fits a ring to the smaller side and
 * draws a full grey track, then a title_bar coloured arc clockwise from the top, and finally the
 * whole-number percentage centred inside.
 */
package com.dalneto.cfjr.weigth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalneto.cfjr.R;

/**
 * A ring showing a percentage (0-100): grey track, coloured arc and "NN%" in the middle.
 */
public class RoundProgressBar extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private double progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(double progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = 4 * getResources().getDisplayMetrics().density;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Inset by half the stroke so the ring's outer edge meets the view's bounds.
		float radius = Math.min(cx, cy) - stroke / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(getResources().getColor(R.color.title_bar));
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// Starts at -90 degrees, the top; a progress of 25 sweeps 90 degrees.
		canvas.drawArc(oval, -90, (float) (360 * progress / 100), false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(radius / 2);
		paint.setTextAlign(Paint.Align.CENTER);
		// Shifting by half of descent plus ascent centres the text on cy; the cast drops the
		// fraction, so 99.9 shows 99%.
		canvas.drawText((int) progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
