/*
 * Builds the fare pages once the activity exists. fare_types gives the tab titles, and fares
 * gives, for each page, the id of a string array whose items fill that page's list. The pager
 * adapter makes each page as a bare ListView, with no fragments, adding it to and removing it from
 * the container itself. The host is cast to TabsListener without a check and is handed the pager
 * for its tab strip.
 */
package com.jalneria.guaguaslapalma.ui.fragments;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalneria.guaguaslapalma.R;

/**
 * The fares, one page per fare type, with their tabs in the host's strip.
 */
public class PricesFragment extends Fragment {

    public interface TabsListener {
        void showTabs();

        void hideTabs();

        void setupViewPager(ViewPager viewPager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_prices, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final String[] titles = getResources().getStringArray(R.array.fare_types);
        // A TypedArray is needed to read the ids of the nested arrays. The ids are copied into
        // pages and the TypedArray is recycled at once, so the adapter never touches it
        // afterwards.
        final TypedArray fares = getResources().obtainTypedArray(R.array.fares);
        final int[] pages = new int[fares.length()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = fares.getResourceId(i, 0);
        }
        fares.recycle();

        ViewPager pager = (ViewPager) getView().findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The count comes from pages but titles come from fare_types, so both resource
                // arrays need the same length or this index goes out of bounds.
                return titles[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ListView is built each time a page is instantiated. The view returned is
                // the object that isViewFromObject compares against and that destroyItem removes.
                ListView list = new ListView(getActivity());
                list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                        getResources().getStringArray(pages[position])));
                container.addView(list);
                return list;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        TabsListener listener = (TabsListener) getActivity();
        listener.showTabs();
        listener.setupViewPager(pager);
    }
}
