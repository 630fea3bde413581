/*
 * Hosts the main screen: a toolbar, a navigation drawer that swaps the content fragment, an
 * options menu and a banner ad. Choosing a drawer item only records a pending fragment and title;
 * the swap itself runs when the drawer has finished closing, so setFragmentValue must come before
 * the close for the new choice to appear. The activity and its context are kept in static fields
 * for other classes to use. The options menu opens the info screen, opens driver selection when
 * AppUtils.canChooseDrivers allows it, or logs out by resetting shared login state and going back
 * to LoginActivity.
 */
package com.fenrario.fantafone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.fenrario.fantafone.drawer.D0Home;
import com.fenrario.fantafone.drawer.D1News;
import com.fenrario.fantafone.drawer.D2Drivers;
import com.fenrario.fantafone.drawer.D3Stats;
import com.fenrario.fantafone.drawer.D4Guide;
import com.fenrario.fantafone.drawer.D5Rules;
import com.fenrario.fantafone.login.LoginActivity;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static AlertDialog alertDialog;
    public static RelativeLayout rl_main;
    public static AppCompatActivity activity;
    public static Context context;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    private Fragment fragment;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These statics point to the latest instance created.
        context = this;
        activity = this;
        // Relies on LoginActivity having built its static client before this screen starts.
        LoginActivity.mGoogleApiClient.connect();
        setContent();
    }

    private void setContent() {
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        rl_main = findViewById(R.id.rl_main);
        drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer's state; the second listener
        // below is added alongside it, not in its place.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View arg0) {
            }

            @Override
            public void onDrawerStateChanged(int n) {
            }

            @Override
            public void onDrawerSlide(View arg0, float n) {
            }

            @Override
            public void onDrawerClosed(View n) {
                // Every close commits a replace with the pending fragment, even when no new item
                // was chosen, in which case the same pending fragment is used again.
                setFragment();
            }
        });
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Home is set as the pending fragment so a close before any selection has one to apply,
        // while a separate D0Home instance is shown right away.
        setFragmentValue(new D0Home(), getString(R.string.td_main));
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main, new D0Home()).commit();
        toolbar.setTitle(R.string.app_name);
        navigationView.setCheckedItem(R.id.n_home);

        navigationView.getHeaderView(0);

        AdView mAdView = findViewById(R.id.adView);
        // The SDK is initialized before the first banner request is built and loaded.
        MobileAds.initialize(this, getString(R.string.banner_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Closing starts here, and the drawer's close callback applies the values chosen below.
        drawer.closeDrawer(GravityCompat.START);
        int id = item.getItemId();

        // An id that matches none of these branches keeps the previous pending fragment and title.
        if (id == R.id.n_home)
            setFragmentValue(new D0Home(), getString(R.string.td_main));
        else if (id == R.id.n_news)
            setFragmentValue(new D1News(), getString(R.string.td_news));
        else if (id == R.id.n_drivers)
            setFragmentValue(new D2Drivers(), getString(R.string.td_drivers));
        else if (id == R.id.n_stats)
            setFragmentValue(new D3Stats(), getString(R.string.td_stats));
        else if (id == R.id.n_guide)
            setFragmentValue(new D4Guide(), getString(R.string.td_guide));
        else if (id == R.id.n_rules)
            setFragmentValue(new D5Rules(), getString(R.string.td_rules));

        // True marks the tapped item as selected in the drawer.
        return true;
    }

    /**
     * Only stores the pending choice; nothing is shown until setFragment runs on the next drawer
     * close.
     */
    private void setFragmentValue(Fragment f, String t) {
        this.fragment = f;
        this.title = t;
    }

    private void setFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main, fragment).commit();
        toolbar.setTitle(title);
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The driver-selection item's visibility is read from the flag only when the menu is
        // created.
        menu.findItem(R.id.action_selectd).setVisible(AppUtils.canChooseDrivers);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_info) {
            startActivity(new Intent(this, InfoActivity.class));
            return true;
        } else if (id == R.id.action_exit) {
            // Clears the current selection and user, and the apply() saves -2 under "currentFanta"
            // so the reset lasts into the next launch.
            AppUtils.currentFanta = -2;
            LoginActivity.currentUser = null;
            PreferenceManager.getDefaultSharedPreferences(LoginActivity.context).edit()
                    .putInt("currentFanta", AppUtils.currentFanta)
                    .apply();
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return true;
        } else if (id == R.id.action_selectd) {
            // No return here, so after starting the activity the call falls through to the
            // superclass and returns its result.
            startActivity(new Intent(this, SelectDriverActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
