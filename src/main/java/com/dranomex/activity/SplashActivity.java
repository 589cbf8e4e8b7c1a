/*
 * Launcher. When online, DownLoadLeftMenu posts to the base URL plus ENDPOINT off the main thread,
 * stores the raw answer in user preferences if it reads as a brand list, and then starts
 * HomeActivity. Offline, it shows a toast and starts HomeActivity at once. HomeActivity builds its
 * menu from that stored answer.
 */
package com.dranomex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.dranomex.AppController;
import com.dranomex.model.LeftMenuParser;
import com.dranomex.utils.DeviceUtils;
import com.dranomex.utils.Params;
import com.dranomex.utils.WebServiceHandler;

/**
 * Launcher: loads the brand menu, then opens the home screen
 */
public class SplashActivity extends Activity {

    public static final String ENDPOINT = "getLeftMenu.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isConnected(this)) {
            new DownLoadLeftMenu().execute(ENDPOINT);
        } else {
            // The brands stored by the last load are shown instead.
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            startHome();
        }
    }

    /**
     * Also used by SpecActivity before it sends its request.
     */
    public static boolean isConnected(Context context) {
        return DeviceUtils.isInternetConnected(context);
    }

    void startHome() {
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing removes the splash, so Back from the home screen does not return to it.
        finish();
    }

    class DownLoadLeftMenu extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return WebServiceHandler.executePost(((AppController) getApplication()).
                    userPreference.getBaseUrl() + params[0], Params.getListParams(SplashActivity.this, ""));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only an answer that holds a brand list replaces the stored one.
            LeftMenuParser leftMenuParser = WebServiceHandler.parse(s, LeftMenuParser.class);
            // E.g. "Server busy" parses to null, and {"error":"busy"} parses to an object with a
            // null list, so both keep the stored menu.
            if (leftMenuParser != null && leftMenuParser.leftMenuList != null) {
                ((AppController) getApplication()).userPreference.setLeftMenuResponse(s);
            }
            // Home is started whatever the outcome, so a failed load never holds the app at the
            // splash.
            startHome();
        }
    }
}
