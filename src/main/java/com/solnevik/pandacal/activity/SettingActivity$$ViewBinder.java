/*
 * Copies the settings screen's five views into a SettingActivity's fields: bind looks up each id
 * in the source and casts it to the field's type, and unbind sets the same fields back to null.
 * bind has to run before the activity reads the fields.
 */
package com.solnevik.pandacal.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solnevik.pandacal.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the layout; the quoted field name only
        // labels that error.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.tv_religious, "field 'tv_religious'");
        target.tv_religious = finder.castView(view, R.id.tv_religious, "field 'tv_religious'");
        view = finder.findRequiredView(source, R.id.tv_about, "field 'tv_about'");
        target.tv_about = finder.castView(view, R.id.tv_about, "field 'tv_about'");
        view = finder.findRequiredView(source, R.id.tv_temp, "field 'tv_temp'");
        target.tv_temp = finder.castView(view, R.id.tv_temp, "field 'tv_temp'");
        view = finder.findRequiredView(source, R.id.tv_account, "field 'tv_account'");
        target.tv_account = finder.castView(view, R.id.tv_account, "field 'tv_account'");
    }

    @Override 
    public void unbind(T target) {
        target.toolbar = null;
        target.tv_religious = null;
        target.tv_about = null;
        target.tv_temp = null;
        target.tv_account = null;
    }
}
