/*
 * Full-width popup whose two photo options forward their clicks to the caller's listener, while
 * the cancel option dismisses it. Building the popup dims the host activity to half alpha straight
 * away, even before it is shown. Cancel and any other dismissal restore alpha 1. Clicks on the
 * photo options do not dismiss the popup here, so the caller's listener has to do that.
 */
package com.lantavex.tongdaobocai.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantavex.tongdaobocai.R;

public class ChangeHeadPopwindow extends PopupWindow {

    private View mView;

    public ChangeHeadPopwindow(final Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        initView(context, itemsOnClick);
    }

    /**
     * The layout is inflated with a null parent, so its root layout params are ignored and the
     * width and height set below decide the size.
     */
    @SuppressWarnings("deprecation")
    private void initView(final Activity context, View.OnClickListener itemsOnClick) {
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup_change_head, null);
        TextView photo_take = (TextView) mView.findViewById(R.id.photo_take);
        TextView photo_album = (TextView) mView.findViewById(R.id.photo_album);
        TextView canaleTv = (TextView) mView.findViewById(R.id.photo_cancel);
        canaleTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                backgroundAlpha(context, 1);
            }
        });
        photo_take.setOnClickListener(itemsOnClick);
        photo_album.setOnClickListener(itemsOnClick);
        // 设置弹出窗口的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗口的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗口可获取焦点
        this.setFocusable(true);
        // 设置弹出窗口可触摸
        this.setTouchable(true);
        // 设置弹出窗口的内容视图
        this.setContentView(mView);
        // A non-null background is what lets PopupWindow close on an outside touch or a back press
        // on older Android versions; this one is fully transparent.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置窗口背景为透明
        this.setBackgroundDrawable(dw);
        // The dimming happens when the popup is constructed, not when showAtLocation or
        // showAsDropDown is called.
        backgroundAlpha(context, 0.5f);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 halves its opacity and 1 restores it.
     * FLAG_DIM_BEHIND is added on every call, including the restoring ones.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
