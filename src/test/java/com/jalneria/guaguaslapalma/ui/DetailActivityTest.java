/*
 * Drives DetailActivity under Robolectric through its launch intent. The cases cover opening a
 * route and switching stops, toggling the favourite, dismissing the stop tooltip, a missing index,
 * and the interstitial that logs on the third opening. BusAlarmTest shares the open and times
 * helpers. Each test gets a new application, with its own database and preferences, so favourites,
 * the tooltip flag and the visit count start over in each test.
 */
package com.jalneria.guaguaslapalma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import com.jalneria.guaguaslapalma.R;
import com.jalneria.guaguaslapalma.ui.activities.DetailActivity;
import com.jalneria.guaguaslapalma.util.PrefUtils;
import com.jalneria.guaguaslapalma.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * A negative index leaves the extra out, to reach the missing-index path. setup runs create
     * through resume, and idling the looper lets fragment work finish before the activity is
     * returned.
     */
    static DetailActivity open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        if (index >= 0) intent.putExtra("index", index);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The times in a grid of the first page, the outward direction. */
    static List<String> times(DetailActivity activity, int grid) {
        GridView view = (GridView) activity.findViewById(grid);
        List<String> times = new ArrayList<String>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) times.add((String) view.getAdapter().getItem(i));
        return times;
    }

    /**
     * The favourite state is told apart by which drawable resource the menu icon was created from.
     */
    private static int favoriteIcon(DetailActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        return shadowOf(toolbar.getMenu().findItem(R.id.action_favorite).getIcon()).getCreatedFromResId();
    }

    @Test
    public void openingARouteShowsItsFirstStopTimesAndPickingAStopLoadsItsOwn() {
        DetailActivity activity = open(1);
        assertEquals("Línea 1", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs).getVisibility());
        // The weekend grid holds only some of the weekday times for this stop: three of the five.
        assertEquals(List.of("07:00", "09:30", "12:00", "15:30", "19:00"), times(activity, R.id.schedules));
        assertEquals(List.of("07:00", "12:00", "19:00"), times(activity, R.id.schedules_weekend));

        ((Spinner) activity.findViewById(R.id.stops)).setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("07:30", "10:00", "12:30", "16:00", "19:30"),
                times(activity, R.id.schedules));
    }

    @Test
    public void theFavoriteActionMakesAndUnmakesTheFavorite() {
        // Route 4 starts as a non-favourite; the second click undoes the first, so both icon
        // states are checked against the database.
        DetailActivity activity = open(4);
        assertEquals(R.drawable.ic_not_favorite, favoriteIcon(activity));

        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        ShadowLooper.idleMainLooper();
        assertTrue(Utils.isFavorite(activity, 4));
        assertEquals(R.drawable.ic_favorite, favoriteIcon(activity));

        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        ShadowLooper.idleMainLooper();
        assertFalse(Utils.isFavorite(activity, 4));
        assertEquals(R.drawable.ic_not_favorite, favoriteIcon(activity));
    }

    @Test
    public void theTooltipShowsUntilItIsDismissed() {
        DetailActivity activity = open(1);
        View tooltip = activity.findViewById(R.id.stop_select_info_tooltip);
        assertEquals(View.VISIBLE, tooltip.getVisibility());
        tooltip.performClick();
        // Advances the main looper one second so delayed work started by the click runs before
        // visibility is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, tooltip.getVisibility());
        assertFalse(PrefUtils.isFirstTime(activity));

        // A second opening sees the cleared first-time flag and keeps the tooltip hidden from the
        // start.
        assertEquals(View.GONE, open(1).findViewById(R.id.stop_select_info_tooltip).getVisibility());
    }

    @Test
    public void aMissingIndexFinishesWithTheMessage() {
        DetailActivity activity = open(-1);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAdShowsOnTheThirdVisitOnly() {
        List<Integer> shown = new ArrayList<Integer>();
        // Four openings of route 1. An INFO log under the InterstitialAd tag marks a visit where
        // the ad showed, and only the third visit may have one.
        for (int visit = 1; visit <= 4; visit++) {
            open(1);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
                if (item.type == Log.INFO) shown.add(visit);
            }
            // Cleared after each visit, so a log is counted only for the visit that produced it.
            ShadowLog.clear();
        }
        assertEquals(List.of(3), shown);
    }
}
