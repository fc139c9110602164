/*
 * Binds a NotificationActivity's toolbar and notification ListView by resource id into its fields.
 * unbind nulls both again, and a view missing from the layout makes binding fail with the quoted
 * field name.
 */
package com.solnevik.pandacal.event;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solnevik.pandacal.R;

public class NotificationActivity$$ViewBinder<T extends com.solnevik.pandacal.event.NotificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lv_notification, "field 'lv_notification'");
    target.lv_notification = finder.castView(view, R.id.lv_notification, "field 'lv_notification'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.lv_notification = null;
  }
}
