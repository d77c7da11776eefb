/*
 * Binds MessageActivity's two annotated views. inject finds each required view by id and casts it
 * into recycleMessage or ivEmpty, and reset clears both references.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lantavex.tongdaobocai.R;

public class MessageActivity$$ViewInjector<T extends MessageActivity> implements
		 ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.recycle_message, "field 'recycleMessage'");
		target.recycleMessage = (RecyclerView) finder.castView(view, R.id.recycle_message, "field 'recycleMessage'");
		view = finder.findRequiredView(source, R.id.iv_empty, "field 'ivEmpty'");
		target.ivEmpty = (ImageView) finder.castView(view, R.id.iv_empty, "field 'ivEmpty'");
	}

	@Override
	public void reset(T target) {
		// Nulling both fields releases the views so the target no longer holds onto the layout.
		target.recycleMessage = null;
		target.ivEmpty = null;
	}
}
