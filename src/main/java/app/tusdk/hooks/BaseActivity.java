package app.tusdk.hooks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.RewardedManager;

import java.lang.ref.SoftReference;

/**
 * Base of the app's pages: status bar helpers and a no-op click handler for subclasses to override.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The rewarded manager whose ad is on screen.
     */
    public static SoftReference<RewardedManager> activeHolder;

    @Override
    public void onClick(View v) {
    }

    /**
     * true: dark status bar icons for a light background; false: light icons.
     */
    public void setLightStatusBar(boolean light) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Window y of the content root's padded top, where its children's top margins count from.
     */
    public int getTopOffset() {
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        int[] location = new int[2];
        root.getLocationInWindow(location);
        return location[1] + root.getPaddingTop();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
