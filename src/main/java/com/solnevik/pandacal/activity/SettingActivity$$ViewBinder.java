package com.solnevik.pandacal.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.pandacal.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the layout lacks the id, so activity_setting must contain
        // every view bound below.
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        // castView checks the found view against the field type, here Toolbar, before it is
        // assigned.
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.tv_religious, "field 'tv_religious'");
        target.tv_religious = (TextView) finder.castView(view, R.id.tv_religious, "field 'tv_religious'");
        view = (View) finder.findRequiredView(source, R.id.tv_about, "field 'tv_about'");
        target.tv_about = (TextView) finder.castView(view, R.id.tv_about, "field 'tv_about'");
        view = (View) finder.findRequiredView(source, R.id.tv_temp, "field 'tv_temp'");
        target.tv_temp = (TextView) finder.castView(view, R.id.tv_temp, "field 'tv_temp'");
        view = (View) finder.findRequiredView(source, R.id.tv_account, "field 'tv_account'");
        target.tv_account = (TextView) finder.castView(view, R.id.tv_account, "field 'tv_account'");
    }

    @Override 
    public void unbind(T target) {
        // Clearing the fields stops the target from holding its views after it is unbound.
        target.toolbar = null;
        target.tv_religious = null;
        target.tv_about = null;
        target.tv_temp = null;
        target.tv_account = null;
    }
}
