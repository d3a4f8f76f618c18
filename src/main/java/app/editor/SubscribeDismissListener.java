/*
 * When the unlock dialog is dismissed after being unlocked, opens the subscription page and
 * registers a callback that runs dismissAction once the page reports true. Dismissals without an
 * unlock do nothing.
 */
package app.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.subscribe.dialogs.UnlockDialog;
import app.tusdk.hooks.ActivityStack;
import app.photo.ResultCallback;

import com.dorrilia.huk.seven.MainActivity;
import com.dorrilia.huk.seven.base.SevenApplication;
import com.dorrilia.huk.seven.pays.SubscribeFuncPage;

public class SubscribeDismissListener implements DialogInterface.OnDismissListener {
	public final MainActivity activity;
	public final UnlockDialog unlockDialog;
	public final Runnable dismissAction;

	public SubscribeDismissListener(MainActivity activity, UnlockDialog unlockDialog, Runnable dismissAction) {
		this.activity = activity;
		this.unlockDialog = unlockDialog;
		this.dismissAction = dismissAction;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		if (this.unlockDialog.unlocked) {
			// The callback is stored in a static field of the page, so a later registration
			// replaces it; the data must be a non-null Boolean, or the unboxing cast throws.
			SubscribeFuncPage.resultCallback = new ResultCallback() {
				@Override
				public void onSuccess(Object data) {
					boolean result = (boolean) data;
					if (result) {
						dismissAction.run();
					}
				}
			};
			Intent intent = new Intent();
			Context context = ActivityStack.instance.getTopActivity();
			// Without a foreground activity, start from the application context in a new task
			if (context == null) {
				context = SevenApplication.instance;
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// The intent names the page class directly, so no intent filter is involved.
			intent.setClass(context, SubscribeFuncPage.class);
			context.startActivity(intent);
		}
	}
}
