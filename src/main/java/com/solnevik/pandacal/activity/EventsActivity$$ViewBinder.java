/*
 * Copies the toolbar, the swipeable reminder list, the history arrow, the add prompt and the
 * divider line from the layout into an EventsActivity's fields, looking each up by id; unbind sets
 * all five back to null.
 */
package com.solnevik.pandacal.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.view.swipe.SwipeMenuListView;

public class EventsActivity$$ViewBinder<T extends EventsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lv_reminds, "field 'lv_reminds'");
    target.lv_reminds = finder.castView(view, R.id.lv_reminds, "field 'lv_reminds'");
    view = finder.findRequiredView(source, R.id.iv_history, "field 'iv_history'");
    target.iv_history = finder.castView(view, R.id.iv_history, "field 'iv_history'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tv_add'");
    target.tv_add = finder.castView(view, R.id.tv_add, "field 'tv_add'");
    // The divider field is a plain View, so the found view is stored as is, without a cast to a
    // narrower type.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.lv_reminds = null;
    target.iv_history = null;
    target.tv_add = null;
    target.line = null;
  }
}
