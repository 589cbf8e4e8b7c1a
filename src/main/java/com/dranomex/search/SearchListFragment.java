/*
 * Shows the phone models of one brand in a two-column grid and lets the user search them through
 * an autocomplete box. Each search hides the keyboard, checks connectivity twice, then runs a
 * background POST with the endpoint, search key and brand id. The reply is parsed into models,
 * which replace the grid's list and, on the first load that returns models, also feed the
 * autocomplete source. A tapped dropdown row, a chosen suggestion or the keyboard's search action
 * each start a new search with the box's text.
 */
package com.dranomex.search;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.dranomex.R;
import com.dranomex.activity.HomeActivity;
import com.dranomex.activity.SplashActivity;
import com.dranomex.model.MobleListParser;
import com.dranomex.utils.DeviceUtils;
import com.dranomex.utils.Params;
import com.dranomex.utils.WebServiceHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Search for mabile
 */
public class SearchListFragment extends Fragment implements SearchListner {
    /**
     * Replaced by a new task on every search.
     */
    DownLoadMobileList loadMobileList;
    List<MobleListParser.MobileList> mobileListList;
    AutoCompleteTextView searchEdt;
    SearchListAdapter searchListAdapter;
    RecyclerView searchListView;
    ProgressBar progressBar;
    TextView txtMsg;
    /**
     * Brand whose models are listed; read from the arguments in onCreate and sent with every
     * search.
     */
    String brand_id = "";
    AutoCompleteAdapter autoCompleteAdapter;
    ArrayList<MobleListParser.MobileList> searchList;
    /**
     * True until the first load that returns models, so only that result becomes the autocomplete
     * source; later searches change the grid but leave suggestions drawn from that first result.
     */
    boolean isAutoComplete = false;
    public static final String ENDPOINT = "getMobileList.php";
    /**
     * Bundle key under which callers must pass the brand id.
     */
    public static final String BRAND_ID = "selected_position";
    private AdView mAdView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to be created with an arguments bundle; without one getArguments
        // returns null and this line throws.
        this.brand_id = getArguments().getString(BRAND_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment, container, false);
        // init must run first because setUpEvents and setUpDefaults use the views it finds;
        // setUpDefaults also starts the first search.
        init(view);
        setUpEvents();
        setUpDefaults();
        return view;
    }
    private void init(View view) {
        searchEdt = view.findViewById(R.id.search_edit);
        searchListView = view.findViewById(R.id.search_list);
        progressBar = view.findViewById(R.id.progress_bar);
        txtMsg = view.findViewById(R.id.txt_msg);
        mAdView = view.findViewById(R.id.adView);
        txtMsg.setVisibility(View.GONE);
        // The spinner shows from the start, since setUpDefaults begins loading at once.
        progressBar.setVisibility(View.VISIBLE);
    }

    private void setUpDefaults() {
        mobileListList = new ArrayList<>();
        searchList = new ArrayList<>();
        searchListAdapter = new SearchListAdapter(getActivity(), mobileListList);
        searchListView.setAdapter(searchListAdapter);
        // 2 columns, vertical orientation.
        searchListView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Bound to searchList while it is still empty; the list from a successful load reaches the
        // adapter later through updateList.
        autoCompleteAdapter = new AutoCompleteAdapter(getActivity(), searchList ,this);
        searchEdt.setAdapter(autoCompleteAdapter);
        // Suggestions appear only after two characters are typed.
        searchEdt.setThreshold(2);
        isAutoComplete = true;
        // The first load sends an empty search key with the brand id.
        searchMobiles(brand_id, "");

    }

    private void setUpEvents() {
        searchEdt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchEdt.dismissDropDown();
                searchMobiles(brand_id, searchEdt.getText().toString());
            }
        });

        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search; returning false for other
                // actions leaves them to the default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    searchEdt.dismissDropDown();
                    searchMobiles(brand_id, searchEdt.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    void searchMobiles(String brand_id, String searchkey) {
        // The host must be a HomeActivity or the cast in getHomeActivity throws.
        InputMethodManager imm = (InputMethodManager) getHomeActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Failure to hide the keyboard is ignored so the search still runs.
        try {
            imm.hideSoftInputFromWindow(searchEdt.getWindowToken(), 0);
        } catch (Exception ignored) {
        }

        // Both connectivity checks must pass; a failure of either shows the same message in the
        // message view and as a toast.
        if (SplashActivity.isConnected(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
            txtMsg.setVisibility(View.GONE);
            // A fresh task each time, as an AsyncTask instance may be executed only once.
            loadMobileList = new DownLoadMobileList();
            if (DeviceUtils.isInternetConnected(getActivity())) {
                // Argument order matters: doInBackground reads the endpoint, search key and brand
                // id as params 0, 1 and 2.
                loadMobileList.execute(ENDPOINT, searchkey, brand_id);
            } else {
                progressBar.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
                txtMsg.setVisibility(View.VISIBLE);
                txtMsg.setText("No Internet Connection");
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } else {
            progressBar.setVisibility(View.GONE);
            searchListView.setVisibility(View.GONE);
            txtMsg.setVisibility(View.VISIBLE);
            txtMsg.setText("No Internet Connection");
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    protected HomeActivity getHomeActivity() {
        return (HomeActivity) getActivity();
    }


    @Override
    public void onDropDownClick(MobleListParser.MobileList mobileList) {
        // Puts the lower-cased display name in the box and moves the cursor to its end, then
        // searches with that text.
        searchEdt.setText(mobileList.display_name.toLowerCase());
        searchEdt.clearFocus();
        searchEdt.dismissDropDown();
        searchEdt.setSelection(mobileList.display_name.length());
        searchMobiles(brand_id, searchEdt.getText().toString());
    }

    /**
     * Builds the request body from the key and brand id via Params.
     */
    String getJsonRequest(String searchKey, String brand_id) {
        return Params.getListParams(getActivity(), searchKey, brand_id);
    }

    class DownLoadMobileList extends AsyncTask<String, String, String> {

        String webPage = "";
        String data = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {


            try {
                // The URL is the base address from UserPreference followed by the endpoint name,
                // and the body comes from getJsonRequest.
                webPage = WebServiceHandler.executePost(getHomeActivity().getApp().
                                userPreference.getBaseUrl() + params[0]
                        , getJsonRequest(params[1], params[2]));
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including a failed host cast or a network error, ends in this
                // empty result.
                webPage = "";
            }
            return webPage;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // An empty string means the request failed; so does an answer that is not JSON or
            // holds no list. parse gives null for each, and an error shows in place of the spinner.
            MobleListParser mobileListParser = WebServiceHandler.parse(s, MobleListParser.class);
            if (mobileListParser == null || mobileListParser.mobileList == null) {
                progressBar.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
                txtMsg.setVisibility(View.VISIBLE);
                txtMsg.setText("Could not load, please try again");
            } else if (mobileListParser.mobileList.size() > 0) {
                // Both fields now point to the parsed list, and the grid is refreshed with it
                // through updateList.
                searchList = mobileListParser.mobileList;
                mobileListList = mobileListParser.mobileList;
                searchListAdapter.updateList(mobileListList);
                // Feeds the autocomplete only once, then clears the flag.
                if (isAutoComplete) {
                    autoCompleteAdapter.updateList(searchList);
                    isAutoComplete = false;
                }
                progressBar.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
                txtMsg.setVisibility(View.GONE);
            }
            else {
                progressBar.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
                txtMsg.setVisibility(View.VISIBLE);
                txtMsg.setText("No Record Found");
            }
        }
    }


    @Override
    public void onPause() {
        // The ad view follows the fragment's lifecycle: it is paused before the fragment pauses,
        // resumed after it resumes and destroyed before it is destroyed.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * On resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Clean up ad view resource.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
