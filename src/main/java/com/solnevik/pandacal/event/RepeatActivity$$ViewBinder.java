/*
 * Binds a RepeatActivity's toolbar and repeat ListView by resource id into its fields. unbind
 * nulls both, and a view missing from the layout makes binding fail with the quoted field name.
 */
package com.solnevik.pandacal.event;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solnevik.pandacal.R;

public class RepeatActivity$$ViewBinder<T extends com.solnevik.pandacal.event.RepeatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lv_repeat, "field 'lv_repeat'");
    target.lv_repeat = finder.castView(view, R.id.lv_repeat, "field 'lv_repeat'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.lv_repeat = null;
  }
}
