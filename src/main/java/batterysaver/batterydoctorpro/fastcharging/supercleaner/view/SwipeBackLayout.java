/*
 * Wraps a ViewDragHelper that lets any child be dragged sideways, and intercepts touches whenever
 * the helper claims the gesture. On release, the drag either fires the listener or animates the
 * child back to the left edge. computeScroll advances that animation frame by frame until it
 * settles.
 */
package batterysaver.batterydoctorpro.fastcharging.supercleaner.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout whose content follows a drag to the right. Let go past a third of the width, or flung
 * that way, it calls its listener; otherwise the content slides back.
 */
public class SwipeBackLayout extends FrameLayout {
	private final ViewDragHelper dragHelper;
	private BackSwipeListener listener;

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				// Any child can be captured, so whichever child is under the finger follows the
				// drag.
				return true;
			}

			@Override
			public int getViewHorizontalDragRange(View child) {
				return getWidth();
			}

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				// Keeps the left edge between 0 and the layout width, so the content never moves
				// left of its start. With a width of 900, a left of -50 becomes 0 and 1200 becomes
				// 900.
				return Math.max(0, Math.min(left, getWidth()));
			}

			@Override
			public void onViewReleased(View child, float xvel, float yvel) {
				// The threshold uses integer division: a width of 900 gives 300, so a release at
				// left 301 counts, as does any rightward fling faster than the helper's minimum
				// velocity. With no listener, the content always slides back.
				if (listener != null && (child.getLeft() > getWidth() / 3 || xvel > dragHelper.getMinVelocity())) {
					listener.onSwipeBack();
				} else if (dragHelper.settleCapturedViewAt(0, child.getTop())) {
					postInvalidateOnAnimation();
				}
			}
		});
	}

	public void setSwipeBackListener(BackSwipeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return dragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		// Returning true keeps the rest of the gesture coming to this layout, so the helper sees
		// the move and up events.
		return true;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	/** Finishes its activity on a swipe back. */
	public static class BackSwipeListener {
		private final Activity activity;

		public BackSwipeListener(Activity activity) {
			this.activity = activity;
		}

		public void onSwipeBack() {
			activity.finish();
		}
	}
}
