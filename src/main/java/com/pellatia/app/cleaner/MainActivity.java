/*
 * Sets up the main screen. It initialises mainlib and the shared singletons with the application
 * context before inflating the layout. It then keeps a two-page ViewPager and two tab views in
 * step both ways: tab clicks move the pager, and page changes reselect the tab through selectTab.
 * The rate panel and the usage access overlay are shown through showRatePanel and
 * showAcceptOverlay, and each hides itself from its own buttons. Rating stores visit state 2 in
 * AppPrefs before opening the store page.
 */
package com.pellatia.app.cleaner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cleaner.base.core.data.AppScanner;
import com.jallenex.ads.mainlib;

import app.ui.fragment.HomeFragment;
import app.ui.fragment.MoreFragment;
import app.usage.AppPrefs;
import app.usage.StorageStats;

/**
 * The start: the Home and More tabs, the rate panel and the overlay that asks for usage access.
 */
public class MainActivity extends AppCompatActivity {

    public ViewPager pager;
    public View homeTab, moreTab;
    public View ratePanel, acceptOverlay;
    /**
     * The adapter hands out these same objects by index, so 0 is Home and 1 is More, matching
     * selectTab.
     */
    public Fragment[] fragments = {new HomeFragment(), new MoreFragment()};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainlib.init(getApplicationContext());
        // The RAM and storage figures are read here, once per creation of this activity.
        StorageStats.getInstance().init(getApplicationContext());
        // Only stores the context; no scan runs here.
        AppScanner.getInstance().init(getApplicationContext());
        setContentView(R.layout.activity_main);

        ratePanel = findViewById(R.id.main_rate_bg);
        findViewById(R.id.main_rate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });
        findViewById(R.id.main_rate_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratePanel.setVisibility(View.GONE);
            }
        });

        acceptOverlay = findViewById(R.id.main_accept_bg);
        findViewById(R.id.main_accept_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptOverlay.setVisibility(View.GONE);
                // Nothing here checks on return whether access was granted.
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            }
        });
        findViewById(R.id.main_accept_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptOverlay.setVisibility(View.GONE);
            }
        });

        // FragmentPagerAdapter hands the visible page its user-visible hint, which BaseFragment
        // turns into onVisible and onInvisible.
        pager = findViewById(R.id.main_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // position ranges over 0 to getCount() - 1, here 0 or 1.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        homeTab = findViewById(R.id.main_tab_home);
        homeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });
        moreTab = findViewById(R.id.main_tab_more);
        moreTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
            }
        });
        // The page listener does not fire for the starting page, so the first tab is marked by
        // hand.
        selectTab(0);
    }

    public final void selectTab(int position) {
        // Exactly one tab is selected for position 0 or 1; any other value leaves both unselected.
        homeTab.setSelected(position == 0);
        moreTab.setSelected(position == 1);
    }

    public void showRatePanel() {
        ratePanel.setVisibility(View.VISIBLE);
    }

    /**
     * Opens this app's store page; once rated, the home screen no longer offers the panel.
     */
    public final void rateApp() {
        ratePanel.setVisibility(View.GONE);
        // The rated state is saved before the store opens, so it holds even if no app can show the
        // link.
        AppPrefs.setVisitState(this, 2);
        // A failure to start the store page is swallowed, leaving the panel hidden and the state
        // saved.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        } catch (Throwable t) {
        }
    }

    public void showAcceptOverlay() {
        acceptOverlay.setVisibility(View.VISIBLE);
    }
}
