/*
 * Binds the fourteen views of a WeatherActivity to its fields, and releases them again. bind finds
 * each view id in source through the Finder, casts the view to the field's type and assigns it.
 * unbind sets the same fields back to null, so the activity no longer holds the views after it is
 * unbound.
 */
package com.solnevik.pandacal.weather;

import android.view.View;

import butterknife.ButterKnife;

import com.solnevik.pandacal.R;

public class WeatherActivity$$ViewBinder<T extends com.solnevik.pandacal.weather.WeatherActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  /**
   * Every id goes through findRequiredView, so a layout that lacks any of these ids makes binding
   * fail at once instead of leaving a field null. The quoted field name is the text that
   * identifies the failing field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.gv_weather, "field 'gv_weather'");
    target.gv_weather = finder.castView(view, R.id.gv_weather, "field 'gv_weather'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    view = finder.findRequiredView(source, R.id.tv_weather, "field 'tv_weather'");
    target.tv_weather = finder.castView(view, R.id.tv_weather, "field 'tv_weather'");
    view = finder.findRequiredView(source, R.id.tv_temperature, "field 'tv_temperature'");
    target.tv_temperature = finder.castView(view, R.id.tv_temperature, "field 'tv_temperature'");
    // The view id iv_windmill fills the field v_windmill. Because the id and the field name differ
    // here, renaming either one means keeping this line and the next in step.
    view = finder.findRequiredView(source, R.id.iv_windmill, "field 'v_windmill'");
    target.v_windmill = finder.castView(view, R.id.iv_windmill, "field 'v_windmill'");
    view = finder.findRequiredView(source, R.id.tv_windspeed, "field 'tv_windspeed'");
    target.tv_windspeed = finder.castView(view, R.id.tv_windspeed, "field 'tv_windspeed'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'iv_status'");
    target.iv_status = finder.castView(view, R.id.iv_status, "field 'iv_status'");
    view = finder.findRequiredView(source, R.id.iv_cloud, "field 'iv_cloud'");
    target.iv_cloud = finder.castView(view, R.id.iv_cloud, "field 'iv_cloud'");
    view = finder.findRequiredView(source, R.id.rl_status, "field 'rl_status'");
    target.rl_status = finder.castView(view, R.id.rl_status, "field 'rl_status'");
    view = finder.findRequiredView(source, R.id.ll_status, "field 'll_status'");
    target.ll_status = finder.castView(view, R.id.ll_status, "field 'll_status'");
    view = finder.findRequiredView(source, R.id.srv, "field 'srv'");
    target.srv = finder.castView(view, R.id.srv, "field 'srv'");
    view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
    target.sv = finder.castView(view, R.id.sv, "field 'sv'");
    view = finder.findRequiredView(source, R.id.iv_cloud_cover, "field 'iv_cloud_cover'");
    target.iv_cloud_cover = finder.castView(view, R.id.iv_cloud_cover, "field 'iv_cloud_cover'");
  }

  /**
   * Clears exactly the fields that bind set, one per line. A field added to bind needs a matching
   * null here, or the activity keeps holding that view.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.gv_weather = null;
    target.tv_location = null;
    target.tv_weather = null;
    target.tv_temperature = null;
    target.v_windmill = null;
    target.tv_windspeed = null;
    target.iv_status = null;
    target.iv_cloud = null;
    target.rl_status = null;
    target.ll_status = null;
    target.srv = null;
    target.sv = null;
    target.iv_cloud_cover = null;
  }
}
