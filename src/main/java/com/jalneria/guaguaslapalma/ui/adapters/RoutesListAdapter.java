/*
 * Fills each row of a route list from a cursor of routes: the route number goes into a colored
 * circle, the name into a label, and the names of the route's stops, joined by commas, into a
 * second label. Each bound row runs a new stop query, and getStopsText closes that cursor after
 * reading it. A row that is not a child route shows the stops of its first child route.
 */
package com.jalneria.guaguaslapalma.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalneria.guaguaslapalma.R;
import com.jalneria.guaguaslapalma.ui.widget.CircleView;
import com.jalneria.guaguaslapalma.util.Utils;

public class RoutesListAdapter extends SimpleCursorAdapter {

    private Context mContext;
    private int mLayout;
    private Fragment fragment;

    public RoutesListAdapter(Context context, Fragment fragment, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        mContext = context;
        mLayout = layout;
        this.fragment = fragment;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(mLayout, parent, false);
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
        String number = String.valueOf(cursor.getInt(cursor.getColumnIndex("number")));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String colorHex = cursor.getString(cursor.getColumnIndex("color"));

        int id = cursor.getInt(cursor.getColumnIndex("_id"));

        boolean isChild = Utils.getBoolean(cursor.getInt(cursor.getColumnIndex("is_child")));
        if (!isChild) {
            // A row that is not a child stands for its children, so its id is replaced by the
            // first child's id and the stops shown are that child's. The lookup must return at
            // least one route.
            id = Utils.getRoutesByParent(context, id)[0].getId();
        }

        // Red is the fallback: a missing or malformed color string makes parseColor throw, the
        // exception is printed, and red stays.
        int color = mContext.getResources().getColor(R.color.red);
        try {
            color = Color.parseColor(colorHex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Cursor cursorStops = Utils.getStopsById(mContext, id);

        String places = getStopsText(cursorStops);

        CircleView numberCircle = (CircleView) v.findViewById(R.id.number);
        TextView nameView = (TextView) v.findViewById(R.id.name);
        TextView stopsView = (TextView) v.findViewById(R.id.stops_by);

        numberCircle.setFillColor(color);
        numberCircle.setText(number);
        nameView.setText(name);
        stopsView.setText(places);
    }

    /**
     * Joins stop names with ", " between them, so rows A, B, C give "A, B, C". An empty cursor
     * gives an empty string. It closes the cursor it is given.
     */
    private String getStopsText(Cursor stops) {
        StringBuilder builderStops = new StringBuilder();
        if (stops.moveToFirst()) {
            do {
                builderStops.append(stops.getString(stops.getColumnIndex("name")));
                if (!stops.isLast()) builderStops.append(", ");
            } while (stops.moveToNext());
        }
        stops.close();
        return builderStops.toString();
    }
}
