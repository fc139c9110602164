/*
 * Binds a NotificationCustomActivity's toolbar, the LinearLayout that hosts the picker and the
 * summary TextView by resource id into its fields. unbind nulls all three. A view missing from the
 * layout makes binding fail with the quoted field name.
 */
package com.solnevik.pandacal.event;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.pandacal.R;

public class NotificationCustomActivity$$ViewBinder<T extends com.solnevik.pandacal.event.NotificationCustomActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ll_custom, "field 'll_custom'");
    target.ll_custom = finder.castView(view, R.id.ll_custom, "field 'll_custom'");
    view = finder.findRequiredView(source, R.id.tv_custom, "field 'tv_custom'");
    target.tv_custom = finder.castView(view, R.id.tv_custom, "field 'tv_custom'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.ll_custom = null;
    target.tv_custom = null;
  }
}
