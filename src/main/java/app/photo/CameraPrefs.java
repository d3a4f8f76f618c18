package app.photo;

import android.content.SharedPreferences;

import com.dorrilia.huk.seven.base.SevenApplication;

public class CameraPrefs {
    /**
     * Mode 0 is MODE_PRIVATE. The preferences are loaded when the class is first used.
     */
    public static SharedPreferences prefs = SevenApplication.instance.getSharedPreferences("app_config_camera", 0);

    public static String buildPhotoTag(int count, int index) {
        // Example: count 3, index 1 gives _type:photoabcEdit,count:3,index:1.
        return String.format("_type:photoabcEdit,count:%d,index:%d", count, index);
    }
}
