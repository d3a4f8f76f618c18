package app.tusdk.hooks;

import com.obdaza.tusdk.impl.components.v.PicNStickerParamsLinearLayout;

/**
 * Registered by SdkInitializer; its presence turns on the ad badges of the param buttons.
 */
public class PicSelectListener implements PicNStickerParamsLinearLayout.OnSelectListener {
}
