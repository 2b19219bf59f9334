/*
 * Runs SQL against the database that DatabaseHelper shares across the app, binding ids as string ?
 * arguments. getRouteById, getRoutesByParent, getSchedulesListByStop and isFavorite close their
 * cursors before returning. getRoutes, getFavoriteRoutes and getStopsById return open cursors,
 * which the caller must close or hand to an adapter that does. Favourites are rows in favorites,
 * keyed by route_id.
 */
package com.jalneria.guaguaslapalma.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalneria.guaguaslapalma.R;
import com.jalneria.guaguaslapalma.model.Route;
import com.jalneria.guaguaslapalma.model.Schedule;
import com.jalneria.guaguaslapalma.model.Stop;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads routes, stops, timetables and favourites from the app's database.
 */
public class Utils {

    /**
     * The column order matches the indexes toRoute reads: 0 id, 1 number, 2 end_stop, 3 is_parent,
     * 4 is_child, 5 parent_id.
     */
    private static final String ROUTE_COLUMNS = "_id, number, end_stop, is_parent, is_child, parent_id";
    /**
     * _id must be present because CursorAdapter requires a column with that name. Its value
     * becomes the id passed to onListItemClick.
     */
    private static final String LIST_COLUMNS = "r._id, r.number, r.name, r.color, r.is_child";

    /**
     * SQLite has no boolean type, so flags are stored as integers; only 1 counts as true, and 2 or
     * -1 read as false.
     */
    public static boolean getBoolean(int value) {
        return value == 1;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

    private static SQLiteDatabase db(Context context) {
        return DatabaseHelper.getDatabase(context);
    }

    private static Route toRoute(Cursor c) {
        return new Route(c.getInt(0), c.getInt(1), c.getString(2), getBoolean(c.getInt(3)),
                getBoolean(c.getInt(4)), c.getInt(5));
    }

    public static Route getRouteById(Context context, int id) {
        Cursor c = db(context).rawQuery("SELECT " + ROUTE_COLUMNS + " FROM routes WHERE _id = ?",
                new String[]{String.valueOf(id)});
        try {
            // An id with no row gives null rather than an exception.
            return c.moveToFirst() ? toRoute(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * The child routes of a parent: [0] the outward direction (IDA), [1] the return (VUELTA).
     */
    public static Route[] getRoutesByParent(Context context, int parentId) {
        Cursor c = db(context).rawQuery("SELECT " + ROUTE_COLUMNS + " FROM routes WHERE parent_id = ? ORDER BY _id",
                new String[]{String.valueOf(parentId)});
        // The array is sized from the row count, and the 0-based cursor position is the slot. With
        // ORDER BY _id, the lower id lands in [0].
        Route[] routes = new Route[c.getCount()];
        while (c.moveToNext()) {
            routes[c.getPosition()] = toRoute(c);
        }
        c.close();
        return routes;
    }

    /**
     * The parent routes, as the routes list shows them.
     */
    public static Cursor getRoutes(Context context) {
        return db(context).rawQuery("SELECT " + LIST_COLUMNS + " FROM routes r WHERE r.is_parent = 1 ORDER BY r.number", null);
    }

    public static Cursor getFavoriteRoutes(Context context) {
        // Unlike getRoutes, this does not filter on is_parent.
        return db(context).rawQuery("SELECT " + LIST_COLUMNS + " FROM routes r JOIN favorites f ON f.route_id = r._id ORDER BY r.number", null);
    }

    /**
     * A route's stops in order, as _id and name.
     */
    public static Cursor getStopsById(Context context, int routeId) {
        return db(context).rawQuery("SELECT _id, name FROM stops WHERE route_id = ? ORDER BY _id",
                new String[]{String.valueOf(routeId)});
    }

    /**
     * A stop's timetable in time order.
     */
    public static List<Schedule> getSchedulesListByStop(Context context, int stopId) {
        // The join with stops lets each Schedule carry its Stop. ORDER BY sc.schedule sorts the
        // stored values, so text times such as 07:00 sort in time order only when zero-padded.
        Cursor c = db(context).rawQuery("SELECT sc._id, s._id, s.name, sc.schedule, sc.run_weekend, sc.disabled_access"
                        + " FROM schedules sc JOIN stops s ON s._id = sc.stop_id WHERE sc.stop_id = ? ORDER BY sc.schedule",
                new String[]{String.valueOf(stopId)});
        List<Schedule> schedules = new ArrayList<Schedule>();
        while (c.moveToNext()) {
            schedules.add(new Schedule(c.getInt(0), new Stop(c.getInt(1), c.getString(2)), c.getString(3),
                    getBoolean(c.getInt(4)), getBoolean(c.getInt(5))));
        }
        c.close();
        return schedules;
    }

    public static boolean isFavorite(Context context, int routeId) {
        Cursor c = db(context).rawQuery("SELECT route_id FROM favorites WHERE route_id = ?",
                new String[]{String.valueOf(routeId)});
        // Only the row count is used; no column is read.
        boolean favorite = c.getCount() > 0;
        c.close();
        return favorite;
    }

    public static void makeFavorite(Context context, int routeId) {
        ContentValues values = new ContentValues();
        values.put("route_id", routeId);
        // CONFLICT_IGNORE turns a constraint violation into a silent no-op instead of an
        // exception.
        db(context).insertWithOnConflict("favorites", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public static void deleteFavorite(Context context, int routeId) {
        // Deletes every favorites row for the route; when there is none, nothing changes.
        db(context).delete("favorites", "route_id = ?", new String[]{String.valueOf(routeId)});
    }
}
