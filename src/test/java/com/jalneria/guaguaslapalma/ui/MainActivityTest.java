/*
 * Drives MainActivity under Robolectric through its navigation drawer and route list, and checks
 * what each action shows or starts. Every test begins from a freshly set-up activity built in
 * start, then acts through the helpers: select fires a drawer menu item, tapRow clicks a list row
 * and rowName reads a row's name label. Each helper that acts idles the main looper afterwards, so
 * posted work has run before the assertions read the views. Started activities are not launched;
 * each test reads them back as recorded intents.
 */
package com.jalneria.guaguaslapalma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalneria.guaguaslapalma.R;
import com.jalneria.guaguaslapalma.ui.activities.ContactActivity;
import com.jalneria.guaguaslapalma.ui.activities.DetailActivity;
import com.jalneria.guaguaslapalma.ui.activities.MainActivity;
import com.jalneria.guaguaslapalma.ui.fragments.DetailRootFragment;
import com.jalneria.guaguaslapalma.ui.widget.SlidingTabLayout;
import com.jalneria.guaguaslapalma.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    /**
     * setupActivity takes the activity through create, start and resume so its views exist; idling
     * then runs anything the activity posted to the main looper during startup.
     */
    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fires the drawer item as if it were chosen from the menu, with no flags; callers pass a menu
     * id such as R.id.drawer_prices.
     */
    private void select(int drawerItem) {
        NavigationView drawer = (NavigationView) activity.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(drawerItem, 0);
        ShadowLooper.idleMainLooper();
    }

    private ListView list() {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /**
     * getChildAt counts only laid-out rows, so position must be a row that is currently on screen.
     */
    private String rowName(int position) {
        return ((TextView) list().getChildAt(position).findViewById(R.id.name)).getText().toString();
    }

    private void tapRow(int position) {
        // Passes the row's view, position and adapter id, the same three values a real click
        // delivers to the list's item-click listener.
        list().performItemClick(list().getChildAt(position), position, list().getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The routes list holds three parent routes, and row 1's stops_by label joins that route's
     * stops with commas.
     */
    @Test
    public void startShowsTheParentRoutesWithRoutesChecked() {
        NavigationView drawer = (NavigationView) activity.findViewById(R.id.navigation_view);
        assertTrue(drawer.getMenu().findItem(R.id.drawer_routes).isChecked());
        assertEquals(3, list().getChildCount());
        assertEquals("Santa Cruz - Aeropuerto", rowName(1));
        assertEquals("Santa Cruz de La Palma, Los Cancajos, Breña Baja, Aeropuerto",
                ((TextView) list().getChildAt(1).findViewById(R.id.stops_by)).getText().toString());
    }

    @Test
    public void rowTapOnPhoneOpensTheRouteDetail() {
        tapRow(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        // Row 1 carries route index 4 in the extra; the default of -1 makes a missing extra fail
        // the assertion instead of matching.
        assertEquals(4, started.getIntExtra("index", -1));
    }

    /**
     * The sw600dp qualifier gives the run a tablet-width configuration, where the detail goes into
     * the right_nav pane and no activity is started; row 2 carries index 7, and its detail shows
     * two tabs.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void rowTapOnTabletShowsTheDetailBesideTheList() {
        tapRow(2);
        DetailRootFragment detail = (DetailRootFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.right_nav);
        assertEquals(7, detail.getArguments().getInt("index"));
        assertEquals(2, ((SlidingTabLayout) detail.getView().findViewById(R.id.tabs)).getChildCount());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void favoritesListsOnlyTheFavoriteRoutes() {
        // Marking index 7 as a favorite before switching to favorites leaves a single row, the
        // route named Los Llanos - Puerto Naos.
        Utils.makeFavorite(activity, 7);
        select(R.id.drawer_favorites);
        assertEquals(1, list().getChildCount());
        assertEquals("Los Llanos - Puerto Naos", rowName(0));
    }

    @Test
    public void pricesShowTheirTabsUntilTheRoutesShowAgain() {
        select(R.id.drawer_prices);
        SlidingTabLayout tabs = (SlidingTabLayout) activity.findViewById(R.id.tabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("Bono", ((TextView) tabs.getChildAt(1)).getText().toString());

        // Clicking tab 1 moves the pager to page 1 and marks that tab selected; the test reads
        // that page's list as the pager's child at index 1.
        tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        ListView fares = (ListView) pager.getChildAt(1);
        assertEquals("Bono 30 €: 25 % de descuento", fares.getAdapter().getItem(1));

        // Returning to routes hides the same tabs view again, with GONE so that it takes no space.
        select(R.id.drawer_routes);
        assertEquals(View.GONE, tabs.getVisibility());
    }

    @Test
    public void opinionAndContactStartTheirIntents() {
        // Opinion starts a VIEW intent whose data holds a details?id= query, and contact starts
        // ContactActivity.
        select(R.id.drawer_opinion);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("details?id="));

        select(R.id.drawer_contact);
        assertEquals(ContactActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The recorded intent is not launched, so ContactActivity is set up on its own to check
        // the mail link in its first content child, with the mailto: prefix cut off.
        ContactActivity contact = Robolectric.setupActivity(ContactActivity.class);
        ShadowLooper.idleMainLooper();
        TextView details = (TextView) ((ViewGroup) contact.findViewById(R.id.content_frame)).getChildAt(0);
        assertEquals("guaguaslapalma@jalneria.com", details.getUrls()[0].getURL().substring("mailto:".length()));
    }
}
