/*
 * Main screen: a navigation drawer picks which section fragment fills content_frame, and the
 * toolbar's home button opens that drawer. On tablets, as reported by Utils.isTablet, the routes
 * and favorites sections use root fragments created fresh on each selection. Phones reuse fragment
 * instances built in onCreate. The opinion item opens a store page through ACTION_VIEW, and the
 * contact item starts ContactActivity. The activity also receives route selections, placing a
 * DetailRootFragment in the right_nav container, and lets PricesFragment show, hide and bind the
 * shared tab strip.
 */
package com.jalneria.guaguaslapalma.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalneria.guaguaslapalma.R;
import com.jalneria.guaguaslapalma.ui.fragments.DetailRootFragment;
import com.jalneria.guaguaslapalma.ui.fragments.FavoritesFragment;
import com.jalneria.guaguaslapalma.ui.fragments.FavoritesRootFragment;
import com.jalneria.guaguaslapalma.ui.fragments.PricesFragment;
import com.jalneria.guaguaslapalma.ui.fragments.RoutesListFragment;
import com.jalneria.guaguaslapalma.ui.fragments.TabletRootFragment;
import com.jalneria.guaguaslapalma.ui.widget.SlidingTabLayout;
import com.jalneria.guaguaslapalma.util.Utils;

public class MainActivity extends BaseActivity implements RoutesListFragment.IRouteSelectionListener, PricesFragment.TabsListener {

    public static final String TAG = MainActivity.class.getSimpleName();

    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawer;

    @InjectView(R.id.navigation_view)
    NavigationView mNavigationView;

    @InjectView(R.id.tabs)
    SlidingTabLayout mTabs;

    /**
     * Created once per onCreate and reused every time the prices item is selected.
     */
    private PricesFragment mPricesFragment;

    /**
     * These mirror the drawer menu ids and are read only by selectItem.
     */
    private static final int ROUTES = R.id.drawer_routes;
    private static final int FAVORITES = R.id.drawer_favorites;
    private static final int PRICES = R.id.drawer_prices;
    private static final int OPINION = R.id.drawer_opinion;
    private static final int CONTACT = R.id.drawer_contact;

    private RoutesListFragment mRoutesFragment;
    private FavoritesFragment mFavoritesFragment;
    /**
     * Written only by selectItem, to the ROUTES or PRICES id.
     */
    private int mPosition;
    /**
     * The tablet branches below call Utils.isTablet rather than reading this field.
     */
    private boolean mIsTablet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);

            ActionBar ab = getSupportActionBar();
            // Swaps the up arrow for a menu icon. A press on it arrives as android.R.id.home in
            // onOptionsItemSelected, which opens the drawer.
            ab.setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        if (mNavigationView != null) {
            setupNavigation();
        }

        mIsTablet = getResources().getBoolean(R.bool.is_tablet);
        mIsTablet = false;

        // Built on every creation, so drawer switches on phones reattach these same instances
        // instead of allocating new ones.
        mRoutesFragment = new RoutesListFragment();
        mFavoritesFragment = new FavoritesFragment();
        mPricesFragment = new PricesFragment();

        // Load the default section
        if (savedInstanceState == null) {
            if (Utils.isTablet(getApplicationContext())) {
                loadFragment(new TabletRootFragment());
            } else {
                loadFragment(mRoutesFragment);
            }
            mNavigationView.getMenu().getItem(0).setChecked(true);
        }
    }

    // region Navigation

    private void setupNavigation() {
        mNavigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Every item closes the drawer first. Routes and favorites hide the tab
                        // strip, because only the prices section binds it; prices leaves the tabs
                        // for PricesFragment to show through TabsListener.
                        closeDrawer();
                        switch (menuItem.getItemId()) {
                            case R.id.drawer_routes:
                                mTabs.setVisibility(View.GONE);
                                menuItem.setChecked(true);
                                if (Utils.isTablet(getApplicationContext())) {
                                    loadFragment(new TabletRootFragment());
                                } else {
                                    loadFragment(mRoutesFragment);
                                }
                                break;
                            case R.id.drawer_favorites:
                                mTabs.setVisibility(View.GONE);
                                menuItem.setChecked(true);
                                if (Utils.isTablet(getApplicationContext())) {
                                    loadFragment(new FavoritesRootFragment());
                                } else {
                                    loadFragment(mFavoritesFragment);
                                }
                                break;
                            case R.id.drawer_prices:
                                menuItem.setChecked(true);
                                loadFragment(mPricesFragment);
                                break;
                            // Opinion and contact leave content_frame untouched and do not check
                            // their menu item.
                            case R.id.drawer_opinion:
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=guaguas.jalneria.com.guaguas"));
                                startActivity(intent);
                                break;
                            case R.id.drawer_contact:
                                Intent i = new Intent(MainActivity.this, ContactActivity.class);
                                startActivity(i);
                                break;
                        }
                        return true;
                    }
                });
        mNavigationView.setCheckedItem(0);
    }

    private void loadFragment(Fragment fragment) {
        // No back stack entry is added, so Back leaves the activity instead of returning to the
        // previous section.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment).commit();
    }

    /**
     * Nothing calls this method, and only the ROUTES and PRICES cases update
     * mPosition.
     */
    private void selectItem(int menuId) {

        // Unlike the drawer listener, this builds a new fragment on each call and ignores the
        // tablet case.
        switch (menuId) {
            case ROUTES:
                mPosition = ROUTES;
                RoutesListFragment routesFragment = new RoutesListFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, routesFragment).commit();
                break;

            case PRICES:
                mPosition = PRICES;
                PricesFragment fragment = new PricesFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment).commit();
                break;
            case OPINION:
                closeDrawer();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=guaguas.jalneria.com.guaguas"));
                startActivity(intent);
                break;
            case CONTACT:
                closeDrawer();
                Intent i = new Intent(getApplicationContext(), ContactActivity.class);
                startActivity(i);
                break;
            default:
                break;
        }

        // Also runs for the opinion and contact cases, which have already closed the drawer, and
        // for unknown ids.
        closeDrawer();
    }

    // endregion

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        boolean result;
        // Only the toolbar's navigation button is handled here; menu_main items fall through to
        // the superclass, and its result is returned.
        switch (id) {
            case android.R.id.home:
                mDrawer.openDrawer(GravityCompat.START);
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void closeDrawer() {
        mDrawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Route selection listener
     */
    @Override
    public void onRouteSelected(int index) {
        // Puts the detail for the chosen index into right_nav beside the list instead of starting
        // DetailActivity, so this needs a layout that contains a right_nav container.
        getSupportFragmentManager().beginTransaction().replace(R.id.right_nav,
                DetailRootFragment.newInstance(index)).commit();
    }

    @Override
    public void showTabs() {
        mTabs.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTabs() {
        mTabs.setVisibility(View.GONE);
    }

    @Override
    public void setupViewPager(ViewPager viewPager) {
        mTabs.setViewPager(viewPager);
    }
}
