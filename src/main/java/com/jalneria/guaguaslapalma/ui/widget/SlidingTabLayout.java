/*
 * Rebuilds its children from the pager's adapter on every setViewPager call, one equal-width
 * TextView per page. It keeps a single page-change listener that moves the selected state. The
 * adapter must already be set on the pager, because its count and titles are read during that
 * call.
 */
package com.jalneria.guaguaslapalma.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs for a ViewPager: one tab per page, titled by the adapter's page title. Tapping a
 * tab selects its page, and the tab of the selected page is marked as the pager moves.
 */
public class SlidingTabLayout extends LinearLayout {

    /**
     * Selected tabs get opaque white; the empty state set matches every other tab, giving white at
     * alpha 0x99, about 60%.
     */
    private static final ColorStateList TAB_TEXT = new ColorStateList(
            new int[][]{{android.R.attr.state_selected}, {}}, new int[]{Color.WHITE, 0x99FFFFFF});

    private final ViewPager.SimpleOnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            markSelected(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager viewPager) {
        removeAllViews();
        // The listener is removed before being added, so calling setViewPager again with the same
        // pager does not register it twice.
        viewPager.removeOnPageChangeListener(mPageListener);
        viewPager.addOnPageChangeListener(mPageListener);
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(TAB_TEXT);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Brings the strip in step with the pager's current page, since no page-selected event
        // fires for a page already shown.
        markSelected(viewPager.getCurrentItem());
    }

    private void markSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
