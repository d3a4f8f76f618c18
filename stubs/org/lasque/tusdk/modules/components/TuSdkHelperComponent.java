// Stand-in for TuSDK's helper component: shows a TuSDK fragment over the activity.
package org.lasque.tusdk.modules.components;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import org.lasque.tusdk.impl.activity.TuFragment;

public class TuSdkHelperComponent {
    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    public Activity activity() {
        return activity;
    }

    /**
     * Ignores filpModal and adds the fragment to this activity's back stack, rather than opening a
     * new activity.
     */
    public void presentModalNavigationActivity(TuFragment fragment, boolean filpModal) {
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).addToBackStack(null).commitAllowingStateLoss();
    }
}
