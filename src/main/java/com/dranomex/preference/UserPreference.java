package com.dranomex.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * User preference get and set the request data
 */
public class UserPreference {

    /*
     * Static Strings
     */
    private static final String PREF_NAME = "spec_preference";
    private static final String LEFT_MENU_RESPONSE = "left_menu_response";
    private static final String CLICK_COUNT = "click_count";

    // Variable Declarations
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mPreferences;

    public UserPreference(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // One editor is kept and reused for every write.
        mEditor = mPreferences.edit();
    }

    /*
     * Set Left menu Response (JSon)
     */
    public void setLeftMenuResponse(String response) {
        // commit writes synchronously, so the caller waits for the disk write.
        mEditor.putString(LEFT_MENU_RESPONSE, response).commit();
    }

    /*
     * Get Left menu response (JSon)
     */
    public String getLeftMenuResponse() {
        // Returns null if no response has been stored yet.
        return mPreferences.getString(LEFT_MENU_RESPONSE, null);
    }

    /*
     * Method for getting Base URL
     */
    public String getBaseUrl() {
        // Not stored in preferences. Callers append an endpoint name such as getMobileList.php, so
        // the value must end with a slash.
        return "http://www.specshop.example/mobiles/";
    }

    public void setClickCount(int clickCount)
    {
        mEditor.putInt(CLICK_COUNT, clickCount).commit();
    }

    public int getClickCount()
    {
        // Defaults to 1 when no count has been stored.
        return mPreferences.getInt(CLICK_COUNT, 1);
    }
}
