/*
 * Shows one mobile's specifications as plain text. The mobile arrives as the Serializable MOBILE
 * extra. When online, DownLoadSpec posts its model_id to the base URL plus ENDPOINT off the main
 * thread. It then parses the answer as SpecParser on the main thread and writes the overview and
 * the grouped options into txtSpec, or a message into txtMsg through showMessage; both outcomes
 * hide the progress bar.
 */
package com.dranomex.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranomex.AppController;
import com.dranomex.R;
import com.dranomex.model.MobleListParser;
import com.dranomex.model.SpecParser;
import com.dranomex.utils.Params;
import com.dranomex.utils.WebServiceHandler;

/**
 * Specifications of one mobile
 */
public class SpecActivity extends Activity {

    public static final String MOBILE = "mobile";
    public static final String ENDPOINT = "getMobileSpec.php";
    ProgressBar progressBar;
    TextView txtMsg;
    TextView txtSpec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spec);
        progressBar = findViewById(R.id.progress_bar);
        txtMsg = findViewById(R.id.txt_msg);
        txtSpec = findViewById(R.id.txt_spec);
        // Callers must put MOBILE, because the online branch reads model_id from it.
        MobleListParser.MobileList mobile = (MobleListParser.MobileList) getIntent().getSerializableExtra(MOBILE);
        if (SplashActivity.isConnected(this)) {
            new DownLoadSpec().execute(ENDPOINT, mobile.model_id);
        } else {
            showMessage("No Internet Connection");
        }
    }

    /**
     * Hiding the progress bar here ends the wait whichever message is shown.
     */
    void showMessage(String message) {
        progressBar.setVisibility(View.GONE);
        txtMsg.setText(message);
    }

    class DownLoadSpec extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return WebServiceHandler.executePost(((AppController) getApplication()).
                    userPreference.getBaseUrl() + params[0], Params.getSpecParams(SpecActivity.this, params[1]));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // executePost gives "" on failure, and parse gives null for "" or for text that is not
            // JSON. JSON without dranoMex gives a parser whose field is null. All of these end as
            // No Record Found.
            SpecParser specParser = WebServiceHandler.parse(s, SpecParser.class);
            if (specParser == null || specParser.dranoMex == null) {
                showMessage("No Record Found");
                return;
            }
            SpecParser.MoblieSpec.Overview overview = specParser.dranoMex.overview_specs;
            // E.g. a Nokia 3310 with groups Display and Battery gives "Nokia
            // 3310\nNokia\n3,310\n\nDisplay\nSize: 2.4 inches\nType: TFT\n\nBattery\nCapacity:
            // 1200 mAh\n". That is three header lines, then a blank line and the name before each
            // group, and one "nm: value" line per option.
            StringBuilder text = new StringBuilder(overview.display_name + "\n" + overview.brand_name
                    + "\n" + overview.latest_price + "\n");
            for (SpecParser.MoblieSpec.Groups group : specParser.dranoMex.groups) {
                text.append("\n").append(group.group_name).append("\n");
                for (SpecParser.MoblieSpec.Groups.GroupOptions option : group.group_options) {
                    text.append(option.nm).append(": ").append(option.value).append("\n");
                }
            }
            progressBar.setVisibility(View.GONE);
            txtSpec.setText(text);
        }
    }
}
