/*
 * Builds one route's pager once the activity exists. The route index from the arguments is handed
 * to both pages, the first built as IDA and the second as VUELTA. The tab strip is chosen by the
 * host's type. Create it with newInstance, because onActivityCreated reads arguments that only
 * newInstance sets.
 */
package com.jalneria.guaguaslapalma.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalneria.guaguaslapalma.R;
import com.jalneria.guaguaslapalma.ui.widget.SlidingTabLayout;

/**
 * A route's two directions, IDA and VUELTA, each a DetailFragment in a ViewPager. Their tabs are
 * the host's strip when the host is a DetailWindowActions, else a strip of this pane's own.
 */
public class DetailRootFragment extends Fragment {

    /**
     * Implemented by a host that owns a tab strip outside this fragment; only showTabs and
     * setUpViewpager are called here.
     */
    public interface DetailWindowActions {
        void hideTabs();

        void showTabs();

        void setUpViewpager(ViewPager viewPager);
    }

    /**
     * The index is kept in the arguments, so it survives the system recreating the fragment.
     */
    public static DetailRootFragment newInstance(int index) {
        Bundle b = new Bundle();
        b.putInt("index", index);
        DetailRootFragment f = new DetailRootFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_root, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final int index = getArguments().getInt("index");
        final String[] titles = {getString(R.string.direction_ida), getString(R.string.direction_vuelta)};

        ViewPager pager = (ViewPager) getView().findViewById(R.id.pager);
        // The child fragment manager is used because the pages are nested in this fragment.
        // FragmentPagerAdapter reuses pages it already made and calls getItem only for positions
        // it holds no fragment for.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is IDA and any other position is VUELTA; with two titles, that other
                // position is 1.
                return DetailFragment.newInstance(getActivity(), index,
                        position == 0 ? DetailFragment.IDA : DetailFragment.VUELTA);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        // A host implementing the interface gets the pager for its own strip; otherwise this
        // layout's tabs view is made visible and bound to the pager.
        if (getActivity() instanceof DetailWindowActions) {
            DetailWindowActions actions = (DetailWindowActions) getActivity();
            actions.showTabs();
            actions.setUpViewpager(pager);
        } else {
            SlidingTabLayout tabs = (SlidingTabLayout) getView().findViewById(R.id.tabs);
            tabs.setVisibility(View.VISIBLE);
            tabs.setViewPager(pager);
        }
    }
}
