/*
 * Builds a titleless dialog without showing it; the caller shows and dismisses it. Its content is
 * laid out in code: a white horizontal row with a spinner followed by the message in black.
 */
package com.lantavex.tongdaobocai.factory;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantavex.tongdaobocai.R;

/**
 * Builds the loading dialog: a spinner and a message.
 */
public class ProgressDialogFactory {

    public static Dialog createLoadingDialog(Context context, String msg) {
        // This is 16 dp turned into whole pixels; at density 1.5 it gives 24.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);

        Dialog dialog = new Dialog(context, R.style.ProcessThemeDialog);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // A touch outside the dialog does not close it, but the back key still cancels it because
        // cancelable keeps its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
