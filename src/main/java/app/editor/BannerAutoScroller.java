/*
 * Moves the activity's pager forward one page on each run, wrapping to the first page after the
 * last, and reposts itself on the activity's handler until the activity is destroyed.
 */
package app.editor;

import com.dorrilia.huk.seven.MainActivity;

public class BannerAutoScroller implements Runnable {
	public final MainActivity activity;
	public BannerAutoScroller(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isDestroyed()) {
			return;
		}
		if (activity.pager != null) {
			// With 4 pages, item 3 wraps back to 0.
			if ((activity.pager.getCurrentItem() + 1) >= activity.pager.getAdapter().getCount()) {
				activity.pager.setCurrentItem(0);
			} else {
				activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
			}
		}
		// Stay longer on the last item of each round
		if (activity.pager != null && activity.pager.getCurrentItem() % activity.adapter.images.size() == activity.adapter.images.size() - 1) {
			activity.handler.postDelayed(this, 5000);
		} else {
			activity.handler.postDelayed(this, 3000);
		}
	}
}
