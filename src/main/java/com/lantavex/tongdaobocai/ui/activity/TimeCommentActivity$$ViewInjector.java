/*
 * Connects TimeCommentActivity to its layout: inject looks up six views by id from the given
 * source, casts each into the matching activity field, and attaches a click listener to four of
 * them that forwards to the activity's onClick, while reset sets all six fields back to null.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantavex.tongdaobocai.R;

public class TimeCommentActivity$$ViewInjector<T extends com.lantavex.tongdaobocai.ui.activity.TimeCommentActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent, so each of
        // these ids must exist in the inflated layout; castView then converts the view to the
        // field's declared type.
        view = finder.findRequiredView(source, R.id.time_comment_cancle, "field 'cancleTv' and method 'onClick'");
        target.cancleTv = finder.castView(view, R.id.time_comment_cancle, "field 'cancleTv'");
        // DebouncingOnClickListener drops clicks arriving in quick succession and passes the
        // clicked view p0 on, so onClick can tell the four views apart by their ids.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onClick(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.time_comment_send, "field 'sendTv' and method 'onClick'");
        target.sendTv = finder.castView(view, R.id.time_comment_send, "field 'sendTv'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onClick(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.item_comment_input, "field 'inputEdt' and method 'onClick'");
        target.inputEdt = finder.castView(view, R.id.item_comment_input, "field 'inputEdt'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onClick(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.time_comment_picture, "field 'pictureImg' and method 'onClick'");
        target.pictureImg = finder.castView(view, R.id.time_comment_picture, "field 'pictureImg'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onClick(p0);
            }
          });
        // The two layout containers are only bound to fields; no click handling is attached to
        // them.
        view = finder.findRequiredView(source, R.id.rl, "field 'mRl'");
        target.mRl = finder.castView(view, R.id.rl, "field 'mRl'");
        view = finder.findRequiredView(source, R.id.activity_time_comment, "field 'mActivityTimeComment'");
        target.mActivityTimeComment = finder.castView(view, R.id.activity_time_comment, "field 'mActivityTimeComment'");
      }

  /**
   * Clears every bound field so the activity stops holding its views; listeners already set on
   * those views are left untouched.
   */
  @Override public void reset(T target) {
    target.cancleTv = null;
    target.sendTv = null;
    target.inputEdt = null;
    target.pictureImg = null;
    target.mRl = null;
    target.mActivityTimeComment = null;
  }
}
