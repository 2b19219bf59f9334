/*
 * Runs the app without a device. main runs this class through JUnit and exits with 0 on success, 1
 * otherwise. The single test starts MainActivity under Robolectric and prints the toolbar title,
 * the checked drawer entry in brackets, and one line per route row, giving its name and stops_by.
 */
package com.jalneria.guaguaslapalma;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalneria.guaguaslapalma.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (not a test): boots GApplication and MainActivity under Robolectric, the app's host
 * here, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void showFirstScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs queued main-thread work, such as fragment transactions, so the routes list exists
        // before it is read.
        ShadowLooper.idleMainLooper();
        System.out.println(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        NavigationView drawer = (NavigationView) activity.findViewById(R.id.navigation_view);
        for (int i = 0; i < drawer.getMenu().size(); i++) {
            MenuItem item = drawer.getMenu().getItem(i);
            if (item.isChecked()) System.out.println("[" + item.getTitle() + "]");
        }
        ListView routes = (ListView) activity.findViewById(android.R.id.list);
        // getChildCount counts only the rows the ListView has laid out, not every route in its
        // adapter.
        for (int i = 0; i < routes.getChildCount(); i++) {
            View row = routes.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.name)).getText() + " — "
                    + ((TextView) row.findViewById(R.id.stops_by)).getText());
        }
    }
}
