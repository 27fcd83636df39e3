package com.quadedor.dreamlife.ui.horizontallistview;

import java.util.LinkedList;
import java.util.Queue;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Lays its adapter's views out in one row, left to right, and scrolls the row when dragged or
 * flung. Only the views on screen are kept as children; views scrolled off are handed back to the
 * adapter as convertView.
 * <p>
 * A tap reaches the OnItemClickListener as onItemClick(list, row view, x, y): the last two
 * arguments are the touch point in the list's own coordinates, the space of the rows'
 * getLeft()/getTop(), so a listener can tell which part of the row was hit.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter = null;
	// Adapter positions just left of the first child and just right of the last child
	private int leftIndex = -1;
	private int rightIndex = 0;
	// How far the row is scrolled now, and how far it is to be scrolled at the next layout
	private int currentX = 0;
	private int nextX = 0;
	// The furthest scroll; unknown (MAX_VALUE) until the last view has been laid out
	private int maxX = Integer.MAX_VALUE;
	// Left edge of the first child, zero or less
	private int displayOffset = 0;
	private int selectedPosition = INVALID_POSITION;
	private boolean dataChanged = false;
	private final Queue<View> recycledViews = new LinkedList<View>();
	private Scroller scroller;
	private GestureDetector gestureDetector;

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Rebuilt at the next layout, keeping the scroll position
			dataChanged = true;
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			invalidate();
			requestLayout();
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureListener());
		gestureDetector.setOnDoubleTapListener(null);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
		requestLayout();
	}

	/**
	 * The row last tapped or passed to setSelection, while it is on screen.
	 */
	@Override
	public View getSelectedView() {
		return getChildAt(selectedPosition - leftIndex - 1);
	}

	@Override
	public void setSelection(int position) {
		selectedPosition = position;
	}

	private void reset() {
		leftIndex = -1;
		rightIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller.forceFinished(true);
		removeAllViewsInLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			int oldCurrentX = currentX;
			reset();
			nextX = oldCurrentX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}

		// How far the views move this time; positive moves them right
		int dx = currentX - nextX;
		removeNonVisibleViews(dx);
		fillList(dx);
		positionViews(dx);
		currentX = nextX;

		// A fling goes on over the next layouts
		if (!scroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		// A view's own size is kept; a wrapped one gets at most the list's size
		child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), 0, params.width),
				getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST), 0, params.height));
	}

	private void fillList(int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);

		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		while (rightEdge + dx < getWidth() && rightIndex < adapter.getCount()) {
			View child = adapter.getView(rightIndex, recycledViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();

			// The whole row is now known: the furthest scroll puts its end at the right edge
			if (rightIndex == adapter.getCount() - 1) {
				maxX = Math.max(currentX + rightEdge - getWidth(), 0);
			}
			rightIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		while (leftEdge + dx > 0 && leftIndex >= 0) {
			View child = adapter.getView(leftIndex, recycledViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftIndex--;
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleViews(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			recycledViews.offer(child);
			removeViewInLayout(child);
			leftIndex++;
			child = getChildAt(0);
		}

		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycledViews.offer(child);
			removeViewInLayout(child);
			rightIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionViews(int dx) {
		if (getChildCount() > 0) {
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The row's own views see the touch too, but the gestures are always the list's
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops a fling
			scroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			nextX += (int) distanceX;
			requestLayout();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
			requestLayout();
			return true;
		}

		/**
		 * Every tap is reported at once, so two quick taps on a row reach the listener as two.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Rect viewRect = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.getHitRect(viewRect);
				if (viewRect.contains((int) e.getX(), (int) e.getY())) {
					selectedPosition = leftIndex + 1 + i;
					OnItemClickListener listener = getOnItemClickListener();
					if (listener != null) {
						listener.onItemClick(HorizontialListView.this, child, (int) e.getX(), (long) e.getY());
					}
					return true;
				}
			}
			return false;
		}
	}
}
