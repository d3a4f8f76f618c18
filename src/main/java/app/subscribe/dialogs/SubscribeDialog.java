/*
 * Shows a non-cancelable dialog 80% as wide as the display. Its button closes the dialog and opens
 * SubscribePage, and when one text view contains "good", the text from that word to the end is
 * recolored.
 */
package app.subscribe.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrilia.huk.seven.R;
import com.dorrilia.huk.seven.base.SevenApplication;
import com.dorrilia.huk.seven.pays.SubscribePage;

import app.dialog.ButtonDialogFragment;

/**
 * the ordinary subscribe dialog
 */
public class SubscribeDialog extends ButtonDialogFragment {

    public SubscribeDialog() {
        super(R.layout.ui_dialog_new);
        setCancelable(false);
        if (getDialog() != null){
            getDialog().setCancelable(false);
        }
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams params) {
        WindowManager wm = (WindowManager) SevenApplication.instance.getSystemService(Context.WINDOW_SERVICE);

        // The width is a fraction of the default display's width: a display 1080 pixels wide gives
        // 864.
        params.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialog = inflater.inflate(layoutId, container, false);

        dialog.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // The intent is built with the clicked view's context, and the fragment launches
                // it after dismissing.
                startActivity(new Intent(v.getContext(), SubscribePage.class));
            }
        });

        // Set text style
        TextView textView = dialog.findViewById(R.id.textView13);
        String inWords = textView.getText().toString();
        int highlightStart = inWords.indexOf("good");
        if(highlightStart != -1) {
            // The span runs from the first "good" to the end of the text. In "be good now" it
            // covers index 3 to 11, which is "good now". With no match, the text is left unstyled.
            int highlightEnd = inWords.length();
            SpannableString spannableStringWords = new SpannableString(inWords);
            // EXCLUSIVE_INCLUSIVE means text inserted later at the end also takes the opaque
            // color, but text inserted before the start does not.
            spannableStringWords.setSpan(new ForegroundColorSpan(0xfff86d84), highlightStart, highlightEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(spannableStringWords);
        }

        return dialog;
    }
}
