/*
 * Builds the home screen from the brand menu JSON stored in user preferences. The parsed brands
 * fill the drawer list through DrawerAdapter, and the drawer opens at start. Text typed in the
 * filter box goes to the adapter's filter. The activity is also the adapter's DrawerListener, so a
 * tapped brand comes back to onItemClick, which puts a SearchListFragment for that brand into the
 * container.
 */
package com.dranomex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dranomex.AppController;
import com.dranomex.R;
import com.dranomex.model.LeftMenuParser;
import com.dranomex.nav.DrawerAdapter;
import com.dranomex.nav.DrawerListener;
import com.dranomex.search.SearchListFragment;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Home screen: brand menu in the drawer, the brand's models in the content
 */
public class HomeActivity extends FragmentActivity implements DrawerListener {

    DrawerLayout drawerLayout;
    /**
     * A field because the filter box's watcher reaches it after onCreate has returned.
     */
    DrawerAdapter drawerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        drawerLayout = findViewById(R.id.drawer_layout);

        // No stored response (first run, offline) gives an empty menu.
        LeftMenuParser leftMenuParser = new Gson().fromJson(getApp().userPreference.getLeftMenuResponse(),
                LeftMenuParser.class);
        // Gson's fromJson gives null for a null or empty string, and the empty list covers that
        // case. SplashActivity stores only answers that hold a leftMenuList.
        drawerAdapter = new DrawerAdapter(this, leftMenuParser == null ? new ArrayList<LeftMenuParser.LeftMenuList>()
                : leftMenuParser.leftMenuList, this);
        RecyclerView drawerList = findViewById(R.id.drawer_list);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        drawerList.setAdapter(drawerAdapter);

        ((EditText) findViewById(R.id.edt_filter)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole current text is filtered again on every edit, not just the changed
                // part.
                drawerAdapter.getFilter().filter(s);
            }
        });
        // Opened on every creation so the user starts by picking a brand; no fragment is added to
        // the container before a tap.
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * The cast needs AppController to be the application class, since that is where userPreference
     * lives.
     */
    public AppController getApp() {
        return (AppController) getApplication();
    }

    @Override
    public void onItemClick(LeftMenuParser.LeftMenuList leftMenuList) {
        drawerLayout.closeDrawer(GravityCompat.START);
        Bundle bundle = new Bundle();
        bundle.putString(SearchListFragment.BRAND_ID, leftMenuList.brand_id);
        SearchListFragment fragment = new SearchListFragment();
        fragment.setArguments(bundle);
        // replace drops the previous brand's fragment, and with no addToBackStack, Back leaves the
        // activity instead of returning to it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
