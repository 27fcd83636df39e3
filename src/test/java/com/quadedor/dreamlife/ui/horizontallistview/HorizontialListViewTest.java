/*
 * Places the list at 250 × 200 in a FrameLayout on a bare activity, fed five 100-pixel-wide rows
 * each tagged with its position. It records every item click, then feeds hand-built MotionEvents
 * to the list to check layout, taps, drags and flings. The listener's int and long arguments are
 * expected to hold the touch x and y rather than a position and an id; callers use them for their
 * own hit test. Every event shares the down time captured after setup, offset by its own delay in
 * milliseconds.
 */
package com.quadedor.dreamlife.ui.horizontallistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The item lists of the shop, closet, dress-up, salon, cafe and friends screens: five 100 px rows
 * in a 250 px wide list.
 */
@RunWith(RobolectricTestRunner.class)
public class HorizontialListViewTest {
	private HorizontialListView list;
	private View tapped;
	private int tapX;
	/**
	 * A long, because the listener's fourth parameter is a long.
	 */
	private long tapY;
	private int taps;
	private long time;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new HorizontialListView(activity, Robolectric.buildAttributeSet().build());
		FrameLayout root = new FrameLayout(activity);
		root.addView(list, new FrameLayout.LayoutParams(250, 200));
		activity.setContentView(root);
		list.setAdapter(new BaseAdapter() {
			public int getCount() { return 5; }
			public Object getItem(int position) { return position; }
			public long getItemId(int position) { return position; }
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView != null ? convertView : new View(parent.getContext());
				row.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
				row.setTag(position);
				return row;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int x, long y) {
				tapped = view;
				tapX = x;
				tapY = y;
				taps++;
			}
		});
		// Runs the pending layout pass so the rows exist before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
		time = SystemClock.uptimeMillis();
	}

	private void touch(int action, float x, long at) {
		// y is fixed at 150, which lies in the lower half of the 200-pixel rows.
		MotionEvent e = MotionEvent.obtain(time, time + at, action, x, 150, 0);
		list.dispatchTouchEvent(e);
		e.recycle();
	}

	private void tap(float x) {
		touch(MotionEvent.ACTION_DOWN, x, 0);
		touch(MotionEvent.ACTION_UP, x, 50);
	}

	@Test
	public void laysRowsOutSideBySideAndReportsATapAsTheTouchPoint() {
		// Only rows 0 to 2 fit in 250 px: 0–100, 100–200 and a partial 200–250.
		assertEquals(3, list.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(i, list.getChildAt(i).getTag());
			assertEquals(i * 100, list.getChildAt(i).getLeft());
			assertEquals(200, list.getChildAt(i).getHeight());
		}
		// x = 150 falls in row 1, which spans 100 to 200.
		tap(150);
		assertEquals(1, tapped.getTag());
		assertEquals(150, tapX);
		assertEquals(150L, tapY);
		// the callers' hit test: the point lies in the lower half of the tapped row
		assertTrue(tapX >= tapped.getLeft() && tapX < tapped.getRight() && tapY > tapped.getTop() + tapped.getHeight() / 2);
		// a quick second tap (the shop's buy) is a tap too
		touch(MotionEvent.ACTION_DOWN, 150, 150);
		touch(MotionEvent.ACTION_UP, 150, 200);
		assertEquals(2, taps);
	}

	@Test
	public void aDragMovesTheRowsAndTapsFollowThem() {
		// Dragging from 200 to 50 moves the rows 150 px left. Row 0, at −150 to −50, drops out,
		// and row 1 becomes the first child at 100 − 150 = −50.
		touch(MotionEvent.ACTION_DOWN, 200, 0);
		touch(MotionEvent.ACTION_MOVE, 150, 1000);
		touch(MotionEvent.ACTION_MOVE, 50, 2000);
		shadowOf(Looper.getMainLooper()).idle();
		// 150 px dragged: row 1 shows from -50, row 2 from 50
		assertEquals(1, list.getChildAt(0).getTag());
		assertEquals(-50, list.getChildAt(0).getLeft());
		// Shifting the base time by 5 s makes this tap a separate gesture well after the drag.
		time += 5000;
		// x = 60 now lies in row 2, which spans 50 to 150 after the scroll.
		tap(60);
		assertEquals(2, tapped.getTag());
		assertEquals(50, tapped.getLeft());
	}

	@Test
	public void aFlingScrollsOnToTheEnd() {
		// Moving 140 px in 30 ms is fast enough to fling.
		touch(MotionEvent.ACTION_DOWN, 240, 0);
		touch(MotionEvent.ACTION_MOVE, 200, 10);
		touch(MotionEvent.ACTION_MOVE, 150, 20);
		touch(MotionEvent.ACTION_UP, 100, 30);
		// Five seconds of main-looper time let the fling animation run to its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// the last row ends at the list's right edge
		View last = list.getChildAt(list.getChildCount() - 1);
		assertEquals(4, last.getTag());
		// Five rows make 500 px of content, so the scroll stops at 250 px, with row 4's right edge
		// at the list's 250-pixel edge.
		assertEquals(250, last.getRight());
	}
}
