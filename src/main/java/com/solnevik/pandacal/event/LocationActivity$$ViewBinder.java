/*
 * Binds a LocationActivity's toolbar and location EditText by resource id into its fields. unbind
 * nulls both fields again; a view missing from the layout makes binding fail with the quoted field
 * name.
 */
package com.solnevik.pandacal.event;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.solnevik.pandacal.R;

public class LocationActivity$$ViewBinder<T extends com.solnevik.pandacal.event.LocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_location, "field 'et_location'");
    target.et_location = finder.castView(view, R.id.et_location, "field 'et_location'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.et_location = null;
  }
}
