package com.dranomex;

import android.app.Application;

import com.dranomex.preference.UserPreference;

/**
 * Application Class
 */
public class AppController extends Application {

    // global app variables
    public UserPreference userPreference;

    /**
     * Runs once per process before any activity starts, so userPreference is ready for every
     * screen.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // inititalize the global vairables
        userPreference = new UserPreference(this);

    }


}
