/*
 * Connects EditEventActivity's view fields to the views of its layout: bind looks up each view by
 * resource id in source and stores it cast to the field's type, and unbind sets every field back
 * to null. ButterKnife.bind(this) in the activity's onCreate runs bind after setContentView, so
 * the layout must already be inflated and must contain every id listed.
 */
package com.solnevik.pandacal.event;

import android.view.View;

import butterknife.ButterKnife;

import com.solnevik.pandacal.R;

public class EditEventActivity$$ViewBinder<T extends com.solnevik.pandacal.event.EditEventActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Every lookup uses findRequiredView, so a layout without one of these ids makes binding fail,
   * with the quoted field description in the error, rather than leaving a null field. Fields are
   * filled in the order listed, and the first missing id stops the rest.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts to the declared field type, so toolbar becomes a Toolbar and sc a
    // SwitchCompat; a view of another type under the same id fails at this point.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tv_account'");
        target.tv_account = finder.castView(view, R.id.tv_account, "field 'tv_account'");
    view = finder.findRequiredView(source, R.id.tv_repeat, "field 'tv_repeat'");
        target.tv_repeat = finder.castView(view, R.id.tv_repeat, "field 'tv_repeat'");
    view = finder.findRequiredView(source, R.id.tv_notification, "field 'tv_notification'");
        target.tv_notification = finder.castView(view, R.id.tv_notification, "field 'tv_notification'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
        target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'll_parent'");
        target.ll_parent = finder.castView(view, R.id.ll_parent, "field 'll_parent'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'et_title'");
        target.et_title = finder.castView(view, R.id.et_title, "field 'et_title'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'et_remark'");
        target.et_remark = finder.castView(view, R.id.et_remark, "field 'et_remark'");
    view = finder.findRequiredView(source, R.id.sve, "field 'sve'");
        target.sve = finder.castView(view, R.id.sve, "field 'sve'");
    view = finder.findRequiredView(source, R.id.tv_date_begin, "field 'tv_date_begin'");
        target.tv_date_begin = finder.castView(view, R.id.tv_date_begin, "field 'tv_date_begin'");
    view = finder.findRequiredView(source, R.id.tv_hour_begin, "field 'tv_hour_begin'");
        target.tv_hour_begin = finder.castView(view, R.id.tv_hour_begin, "field 'tv_hour_begin'");
    view = finder.findRequiredView(source, R.id.tv_date_end, "field 'tv_date_end'");
        target.tv_date_end = finder.castView(view, R.id.tv_date_end, "field 'tv_date_end'");
    view = finder.findRequiredView(source, R.id.tv_hour_end, "field 'tv_hour_end'");
        target.tv_hour_end = finder.castView(view, R.id.tv_hour_end, "field 'tv_hour_end'");
    view = finder.findRequiredView(source, R.id.sc, "field 'sc'");
        target.sc = finder.castView(view, R.id.sc, "field 'sc'");
  }

  /**
   * Clears the same fourteen fields that bind set, so the activity keeps no view references
   * afterwards; any field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tv_account = null;
    target.tv_repeat = null;
    target.tv_notification = null;
    target.tv_location = null;
    target.ll_parent = null;
    target.et_title = null;
    target.et_remark = null;
    target.sve = null;
    target.tv_date_begin = null;
    target.tv_hour_begin = null;
    target.tv_date_end = null;
    target.tv_hour_end = null;
    target.sc = null;
  }
}
