/*
 * onMeasure gives every child the full width, and onLayout places child i at i times that width,
 * so a page is shown by scrolling to its offset. onInterceptTouchEvent takes over a gesture once
 * it moves sideways beyond the touch slop. onTouchEvent then follows the finger with scrollBy and,
 * on lift, picks a page from the fling velocity or else the nearest page. snapToScreen animates
 * there through the Scroller, which computeScroll drives frame by frame, and reports a changed
 * page to PageListener.
 */
package com.dalneto.cfjr.weigth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pages, one child per page, each as wide as this view; a swipe or fling changes the
 * page.
 */
public class ScrollLayout extends ViewGroup {
	/**
	 * In pixels per second, the unit computeCurrentVelocity(1000) gives.
	 */
	private static final int SNAP_VELOCITY = 600;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int curScreen;
	private int touchSlop;
	private float downX;
	private float lastX;
	private boolean dragging;
	private PageListener pageListener;

	public interface PageListener {
		void page(int page);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	public int getCurScreen() {
		return curScreen;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// Otherwise the height is that of the tallest child.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Keeps the current page in view after the pages are rebuilt.
		if (curScreen >= getChildCount()) {
			// Example: on page 3 with only 2 pages left, curScreen becomes 1.
			curScreen = Math.max(0, getChildCount() - 1);
		}
		// Skipped during an animation or drag, so a relayout does not cut the motion short.
		if (scroller.isFinished() && !dragging) {
			scrollTo(curScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			// A touch that lands while a snap is still animating is taken at once.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			dragging = true;
			scrollBy((int) (lastX - x), 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			// A positive velocity is a swipe to the right, which goes back a page.
			if (velocity > SNAP_VELOCITY && curScreen > 0) {
				snapToScreen(curScreen - 1);
			} else if (velocity < -SNAP_VELOCITY && curScreen < getChildCount() - 1) {
				snapToScreen(curScreen + 1);
			} else {
				int width = getWidth();
				// Example: width 400 and scrollX 650 give (650 + 200) / 400 = 2, the page nearest
				// the view.
				snapToScreen(width == 0 ? curScreen : (getScrollX() + width / 2) / width);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}

	private void snapToScreen(int screen) {
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int delta = screen * getWidth() - getScrollX();
		// The duration in ms equals the distance in px, so 400 px takes 400 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		invalidate();
		// The listener hears only real page changes, not snaps back to the same page.
		if (screen != curScreen) {
			curScreen = screen;
			if (pageListener != null) {
				pageListener.page(curScreen);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Each frame moves to the Scroller's current position and asks for another frame until
			// the animation ends.
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
