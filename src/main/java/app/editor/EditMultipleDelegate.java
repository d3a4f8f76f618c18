/*
 * When an earlier component finishes with a result and no error, opens the multi-image editor on
 * that result's image, file and stored info. The editor is built from the previous fragment when
 * there is one, and otherwise from the helper component's activity. Its option disables a set of
 * edit modules chosen by fullFeatures. When the editor completes, non-members see an interstitial
 * after 800 ms.
 */
package app.editor;

import app.ads.InterstitialManager;
import app.subscribe.dialogs.membership.MembershipChecker;

import com.dorrilia.huk.seven.MainActivity;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;

public class EditMultipleDelegate implements TuSdkComponent.TuSdkComponentDelegate {
	public final MainActivity activity;
	public final TuSdkHelperComponent component;
	/**
	 * When true, the editor gets more modules disabled than when false; see the two branches
	 * below.
	 */
	public final boolean fullFeatures;

	public EditMultipleDelegate(MainActivity activity, TuSdkHelperComponent component, boolean fullFeatures) {
		this.activity = activity;
		this.component = component;
		this.fullFeatures = fullFeatures;
	}

	@Override
	public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
		// A null result or any error skips editing entirely, so no editor opens.
		if (result != null && error == null) {
			// callback when editing finished
			TuSdkComponent.TuSdkComponentDelegate finishListener = new TuSdkComponent.TuSdkComponentDelegate() {
				@Override
				public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
					// This listener only handles the ad; the edited image is not passed on from
					// here.
					if (!MembershipChecker.getInstance().isMember()) {
						InterstitialManager.instance.showWithDelay(800L);
					}
					
				}
				
			};

			// Create the multi-edit component with the finish callback
			TuEditMultipleComponent pictureComponent;
			// Building from lastFragment opens the editor from that fragment; without one, the
			// helper component's activity is used.
			if (lastFragment == null) {
				pictureComponent = TuSdkGeeV1.editMultipleCommponent(component.activity(), finishListener);
			} else {
				pictureComponent = TuSdkGeeV1.editMultipleCommponent(lastFragment, finishListener);
			}

			// Set editing options
			TuEditMultipleOption option = pictureComponent.componentOption().editMultipleOption();

			if (fullFeatures) {
				// disable most editing modules
				option.disableModule(TuEditActionType.TypeCuter);
				option.disableModule(TuEditActionType.TypeFilter);
				option.disableModule(TuEditActionType.TypeSticker);
				option.disableModule(TuEditActionType.TypeText);
				option.disableModule(TuEditActionType.TypeSmudge);
				option.disableModule(TuEditActionType.TypeAdjust);
				option.disableModule(TuEditActionType.TypeWipeFilter);

				option.disableModule(TuEditActionType.TypeSharpness);
				option.disableModule(TuEditActionType.TypeVignette);
				option.disableModule(TuEditActionType.TypeHolyLight);
				option.disableModule(TuEditActionType.TypeHDR);

				option.disableModule(TuEditActionType.TypeHolyLight);

				option.disableModule(TuEditActionType.TypeTurn);
				option.disableModule(TuEditActionType.TypeEdit);

				option.disableModule(TuEditActionType.TypePaint);
				option.disableModule(TuEditActionType.TypeAperture);
			} else {
				// Only seven modules are disabled here, so cutter, filter, sticker, text, adjust,
				// turn, edit and paint are not disabled by this delegate.
				option.disableModule(TuEditActionType.TypeSmudge);

				option.disableModule(TuEditActionType.TypeVignette);
				option.disableModule(TuEditActionType.TypeHolyLight);
				option.disableModule(TuEditActionType.TypeHDR);
				option.disableModule(TuEditActionType.TypeSharpness);
				option.disableModule(TuEditActionType.TypeWipeFilter);

				option.disableModule(TuEditActionType.TypeAperture);
			}
			// Set the image to be edited and show the component
			pictureComponent.setImage(result.image).setImageSqlInfo(result.imageSqlInfo).setTempFilePath(result.imageFile)
					.setAutoDismissWhenCompleted(true).showComponent();
		}
	}
}
