/*
 * Dialog fragment whose layout id, button ids and item lists survive recreation through the
 * saved-state bundle. onStart makes the window wrap-content, centered and dimmed to 0.8, then lets
 * applyLayoutParams adjust it before it is applied. Actions requested while the fragment is not
 * resumed are queued and drained in onResume. show attaches the fragment to the top activity's
 * fragment manager, and onDismiss fans out to every registered dismiss listener.
 */
package app.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.tusdk.hooks.ActivityStack;

import com.dorrilia.huk.seven.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ButtonDialogFragment extends DialogFragment implements View.OnClickListener {

    public int layoutId;

    /**
     * Actions queued while not resumed; onResume runs them in FIFO order.
     */
    public LinkedList<Runnable> pendingActions = new LinkedList<>();

    public boolean closeButton = false;

    public int leftButtonId = 0;

    public int rightButtonId = 0;

    public int backgroundId = 0;

    public int buttonId = 0;

    public ArrayList<String> stringItems;
    public ArrayList<Integer> integerItems;
    public ArrayList<Integer> ids;

    /**
     * Created lazily on the first registration; while it is null, onDismiss returns early.
     */
    public List<DialogInterface.OnDismissListener> dismissListeners;

    /**
     * Appends rather than replaces: every listener added runs, in order, on dismiss.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dismissListeners == null)
            dismissListeners = new ArrayList<>();
        dismissListeners.add(listener);
    }

    public ButtonDialogFragment(int layoutId) {
        super();
        this.layoutId = layoutId;
        setCancelable(true);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
        }
        // setStyle has to happen before the dialog is built, so it is called at construction.
        setStyle(STYLE_NORMAL, R.style.SevenDialog);
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.dimAmount = 0.8f;
            // Runs after the defaults above, so subclass values override them, and before
            // setAttributes, so they take effect.
            applyLayoutParams(layoutParams);

            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.SevenDialogAnim);
        }
        // super.onStart shows the dialog, so the window is configured before it appears.
        super.onStart();
    }

    // subclasses supply the window configuration
    public void applyLayoutParams(WindowManager.LayoutParams lp) {
        throw null;
    }

    public void showSafely() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                // Dismisses only while the fragment is still attached to a manager and not being
                // removed; allowing state loss avoids an exception after state has been saved.
                if (!ButtonDialogFragment.this.isDetached() && !ButtonDialogFragment.this.isRemoving() && ButtonDialogFragment.this.getFragmentManager() != null)
                    ButtonDialogFragment.this.dismissAllowingStateLoss();
            }
        };
        // When resumed, the action runs now; otherwise it waits for onResume.
        if (isResumed()) {
            action.run();
        } else {
            pendingActions.add(action);
        }
    }

    /**
     * Works only when the top activity is a FragmentActivity and this fragment is not visible. Any
     * exception makes it return false.
     */
    public boolean show() {
        Activity activity = ActivityStack.instance.getTopActivity();
        if (!(activity instanceof FragmentActivity))
            return false;
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        try {

            // Refuses to add the fragment a second time while it is already showing.
            if (isVisible()) {
                return false;
            }

            // A null manager jumps to the catch and yields false, like any other exception.
            if (fm == null)
                throw null;
            {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(this, "");
                // Committing with state loss permitted does not throw after the activity has saved
                // its state, but the add may then be lost on restore.
                transaction.commitAllowingStateLoss();
            }

            return true;

        } catch (Exception e) {

        }
        return false;
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Keys must match onSaveInstanceState; a stored 0 keeps the layoutId given to the
            // constructor, and lists saved as null come back null.
            int savedLayoutId = savedInstanceState.getInt("resid");
            if (savedLayoutId != 0) {
                layoutId = savedLayoutId;
            }
            closeButton = savedInstanceState.getBoolean("closebtn");
            leftButtonId = savedInstanceState.getInt("leftbtnid");
            rightButtonId = savedInstanceState.getInt("rightbtnid");

            backgroundId = savedInstanceState.getInt("bgid");
            buttonId = savedInstanceState.getInt("btnid");
            stringItems = savedInstanceState.getStringArrayList("list");
            integerItems = savedInstanceState.getIntegerArrayList("hehe");
            ids = savedInstanceState.getIntegerArrayList("ids");


        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListeners == null)
            return;
        for (DialogInterface.OnDismissListener listener : dismissListeners)
            listener.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each action is removed by poll before it runs, so a throwing action is not retried on
        // the next resume.
        for (; ; ) {
            Runnable r = pendingActions.poll();
            if (r == null) {
                break;
            }
            r.run();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Every key written here is read back in onCreate under the same name.
        outState.putInt("resid", layoutId);
        outState.putBoolean("closebtn", closeButton);
        outState.putInt("leftbtnid", leftButtonId);
        outState.putInt("rightbtnid", rightButtonId);

        outState.putInt("bgid", backgroundId);
        outState.putInt("btnid", buttonId);
        outState.putStringArrayList("list", stringItems);
        outState.putIntegerArrayList("hehe", integerItems);
        outState.putIntegerArrayList("ids", ids);



        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

}
