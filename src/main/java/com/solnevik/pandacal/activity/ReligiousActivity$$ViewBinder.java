/*
 * Binds ReligiousActivity's toolbar and lv_religious fields to the views with those ids in source,
 * failing with the quoted field name if either is missing or the wrong type. unbind nulls both
 * fields.
 */
package com.solnevik.pandacal.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solnevik.pandacal.R;

public class ReligiousActivity$$ViewBinder<T extends com.solnevik.pandacal.activity.ReligiousActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lv_religious, "field 'lv_religious'");
    target.lv_religious = finder.castView(view, R.id.lv_religious, "field 'lv_religious'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.lv_religious = null;
  }
}
