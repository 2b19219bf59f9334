package com.jalneria.guaguaslapalma.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * On a tablet: the favourite routes beside right_nav.
 */
public class FavoritesRootFragment extends TabletRootFragment {

    @Override
    protected Fragment newListFragment() {
        return new FavoritesFragment();
    }
}
