/*
 * Copies the toolbar, the holiday list and the divider line from the layout into a
 * HolidaysActivity's fields by id, casting where the field type needs it; unbind sets all three
 * back to null.
 */
package com.solnevik.pandacal.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solnevik.pandacal.R;

public class HolidaysActivity$$ViewBinder<T extends HolidaysActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lv_holidays, "field 'lv_holidays'");
    target.lv_holidays = finder.castView(view, R.id.lv_holidays, "field 'lv_holidays'");
    // The divider is stored as a plain View, with no cast.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.lv_holidays = null;
    target.line = null;
  }
}
