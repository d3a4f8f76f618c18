// Stand-in for TuSDK's multi-edit component: a plain editor that hands back its input.
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleComponentOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuEditMultipleComponent extends TuSdkComponent {
    // The last editor shown, for tests to inspect its input and options.
    public static TuEditMultipleComponent lastShown;
    private final TuEditMultipleComponentOption option = new TuEditMultipleComponentOption();
    public final TuSdkResult input = new TuSdkResult();

    public TuEditMultipleComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    public TuEditMultipleComponentOption componentOption() {
        return option;
    }

    public TuEditMultipleComponent setImage(Bitmap image) {
        input.image = image;
        return this;
    }

    public TuEditMultipleComponent setImageSqlInfo(ImageSqlInfo info) {
        input.imageSqlInfo = info;
        return this;
    }

    public TuEditMultipleComponent setTempFilePath(File file) {
        input.imageFile = file;
        return this;
    }

    @Override
    public void showComponent() {
        // This stub shows no editing screen and finishes right away, so the result holds exactly
        // the image, record or file that was set; the real component lets the user edit first.
        lastShown = this;
        if (input.image == null && input.imageSqlInfo == null && input.imageFile == null) {
            finish(input, new Error("No image to edit"));
        } else {
            finish(input, null);
        }
    }
}
