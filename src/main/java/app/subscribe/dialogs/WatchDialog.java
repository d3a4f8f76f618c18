/*
 * Shows a full-screen prompt whose action view starts a rewarded ad through RewardedManager. The
 * manager's finish callback stores whether the ad finished in watched and dismisses the dialog.
 * The close view dismisses without changing watched.
 */
package app.subscribe.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dorrilia.huk.seven.R;

import app.ads.RewardedManager;
import app.dialog.ButtonDialogFragment;

/**
 * Starts the reward flow on click and records whether it finished.
 */
public class WatchDialog extends ButtonDialogFragment {
    public RewardedManager watchHelper;
    /**
     * Stays false unless the finish callback reports true. A later callback with false sets it
     * back to false.
     */
    public boolean watched;

    public WatchDialog() {
        super(R.layout.dialog_watch);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialog = inflater.inflate(layoutId, container, false);

        // A new manager and callback are made each time the view is created, so taps reach only
        // the manager of the current view.
        watchHelper = new RewardedManager();
        watchHelper.rewardCallback = new RewardedManager.FinishCallback() {
            @Override
            public void onFinished(boolean finished) {
                watched = finished;
                dismiss();
            }
        };

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.findViewById(R.id.textView20).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watchHelper.showRewarded();
            }
        });

        return dialog;
    }
}
