/*
 * Tracks one stroke at a time over a 3x3 grid. onTouchEvent records the touched cells in pattern,
 * and onDraw paints the dots, the joined path and, while drawing, a line to the finger. Lifting
 * the finger hands a copy of pattern to OnPatternListener. The finished pattern stays on screen
 * until clearPattern or the next touch-down resets it. Hit testing and drawing both use centerX
 * and centerY, which derive from the current width and height.
 */
package com.dalneto.cfjr.weigth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots for drawing a gesture pattern. Cells are numbered 0 to 8 row by row; each cell
 * the finger passes over is added once, and on lifting the finger the pattern goes to the listener.
 */
public class LockPatternView extends View {

	public interface OnPatternListener {
		void onPatternDetected(List<Integer> pattern);
	}

	private static final int ACCENT = 0xFFD9472B;

	/**
	 * Cells in the order touched, with no repeats; onDraw reads it, so it also sets what is
	 * painted.
	 */
	private final List<Integer> pattern = new ArrayList<Integer>();
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;
	private boolean drawing;
	private float fingerX, fingerY;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(ACCENT);
		linePaint.setStrokeWidth(8);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void clearPattern() {
		pattern.clear();
		drawing = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Square: as wide as allowed, no higher than allowed.
		int size = MeasureSpec.getSize(widthMeasureSpec);
		// Under an UNSPECIFIED height the width alone sets the side.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(size, size);
	}

	private float centerX(int cell) {
		// Example: on a 300 px wide view, cell 4 (column 1) is centred at (1 + 0.5) * 300 / 3 =
		// 150.
		return (cell % 3 + 0.5f) * getWidth() / 3;
	}

	private float centerY(int cell) {
		return (cell / 3 + 0.5f) * getHeight() / 3;
	}

	/** The cell whose dot area (a third of the cell around its centre) holds the point, or -1. */
	private int cellAt(float x, float y) {
		// On 300x300 this is 33.3 px either side of a centre, a box 66.7 px across in each 100 px
		// cell; points between boxes give -1.
		float radius = Math.min(getWidth(), getHeight()) / 9f;
		for (int i = 0; i < 9; i++) {
			if (Math.abs(x - centerX(i)) <= radius && Math.abs(y - centerY(i)) <= radius) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		fingerX = event.getX();
		fingerY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each touch-down starts a new pattern, replacing the one still shown from the last
			// stroke.
			pattern.clear();
			drawing = true;
			// 按下的点也要算入
		case MotionEvent.ACTION_MOVE:
			int cell = cellAt(fingerX, fingerY);
			if (cell >= 0 && !pattern.contains(cell)) {
				pattern.add(cell);
			}
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			// A stroke that hits no dot is not reported; passing a copy keeps the listener's list
			// apart from later clearing.
			if (!pattern.isEmpty() && listener != null) {
				listener.onPatternDetected(new ArrayList<Integer>(pattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPattern();
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Half the hit radius: on 300x300 each dot has a radius of 16.7 px.
		float radius = Math.min(getWidth(), getHeight()) / 18f;
		for (int i = 0; i < 9; i++) {
			dotPaint.setColor(pattern.contains(i) ? ACCENT : Color.GRAY);
			canvas.drawCircle(centerX(i), centerY(i), radius, dotPaint);
		}
		for (int i = 1; i < pattern.size(); i++) {
			canvas.drawLine(centerX(pattern.get(i - 1)), centerY(pattern.get(i - 1)),
					centerX(pattern.get(i)), centerY(pattern.get(i)), linePaint);
		}
		if (drawing && !pattern.isEmpty()) {
			int last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, linePaint);
		}
	}
}
