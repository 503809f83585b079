/*
 * Builds a SwDialog with the caller's button texts, wraps the OK action into the dialog's listener
 * and shows the dialog.
 */
package com.tormevex.base.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.tormevex.base.view.SwDialog;
import com.tormevex.bbctingli.R;

public class DialogUtils {

    /** Confirm dialog with the given button texts; OK dismisses and calls onOk, cancel dismisses. */
    public static void showConfirmNormalDia(String title, String message, String okText, String cancelText,
                                            Activity activity, final View.OnClickListener onOk) {
        SwDialog dialog = new SwDialog(activity, title, message);
        // Final so that the listener can pass this button to onOk as the clicked view.
        final Button ok = (Button) dialog.findViewById(R.id.base_dialog_ok);
        ok.setText(okText);
        ((Button) dialog.findViewById(R.id.base_dialog_cancel)).setText(cancelText);
        dialog.setOkListener(new SwDialog.DialogListener() {
            @Override
            public void handle() {
                // onOk may be null; then none of the caller's code runs on OK.
                if (onOk != null) {
                    onOk.onClick(ok);
                }
            }
        });
        dialog.show();
    }
}
