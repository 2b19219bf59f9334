/*
 * Checks the Utils data queries and the PrefUtils preferences against the app's data under
 * Robolectric, using a real application context. Results are read as ordered lists, so each test
 * also fixes the order in which the queries return rows. The column helper turns any cursor into
 * the strings of one column and closes it.
 */
package com.jalneria.guaguaslapalma.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.jalneria.guaguaslapalma.model.Route;
import com.jalneria.guaguaslapalma.model.Schedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Starting before the first row, moveToNext visits each row once and returns false at the end;
     * getColumnIndexOrThrow fails on a missing column instead of reading index -1. The cursor is
     * closed here, so callers can't reuse it.
     */
    private static List<String> column(Cursor c, String name) {
        List<String> values = new ArrayList<String>();
        while (c.moveToNext()) values.add(c.getString(c.getColumnIndexOrThrow(name)));
        c.close();
        return values;
    }

    @Test
    public void parentRoutesHaveTheirTwoDirectionsInOrder() {
        // There are three parent routes; route 1 then has exactly two directions, and the second
        // one ends at Santa Cruz de La Palma and points back to parent id 1.
        assertEquals(List.of("1", "8", "21"), column(Utils.getRoutes(context), "number"));
        assertTrue(Utils.getRouteById(context, 1).isParent());

        Route[] directions = Utils.getRoutesByParent(context, 1);
        assertEquals(2, directions.length);
        assertEquals("Los Llanos de Aridane", directions[0].getEnd());
        assertEquals("Santa Cruz de La Palma", directions[1].getEnd());
        assertTrue(directions[1].isChild() && !directions[1].isParent());
        assertEquals(1, directions[1].getParentId());
    }

    @Test
    public void stopsAndTimesComeInOrder() {
        // Route 3's stops come back in order, from Los Llanos de Aridane to Santa Cruz de La
        // Palma.
        assertEquals(List.of("Los Llanos de Aridane", "El Paso", "Breña Alta", "Santa Cruz de La Palma"),
                column(Utils.getStopsById(context, 3), "name"));

        List<Schedule> schedules = Utils.getSchedulesListByStop(context, 1);
        String[] times = new String[schedules.size()];
        boolean[] weekend = new boolean[schedules.size()];
        // Copies each schedule's time and weekend flag into arrays so that each sequence is
        // checked by one assertion; stop 1 has five times, and the weekend runs alternate starting
        // from the first.
        for (int i = 0; i < times.length; i++) {
            times[i] = schedules.get(i).getSchedule();
            weekend[i] = schedules.get(i).isRunWeekend();
        }
        assertArrayEquals(new String[]{"07:00", "09:30", "12:00", "15:30", "19:00"}, times);
        assertArrayEquals(new boolean[]{true, false, true, false, true}, weekend);
    }

    @Test
    public void favoritesAreAddedOnceAndRemoved() {
        // Calling makeFavorite twice still leaves one favorite row, and deleteFavorite removes it,
        // so the favorites cursor then comes back empty.
        assertFalse(Utils.isFavorite(context, 4));
        Utils.makeFavorite(context, 4);
        Utils.makeFavorite(context, 4);
        assertTrue(Utils.isFavorite(context, 4));
        assertEquals(List.of("Santa Cruz - Aeropuerto"), column(Utils.getFavoriteRoutes(context), "name"));

        Utils.deleteFavorite(context, 4);
        assertFalse(Utils.isFavorite(context, 4));
        assertEquals(List.of(), column(Utils.getFavoriteRoutes(context), "name"));
    }

    @Test
    public void preferencesCountVisitsAndRememberTheTooltip() {
        // The visit count starts at 0 and each incrementAdTime adds one, so two calls read back 2;
        // setNotFirstTime turns isFirstTime from true to false.
        assertEquals(0, PrefUtils.getAdTimes(context));
        PrefUtils.incrementAdTime(context);
        PrefUtils.incrementAdTime(context);
        assertEquals(2, PrefUtils.getAdTimes(context));

        assertTrue(PrefUtils.isFirstTime(context));
        PrefUtils.setNotFirstTime(context);
        assertFalse(PrefUtils.isFirstTime(context));
    }
}
