/*
 * Toggles a shared popup menu under whichever view is clicked. The menu's tag records the view it
 * is anchored to. Clicking that view again hides the menu; clicking another view deselects the old
 * anchor, moves the menu beneath the new one and re-tags it.
 */
package app.editor;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.dorrilia.huk.seven.PictureEditCollageActivity;

public class PopupAnchorClickListener implements View.OnClickListener {
	public final PictureEditCollageActivity activity;
	public PopupAnchorClickListener(PictureEditCollageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		View anchor = (View)activity.menuLayout.getTag();
		if (anchor == v) {
			activity.menuLayout.setTag(null);
			activity.menuLayout.setVisibility(View.GONE);
			v.setSelected(false);
			return;
		}
		if (anchor != null) {
			anchor.setSelected(false);
		}
		v.setSelected(true);
		int[] location = new int[2];
		v.getLocationInWindow(location);
		// An unmeasured menu is measured with a loose bound, so its width is known before
		// centering.
		if (activity.menuLayout.getMeasuredWidth() == 0) {
			int widthSpec = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
			activity.menuLayout.measure(widthSpec, heightSpec);
		}
		// Place the menu below the clicked view, centered on it and kept within the screen width
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)activity.menuLayout.getLayoutParams();
		// The view's bottom edge in window coordinates, less the activity's top offset, plus a 10
		// dp gap, becomes the top margin.
		float top = v.getHeight() + location[1] - activity.getTopOffset();
		layoutParams.topMargin = (int)(Resources.getSystem().getDisplayMetrics().density * 10.0F + top);
		// Example: a 100 px view at x=50 with a 300 px menu gives 50 - 100 = -50, which is clamped
		// to 0.
		int left = location[0] - (activity.menuLayout.getMeasuredWidth() - v.getWidth()) / 2;
		layoutParams.leftMargin = left;
		if (left < 0) {
			layoutParams.leftMargin = 0;
		} else if (left > Resources.getSystem().getDisplayMetrics().widthPixels - activity.menuLayout.getMeasuredWidth()) {
			layoutParams.leftMargin = Resources.getSystem().getDisplayMetrics().widthPixels - activity.menuLayout.getMeasuredWidth();
		}
		activity.menuLayout.setLayoutParams(layoutParams);
		activity.menuLayout.setVisibility(View.VISIBLE);
		activity.menuLayout.setTag(v);
	}
}
