// Stand-in for TuSDK's album: picks up to max image files of the device's picture folder.
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuAlbumMultipleComponent extends TuSdkComponent {
    public final int max;

    public TuAlbumMultipleComponent(Activity activity, TuSdkComponentDelegate delegate, int max) {
        super(activity, delegate);
        this.max = max;
    }

    /**
     * No album screen opens here: the first max image files, by sorted name, in the public
     * Pictures folder are picked, where TuSDK lets the user choose them.
     */
    @Override
    public void showComponent() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        TuSdkResult result = new TuSdkResult();
        result.images = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (result.images.size() < max && file.isFile()
                        && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    result.images.add(new ImageSqlInfo(file.getPath()));
                }
            }
        }
        if (result.images.isEmpty()) {
            finish(result, new Error("No image in the album"));
            return;
        }
        result.imageSqlInfo = result.images.get(0);
        result.imageFile = new File(result.imageSqlInfo.path);
        try (FileInputStream in = new FileInputStream(result.imageFile)) {
            result.image = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            finish(result, new Error(e));
            return;
        }
        finish(result, null);
    }
}
