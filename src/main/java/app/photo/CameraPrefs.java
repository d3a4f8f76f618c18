package app.photo;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrilia.huk.seven.base.SevenApplication;

public class CameraPrefs {
    /**
     * The preferences are loaded when the class is first used.
     */
    public static SharedPreferences prefs = SevenApplication.instance.getSharedPreferences("app_config_camera", Context.MODE_PRIVATE);

    public static String buildPhotoTag(int count, int index) {
        // Example: count 3, index 1 gives _type:photoabcEdit,count:3,index:1.
        return String.format("_type:photoabcEdit,count:%d,index:%d", count, index);
    }
}
