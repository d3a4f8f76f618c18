/*
 * Receives the result of a photo component for the collage activity. On an error it finishes the
 * activity; otherwise it passes the result to the callback only when the result holds a picture
 * for the configured mode.
 */
package app.editor;

import app.photo.ResultCallback;

import com.dorrilia.huk.seven.PictureEditCollageActivity;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class CollageResultDelegate implements TuSdkComponent.TuSdkComponentDelegate {
	public final PictureEditCollageActivity activity;
	public final int resultMode;
	public final ResultCallback callback;
	public CollageResultDelegate(PictureEditCollageActivity activity, int resultMode, ResultCallback callback) {
		this.activity = activity;
		this.resultMode = resultMode;
		this.callback = callback;
	}

	@Override
	public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
		if (error != null) {
			activity.finish();
			return;
		}
		// resultMode 1 expects a single picture in imageSqlInfo, and any other value expects a
		// non-empty images list; a missing picture leaves the callback uncalled.
		if (resultMode == 1) {
			// Single picture mode
			if (result.imageSqlInfo != null) {
				if (callback != null) {
					callback.onSuccess(result);
				}
			}
		} else {
			// Multi picture mode
			if (result.images != null && result.images.size() > 0) {
				// return results
				if (callback != null) {
					callback.onSuccess(result);
				}
			}
		}
	}

}
