/*
 * Builds a confirm dialog from the base_confirm_dialog layout and fills in its title and message
 * in the constructor. The OK handler reads okListener only when tapped, so setOkListener may be
 * called any time after construction.
 */
package com.tormevex.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tormevex.bbctingli.R;

/**
 * Confirm dialog: title, message, OK and cancel. OK dismisses and runs the OK listener; cancel
 * only dismisses.
 */
public class SwDialog extends Dialog {

    public interface DialogListener {
        void handle();
    }

    private DialogListener okListener;

    public SwDialog(Context context, String title, String message) {
        super(context);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_confirm_dialog);
        ((TextView) findViewById(R.id.base_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.base_dialog_message)).setText(message);
        findViewById(R.id.base_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs; with no listener set, OK behaves
                // like cancel.
                dismiss();
                if (okListener != null) {
                    okListener.handle();
                }
            }
        });
        findViewById(R.id.base_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null leaves OK only closing the dialog.
     */
    public void setOkListener(DialogListener listener) {
        this.okListener = listener;
    }
}
