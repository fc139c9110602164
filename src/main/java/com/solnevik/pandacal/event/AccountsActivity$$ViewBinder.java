/*
 * Binds an AccountsActivity's toolbar and account ListView by resource id into its fields. unbind
 * nulls the same two fields, so the activity holds no view references after unbinding.
 */
package com.solnevik.pandacal.event;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solnevik.pandacal.R;

public class AccountsActivity$$ViewBinder<T extends com.solnevik.pandacal.event.AccountsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent from the layout, so
    // a missing view stops binding instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lv_account, "field 'lv_account'");
    target.lv_account = finder.castView(view, R.id.lv_account, "field 'lv_account'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.lv_account = null;
  }
}
