/*
 * Shows a full-screen trial offer whose title and message come from two resource-id fields, logs a
 * view event, and posts a RedeemCountdownTask that writes the time left into the timer views and
 * dismisses the dialog at zero. Tapping the offer area queries MembershipChecker and dismisses
 * when the query completes, logging a start event only on success. The back view dismisses at
 * once.
 */
package app.subscribe.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.analytics.answers.AnswersEvent;
import app.analytics.answers.AnswersLoggerProvider;

import com.dorrilia.huk.seven.R;

import java.util.List;

import app.dialog.ButtonDialogFragment;
import app.async.TaskExecutor;
import app.async.TaskFuture;
import app.subscribe.dialogs.membership.MembershipChecker;
import app.photo.PriceLabel;
import app.tusdk.hooks.ActivityStack;
import billing.PurchaseItem;

/**
 * Trial offer dialog with a countdown that closes it.
 */
public class RedeemDialog extends ButtonDialogFragment {
    public TextView minuteView;
    public TextView secondView;

    /**
     * Starts at one minute. The countdown task writes the time left back here on every tick, so a
     * view created again starts its new task from what was left, not from a full minute.
     */
    public long countdownMillis = 1000 * 60;
    /**
     * Both ids are read only in onCreateView, so they must be set before the view is created to
     * take effect.
     */
    public int titleResId= R.string.subscribe_page_3;
    public int messageResId= R.string.subscribe_page_22;

    public RedeemDialog() {
        super(R.layout.ui_dialog_redeem);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialog = inflater.inflate(layoutId, container, false);

        PriceLabel.show(dialog.findViewById(R.id.textView11));

        // These must be assigned before the countdown task is posted below, because every tick
        // writes text into them.
        minuteView = dialog.findViewById(R.id.min);
        secondView = dialog.findViewById(R.id.sec);

        TextView title = dialog.findViewById(R.id.colorsTextView);
        TextView message = dialog.findViewById(R.id.textView8);

        title.setText(titleResId);
        message.setText(messageResId);

        AnswersLoggerProvider.logger.logEvent(new AnswersEvent("TRIAL2_VIEW"));

        dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.findViewById(R.id.linearLayout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswersLoggerProvider.logger.logEvent(new AnswersEvent("TRIAL2_CLICK"));

                MembershipChecker.getInstance().query(ActivityStack.ContextGetter.getContext(), "com.sevencamerayear.com").addListener(new TaskFuture.Completion<List<PurchaseItem>>() {
                    @Override
                    public void complete(TaskFuture<List<PurchaseItem>> result) {
                        if(result.isSuccess()){
                            AnswersLoggerProvider.logger.logEvent(new AnswersEvent("START_TRIAL2"));
                        }
                        // Dismisses whether the query succeeded or failed.
                        dismiss();
                    }
                });
            }
        });

        RedeemCountdownTask countdownTask = new RedeemCountdownTask(this, countdownMillis);
        TaskExecutor.getInstance().post(countdownTask);

        return dialog;
    }
}
