/*
 * Binds the fragment's views by id when ButterKnife injects it, and clears them again on reset.
 * inject finds each required view in the source and casts it into the matching target field. It
 * hooks three of the views to the fragment's one onClick method through debouncing listeners.
 * reset nulls the four fields again.
 */
package com.lantavex.tongdaobocai.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.view.CircleImageView;

public class LogoFragment$$ViewInjector<T extends LogoFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // source, so each of these ids must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.logo_background, "field 'logoBackground'");
        target.logoBackground = finder.castView(view, R.id.logo_background, "field 'logoBackground'");
        view = finder.findRequiredView(source, R.id.logo_head, "field 'logoHead' and method 'onClick'");
        target.logoHead = finder.castView(view, R.id.logo_head, "field 'logoHead'");
        // Each of the three listeners forwards to the same target.onClick, which tells the views
        // apart by id; the debouncing base class drops a second click that arrives before the
        // first has been handled.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.logo_login_qq, "field 'logoLoginQq' and method 'onClick'");
        target.logoLoginQq = finder.castView(view, R.id.logo_login_qq, "field 'logoLoginQq'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.logo_gridview, "field 'logoGridview'");
        target.logoGridview = finder.castView(view, R.id.logo_gridview, "field 'logoGridview'");
        // image_booking has no field on the target, so only its listener is set.
        view = finder.findRequiredView(source, R.id.image_booking, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Only the four injected fields are cleared; the click listeners stay attached to the views.
     */
    @Override public void reset(T target) {
        target.logoBackground = null;
        target.logoHead = null;
        target.logoLoginQq = null;
        target.logoGridview = null;
    }
}
