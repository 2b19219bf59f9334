package com.jalneria.guaguaslapalma.ui.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.jalneria.guaguaslapalma.R;
import com.jalneria.guaguaslapalma.ui.activities.DetailActivity;
import com.jalneria.guaguaslapalma.ui.adapters.RoutesListAdapter;
import com.jalneria.guaguaslapalma.util.Utils;

/**
 * The parent routes. A tap opens the route's detail: in DetailActivity on a phone, beside the list
 * through the activity's IRouteSelectionListener on a tablet.
 */
public class RoutesListFragment extends ListFragment {

    public interface IRouteSelectionListener {
        void onRouteSelected(int index);
    }

    private RoutesListAdapter mAdapter;

    /**
     * FavoritesFragment overrides this. The cursor must hold _id and name, which the adapter and
     * the click ids rely on.
     */
    protected Cursor getRoutes() {
        return Utils.getRoutes(getActivity());
    }

    /**
     * Queried again each time the list shows, so that favourites changed meanwhile are seen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter == null) {
            mAdapter = new RoutesListAdapter(getActivity(), this, R.layout.row_route, getRoutes(),
                    new String[]{"name"}, new int[]{R.id.name}, 0);
        } else {
            // changeCursor closes the old cursor, so each resume leaves only one open.
            mAdapter.changeCursor(getRoutes());
        }
        setListAdapter(mAdapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // id is the row's _id, the route id. On a tablet the activity must implement
        // IRouteSelectionListener.
        if (Utils.isTablet(getActivity())) {
            ((IRouteSelectionListener) getActivity()).onRouteSelected((int) id);
        } else {
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("index", (int) id);
            startActivity(intent);
        }
    }
}
