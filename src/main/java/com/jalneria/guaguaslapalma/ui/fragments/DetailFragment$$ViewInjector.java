/*
 * Binds the detail screen's views to five DetailFragment fields. inject looks each view up by id
 * in the given source and casts it to the field's type, and reset sets the same fields back to
 * null. The direction label is looked up as optional and may stay null. The other four are
 * required, and if one is missing the finder fails with a message naming the field.
 */
package com.jalneria.guaguaslapalma.ui.fragments;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalneria.guaguaslapalma.R;
import com.jalneria.guaguaslapalma.ui.widget.ExpandableHeightGridView;
import com.github.library.bubbleview.BubbleTextVew;

public class DetailFragment$$ViewInjector<T extends com.jalneria.guaguaslapalma.ui.fragments.DetailFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.to_label_info, null);
    target.mToDirectionInfoTabletLabel = finder.castView(view, R.id.to_label_info, "field 'mToDirectionInfoTabletLabel'");
    view = finder.findRequiredView(source, R.id.stops, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.stops, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.schedules, "field 'mScheduleList'");
    target.mScheduleList = finder.castView(view, R.id.schedules, "field 'mScheduleList'");
    view = finder.findRequiredView(source, R.id.schedules_weekend, "field 'mScheduleWeekendList'");
    target.mScheduleWeekendList = finder.castView(view, R.id.schedules_weekend, "field 'mScheduleWeekendList'");
    view = finder.findRequiredView(source, R.id.stop_select_info_tooltip, "field 'mInfoStopTooltip'");
    target.mInfoStopTooltip = finder.castView(view, R.id.stop_select_info_tooltip, "field 'mInfoStopTooltip'");
  }

  /**
   * Clears every field that inject sets, so the fragment holds no views after a reset.
   */
  @Override public void reset(T target) {
    target.mToDirectionInfoTabletLabel = null;
    target.spinner = null;
    target.mScheduleList = null;
    target.mScheduleWeekendList = null;
    target.mInfoStopTooltip = null;
  }
}
