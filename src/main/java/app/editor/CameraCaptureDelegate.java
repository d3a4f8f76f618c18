/*
 * Handles camera fragment callbacks: after each capture, users who are not members get an
 * interstitial shown with no delay, and the other callbacks do nothing.
 */
package app.editor;

import app.ads.InterstitialManager;
import app.subscribe.dialogs.membership.MembershipChecker;

import com.dorrilia.huk.seven.MainActivity;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;

public class CameraCaptureDelegate implements TuCameraFragment.TuCameraFragmentDelegate {
	public final MainActivity activity;
	
	public CameraCaptureDelegate(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result) {
		// Members skip the ad entirely, and the captured result itself is not used here.
		if (!MembershipChecker.getInstance().isMember()) {
			InterstitialManager.instance.showWithDelay(0L);
		}

	}
	
	@Override
	public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result) {
		return false;
	}
	/**
	 * Album requests and component errors are ignored, so neither changes any state.
	 */
	@Override
	public void onTuAlbumDemand(TuCameraFragment fragment) {
		
	}
	
	@Override
	public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
		
	}
	
}
