/*
 * Connects MainActivity's six view fields to the views with the matching ids in source. bind looks
 * up each id as a required view, casts it to the field's type and assigns it. unbind sets the same
 * six fields back to null. The quoted field name is the text ButterKnife puts in its error when a
 * view is missing or has the wrong type.
 */
package com.solnevik.pandacal.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solnevik.pandacal.R;

public class MainActivity$$ViewBinder<T extends com.solnevik.pandacal.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rcy, "field 'rcy'");
    target.rcy = finder.castView(view, R.id.rcy, "field 'rcy'");
    view = finder.findRequiredView(source, R.id.ll_week, "field 'll_week'");
    target.ll_week = finder.castView(view, R.id.ll_week, "field 'll_week'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'");
    target.rl_title = finder.castView(view, R.id.rl_title, "field 'rl_title'");
    view = finder.findRequiredView(source, R.id.iwv, "field 'iwv'");
    target.iwv = finder.castView(view, R.id.iwv, "field 'iwv'");
    view = finder.findRequiredView(source, R.id.iv_return, "field 'iv_return'");
    target.iv_return = finder.castView(view, R.id.iv_return, "field 'iv_return'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
  }

  /**
   * Runs after bind. From here on the fields stay null until bind is called again.
   */
  @Override public void unbind(T target) {
    target.rcy = null;
    target.ll_week = null;
    target.rl_title = null;
    target.iwv = null;
    target.iv_return = null;
    target.toolbar_title = null;
  }
}
