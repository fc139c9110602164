/*
 * Fills a TempActivity's toolbar and lv_temp fields from the source's views, throwing if either id
 * is absent, and nulls both fields again in unbind so the activity stops referring to the views.
 */
package com.solnevik.pandacal.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solnevik.pandacal.R;

public class TempActivity$$ViewBinder<T extends TempActivity> implements ButterKnife.ViewBinder<T> {
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.lv_temp, "field 'lv_temp'");
        target.lv_temp = finder.castView(view, R.id.lv_temp, "field 'lv_temp'");
    }

    @Override 
    public void unbind(T target) {
        target.toolbar = null;
        target.lv_temp = null;
    }
}
