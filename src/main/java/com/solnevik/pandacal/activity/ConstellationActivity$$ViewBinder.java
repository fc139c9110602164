/*
 * Copies each of the activity's bound views into its fields and clears them again. bind looks up
 * every view by its layout id in the given source, casts it to the field's declared type and
 * assigns it. unbind sets the same fields back to null. Both methods must stay in step with the
 * @Bind fields of ConstellationActivity: a field added there needs a lookup in bind and a matching
 * null in unbind. bind must run after the layout is set, since every lookup needs that view to
 * exist.
 */
package com.solnevik.pandacal.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solnevik.pandacal.R;

/**
 * Typed on the activity class or a subclass, so bind and unbind can write its package-private
 * fields directly.
 */
public class ConstellationActivity$$ViewBinder<T extends com.solnevik.pandacal.activity.ConstellationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in field order. The first id that cannot be found stops the method with an
   * error, which leaves earlier fields assigned and later ones untouched. Here the source is the
   * activity whose content view holds these ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each found view is stored in its field on the next
    // line, before the variable is overwritten.
    View view;
    // The quoted text names the field in the error raised when the id is missing from the layout,
    // so it should match the field name.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_constellation, "field 'tv_constellation'");
    target.tv_constellation = finder.castView(view, R.id.tv_constellation, "field 'tv_constellation'");
    view = finder.findRequiredView(source, R.id.tv_constellation1, "field 'tv_constellation1'");
    target.tv_constellation1 = finder.castView(view, R.id.tv_constellation1, "field 'tv_constellation1'");
    view = finder.findRequiredView(source, R.id.tv_constellation2, "field 'tv_constellation2'");
    target.tv_constellation2 = finder.castView(view, R.id.tv_constellation2, "field 'tv_constellation2'");
    view = finder.findRequiredView(source, R.id.tv_constellation3, "field 'tv_constellation3'");
    target.tv_constellation3 = finder.castView(view, R.id.tv_constellation3, "field 'tv_constellation3'");
    // The ImageView fields are cast the same way as the TextViews; each cast relies on the layout
    // element having the field's declared type.
    view = finder.findRequiredView(source, R.id.iv_constellation, "field 'iv_constellation'");
    target.iv_constellation = finder.castView(view, R.id.iv_constellation, "field 'iv_constellation'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
    target.sv = finder.castView(view, R.id.sv, "field 'sv'");
    // line1 and line2 are plain View fields, so the found view is assigned as it is, with no cast
    // step.
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tv_info'");
    target.tv_info = finder.castView(view, R.id.tv_info, "field 'tv_info'");
    view = finder.findRequiredView(source, R.id.tv_today, "field 'tv_today'");
    target.tv_today = finder.castView(view, R.id.tv_today, "field 'tv_today'");
    view = finder.findRequiredView(source, R.id.tv_tomorrow, "field 'tv_tomorrow'");
    target.tv_tomorrow = finder.castView(view, R.id.tv_tomorrow, "field 'tv_tomorrow'");
    view = finder.findRequiredView(source, R.id.tv_lucky_num, "field 'tv_lucky_num'");
    target.tv_lucky_num = finder.castView(view, R.id.tv_lucky_num, "field 'tv_lucky_num'");
    view = finder.findRequiredView(source, R.id.tv_week, "field 'tv_week'");
    target.tv_week = finder.castView(view, R.id.tv_week, "field 'tv_week'");
    view = finder.findRequiredView(source, R.id.tv_month, "field 'tv_month'");
    target.tv_month = finder.castView(view, R.id.tv_month, "field 'tv_month'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'");
    target.tv_number = finder.castView(view, R.id.tv_number, "field 'tv_number'");
    view = finder.findRequiredView(source, R.id.tv_love, "field 'tv_love'");
    target.tv_love = finder.castView(view, R.id.tv_love, "field 'tv_love'");
    view = finder.findRequiredView(source, R.id.tv_love2, "field 'tv_love2'");
    target.tv_love2 = finder.castView(view, R.id.tv_love2, "field 'tv_love2'");
    view = finder.findRequiredView(source, R.id.tv_mood, "field 'tv_mood'");
    target.tv_mood = finder.castView(view, R.id.tv_mood, "field 'tv_mood'");
    view = finder.findRequiredView(source, R.id.tv_career, "field 'tv_career'");
    target.tv_career = finder.castView(view, R.id.tv_career, "field 'tv_career'");
    view = finder.findRequiredView(source, R.id.tv_career2, "field 'tv_career2'");
    target.tv_career2 = finder.castView(view, R.id.tv_career2, "field 'tv_career2'");
    view = finder.findRequiredView(source, R.id.tv_wellness, "field 'tv_wellness'");
    target.tv_wellness = finder.castView(view, R.id.tv_wellness, "field 'tv_wellness'");
    view = finder.findRequiredView(source, R.id.tv_finance, "field 'tv_finance'");
    target.tv_finance = finder.castView(view, R.id.tv_finance, "field 'tv_finance'");
    view = finder.findRequiredView(source, R.id.tv_friendship, "field 'tv_friendship'");
    target.tv_friendship = finder.castView(view, R.id.tv_friendship, "field 'tv_friendship'");
    // ll_frame and the title and value rows are LinearLayout fields; castView returns the found
    // view typed for the field it is assigned to.
    view = finder.findRequiredView(source, R.id.ll_frame, "field 'll_frame'");
    target.ll_frame = finder.castView(view, R.id.ll_frame, "field 'll_frame'");
    // The three card lookups come before the arrows. After binding, the activity sizes all three
    // cards from iv_card1's layout params.
    view = finder.findRequiredView(source, R.id.iv_card1, "field 'iv_card1'");
    target.iv_card1 = finder.castView(view, R.id.iv_card1, "field 'iv_card1'");
    view = finder.findRequiredView(source, R.id.iv_card2, "field 'iv_card2'");
    target.iv_card2 = finder.castView(view, R.id.iv_card2, "field 'iv_card2'");
    view = finder.findRequiredView(source, R.id.iv_card3, "field 'iv_card3'");
    target.iv_card3 = finder.castView(view, R.id.iv_card3, "field 'iv_card3'");
    view = finder.findRequiredView(source, R.id.iv_arrow1, "field 'iv_arrow1'");
    target.iv_arrow1 = finder.castView(view, R.id.iv_arrow1, "field 'iv_arrow1'");
    view = finder.findRequiredView(source, R.id.iv_arrow2, "field 'iv_arrow2'");
    target.iv_arrow2 = finder.castView(view, R.id.iv_arrow2, "field 'iv_arrow2'");
    view = finder.findRequiredView(source, R.id.iv_arrow3, "field 'iv_arrow3'");
    target.iv_arrow3 = finder.castView(view, R.id.iv_arrow3, "field 'iv_arrow3'");
    view = finder.findRequiredView(source, R.id.iv_arrow4, "field 'iv_arrow4'");
    target.iv_arrow4 = finder.castView(view, R.id.iv_arrow4, "field 'iv_arrow4'");
    view = finder.findRequiredView(source, R.id.ll_title1, "field 'll_title1'");
    target.ll_title1 = finder.castView(view, R.id.ll_title1, "field 'll_title1'");
    view = finder.findRequiredView(source, R.id.ll_title2, "field 'll_title2'");
    target.ll_title2 = finder.castView(view, R.id.ll_title2, "field 'll_title2'");
    view = finder.findRequiredView(source, R.id.ll_title3, "field 'll_title3'");
    target.ll_title3 = finder.castView(view, R.id.ll_title3, "field 'll_title3'");
    view = finder.findRequiredView(source, R.id.ll_value1, "field 'll_value1'");
    target.ll_value1 = finder.castView(view, R.id.ll_value1, "field 'll_value1'");
    view = finder.findRequiredView(source, R.id.ll_value2, "field 'll_value2'");
    target.ll_value2 = finder.castView(view, R.id.ll_value2, "field 'll_value2'");
    view = finder.findRequiredView(source, R.id.ll_value3, "field 'll_value3'");
    target.ll_value3 = finder.castView(view, R.id.ll_value3, "field 'll_value3'");
    // The five rating bars are looked up last, so a missing rating bar id is reported only after
    // every other field has been assigned.
    view = finder.findRequiredView(source, R.id.rb_love, "field 'rb_love'");
    target.rb_love = finder.castView(view, R.id.rb_love, "field 'rb_love'");
    view = finder.findRequiredView(source, R.id.rb_mood, "field 'rb_mood'");
    target.rb_mood = finder.castView(view, R.id.rb_mood, "field 'rb_mood'");
    view = finder.findRequiredView(source, R.id.rb_career, "field 'rb_career'");
    target.rb_career = finder.castView(view, R.id.rb_career, "field 'rb_career'");
    view = finder.findRequiredView(source, R.id.rb_wellness, "field 'rb_wellness'");
    target.rb_wellness = finder.castView(view, R.id.rb_wellness, "field 'rb_wellness'");
    view = finder.findRequiredView(source, R.id.rb_finance, "field 'rb_finance'");
    target.rb_finance = finder.castView(view, R.id.rb_finance, "field 'rb_finance'");
  }

  /**
   * Releases every view reference held in the activity's fields so the views can be freed once the
   * activity is unbound. It touches only the fields, not the views themselves; after it runs, any
   * use of those fields in the activity meets null.
   */
  @Override public void unbind(T target) {
    // Same order as bind, one null per field; a field left out here would keep its view reachable
    // after unbinding.
    target.toolbar = null;
    target.tv_constellation = null;
    target.tv_constellation1 = null;
    target.tv_constellation2 = null;
    target.tv_constellation3 = null;
    target.iv_constellation = null;
    target.tv_date = null;
    target.sv = null;
    target.line1 = null;
    target.line2 = null;
    target.tv_info = null;
    target.tv_today = null;
    target.tv_tomorrow = null;
    target.tv_lucky_num = null;
    target.tv_week = null;
    target.tv_month = null;
    target.tv_number = null;
    target.tv_love = null;
    target.tv_love2 = null;
    target.tv_mood = null;
    target.tv_career = null;
    target.tv_career2 = null;
    target.tv_wellness = null;
    target.tv_finance = null;
    target.tv_friendship = null;
    target.ll_frame = null;
    target.iv_card1 = null;
    target.iv_card2 = null;
    target.iv_card3 = null;
    target.iv_arrow1 = null;
    target.iv_arrow2 = null;
    target.iv_arrow3 = null;
    target.iv_arrow4 = null;
    target.ll_title1 = null;
    target.ll_title2 = null;
    target.ll_title3 = null;
    target.ll_value1 = null;
    target.ll_value2 = null;
    target.ll_value3 = null;
    target.rb_love = null;
    target.rb_mood = null;
    target.rb_career = null;
    target.rb_wellness = null;
    target.rb_finance = null;
  }
}
