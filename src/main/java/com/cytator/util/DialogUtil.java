package com.cytator.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {

    private Context context;

    public DialogUtil(Context context) {
        this.context = context;
    }

    /**
     * Shows a loading dialog with the message and returns it, so the caller can dismiss it.
     */
    public Dialog showLoading(String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
