/*
 * Shows the details of one route, chosen by an integer "index" intent extra, inside a
 * DetailRootFragment. That fragment controls the activity's tab strip through DetailWindowActions.
 * On every launch the activity also loads an interstitial ad and bumps a stored ad counter. The ad
 * is shown only on the launch that finds the counter at exactly 2. Going back plays a
 * slide-to-the-right animation.
 */
package com.jalneria.guaguaslapalma.ui.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalneria.guaguaslapalma.R;
import com.jalneria.guaguaslapalma.ui.fragments.DetailRootFragment;
import com.jalneria.guaguaslapalma.ui.widget.SlidingTabLayout;
import com.jalneria.guaguaslapalma.util.PrefUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class DetailActivity extends BaseActivity implements DetailRootFragment.DetailWindowActions {

    @InjectView(R.id.tabs)
    SlidingTabLayout mTabs;

    InterstitialAd intersitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail);
        ButterKnife.inject(this);

        setUpToolbar(true);

        intersitial = new InterstitialAd(this);
        intersitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        intersitial.loadAd(adRequest);
        // The counter is read before the increment below. For example, if it reads 2, a listener
        // is attached and the ad is shown once loaded; the next launch reads 3 and attaches no
        // listener, so the ad loads but stays hidden.
        if (PrefUtils.getAdTimes(getApplicationContext()) == 2) {
            intersitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (intersitial.isLoaded()) {
                        intersitial.show();
                    }
                }
            });
        }
        PrefUtils.incrementAdTime(getApplicationContext());

        // -1 marks a missing extra. Any negative index shows an error toast and finishes the
        // activity without adding a fragment.
        int index = getIntent().getIntExtra("index", -1);

        if (index >= 0) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content,
                    DetailRootFragment.newInstance(index)).commit();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_wrong),
                    Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has finished the activity, replacing the default exit
        // transition with the left-in and right-out animations.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void hideTabs() {
        // These three callbacks let DetailRootFragment hide or show the shared tab strip and bind
        // it to its own ViewPager.
        mTabs.setVisibility(View.GONE);
    }

    @Override
    public void showTabs() {
        mTabs.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUpViewpager(ViewPager viewPager) {
        mTabs.setViewPager(viewPager);
    }
}
