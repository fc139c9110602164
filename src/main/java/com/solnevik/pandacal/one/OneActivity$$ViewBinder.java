/*
 * Connects OneActivity's four annotated view fields to the views inside its inflated layout. bind
 * looks up each view by id through the Finder and casts it to the field's declared type. unbind
 * clears the same four fields, so bind must run after the layout has been set.
 */
package com.solnevik.pandacal.one;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solnevik.pandacal.R;

public class OneActivity$$ViewBinder<T extends com.solnevik.pandacal.one.OneActivity> implements ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout lacking one of these ids fails here instead of
   * leaving a null field. The quoted string only labels the field in that failure.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.vp_one, "field 'vp_one'");
    target.vp_one = finder.castView(view, R.id.vp_one, "field 'vp_one'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'");
    target.iv_more = finder.castView(view, R.id.iv_more, "field 'iv_more'");
    view = finder.findRequiredView(source, R.id.tv_loading, "field 'tv_loading'");
    target.tv_loading = finder.castView(view, R.id.tv_loading, "field 'tv_loading'");
  }

  /**
   * Nulling the fields drops references to the views. Any later use of the fields before another
   * bind would hit null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.vp_one = null;
    target.iv_more = null;
    target.tv_loading = null;
  }
}
