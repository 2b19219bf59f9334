/*
 * Inflates the two-pane layout and fills left_nav with whatever newListFragment returns, which a
 * subclass overrides to show another list. The list is placed only on a fresh start; after
 * recreation the child fragment manager restores the one already there.
 */
package com.jalneria.guaguaslapalma.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalneria.guaguaslapalma.R;

/**
 * On a tablet: the routes list beside right_nav, where MainActivity puts the selected route.
 */
public class TabletRootFragment extends Fragment {

    protected Fragment newListFragment() {
        return new RoutesListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tablet_root, container, false);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.left_nav, newListFragment()).commit();
        }
        return v;
    }
}
