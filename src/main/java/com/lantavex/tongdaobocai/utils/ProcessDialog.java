package com.lantavex.tongdaobocai.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.lantavex.tongdaobocai.base.BaseAplication;

/**
 * Message dialogs on the current activity.
 */
public class ProcessDialog {

    /**
     * Shows msg with one button "确定", which closes the dialog and then calls listener if given.
     */
    public static void showProcessOneButton(String msg, final View.OnClickListener listener) {
        new AlertDialog.Builder(BaseAplication.getInstanse().getCurrentActivity())
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                })
                .show();
    }
}
