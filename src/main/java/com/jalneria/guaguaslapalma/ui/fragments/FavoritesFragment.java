package com.jalneria.guaguaslapalma.ui.fragments;

import android.database.Cursor;

import com.jalneria.guaguaslapalma.util.Utils;

/**
 * The favourite routes, with the same rows and taps as the routes list.
 */
public class FavoritesFragment extends RoutesListFragment {

    @Override
    protected Cursor getRoutes() {
        return Utils.getFavoriteRoutes(getActivity());
    }
}
