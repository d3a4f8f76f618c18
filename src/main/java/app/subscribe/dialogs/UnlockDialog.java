/*
 * Shows a full-screen unlock offer with a five-minute countdown run by UnlockCountdownTask. The
 * offer view sets unlocked and dismisses. The close view and the countdown reaching zero both
 * dismiss with unlocked left false.
 */
package app.subscribe.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrilia.huk.seven.R;

import app.dialog.ButtonDialogFragment;
import app.async.TaskExecutor;

/**
 * Unlock offer dialog with a countdown that closes it.
 */
public class UnlockDialog extends ButtonDialogFragment {
    /**
     * True only after the offer view is tapped. Reading it after dismissal tells which way the
     * dialog closed.
     */
    public boolean unlocked;

    public TextView minuteView;
    public TextView secondView;

    /**
     * 5 minutes is 300000 ms. The countdown task overwrites this with the time left on every tick,
     * so a recreated view resumes the remaining time.
     */
    public long countdownMillis = 1000 * 60 * 5;

    public UnlockDialog() {
        super(R.layout.ui_dialog_unlock);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialog = inflater.inflate(layoutId, container, false);

        minuteView = dialog.findViewById(R.id.min);
        secondView = dialog.findViewById(R.id.sec);

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.findViewById(R.id.textView20).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlocked = true;
                dismiss();
            }
        });

        UnlockCountdownTask countdownTask = new UnlockCountdownTask(this, countdownMillis);
        TaskExecutor.getInstance().post(countdownTask);

        return dialog;
    }
}
