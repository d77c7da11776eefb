/*
 * Wires BuyTicketsActivity's ll row through ButterKnife: inject looks up the required view, stores
 * it in target.ll and attaches a debounced listener that calls the no-argument onClick(), while
 * reset clears the field.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantavex.tongdaobocai.R;

public class BuyTicketsActivity$$ViewInjector<T extends BuyTicketsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll, "field 'll' and method 'onClick'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
  }

  /**
   * Only the field is nulled here; the listener attached in inject stays on the view.
   */
  @Override public void reset(T target) {
    target.ll = null;
  }
}
