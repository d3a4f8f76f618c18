/*
 * Progress dialog tied to the activity on top of ActivityStack at construction, with a fixed wait
 * message; dismissSafely logs dismiss failures instead of throwing.
 */
package app.dialog;

import android.app.ProgressDialog;

import app.tusdk.hooks.ActivityStack;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog() {
        super(ActivityStack.instance.getTopActivity());
        setMessage("Please wait ...");
    }

    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
