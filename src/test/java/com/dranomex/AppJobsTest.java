/*
 * Drives the app under Robolectric from its launch intent through the splash, home, brand list,
 * search and specification screens. It runs against a local HTTP server that ShopServer starts
 * once per class from a JSON data file. Requests reach that server because the JVM's HTTP proxy
 * properties point at its port, whatever host the app's base URL names. serverAnswers moves the
 * proxy to a server with one fixed reply, and restoreServer moves it back after each test. The
 * app's AsyncTasks finish on real background threads, so waitFor keeps running the main looper
 * until a result shows.
 */
package com.dranomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.TextView;

import com.dranomex.activity.HomeActivity;
import com.dranomex.activity.SplashActivity;
import com.dranomex.activity.SpecActivity;
import com.dranomex.model.MobleListParser;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import shop.ShopServer;

/**
 * The app's jobs from its launcher on, against the shop's stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * Shared by all tests; started before the first test and stopped after the last.
     */
    static HttpServer server;
    /**
     * Replaced on each serverAnswers call and stopped by restoreServer.
     */
    static HttpServer failing;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        server = ShopServer.start("stubs/server/shop.json", 0);
        // HttpURLConnection sends http requests to this proxy with the full URL, and ShopServer
        // picks its answer by the path.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopServer() {
        // Cleared so later code in the same JVM connects directly.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /* Points the app's requests at a server that gives each of them this status and body. */
    static void serverAnswers(int status, String body) throws Exception {
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // Every request gets the same reply. A 500 makes HttpURLConnection's getInputStream
            // throw, so the app's executePost turns it into "", while a 200 hands the body on to
            // the parser.
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        failing.start();
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
    }

    @After
    public void restoreServer() {
        // Runs after each test, passing or failing, so the next test talks to the data server
        // again.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        if (failing != null) {
            failing.stop(0);
        }
    }

    /**
     * Idles the main looper first so work already posted, such as onPostExecute, runs before the
     * first check. It then polls every 10 ms and fails with "timed out" after 10 seconds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void offline() {
        // With no active network, DeviceUtils reports offline for the rest of this test.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /* Starts the launcher activity and then the activity that it starts. */
    static ActivityController<HomeActivity> start() throws InterruptedException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dranomex");
        // Checks that the manifest's launcher is SplashActivity.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Online, the splash finishes only in onPostExecute, after any store, so once it is
        // finishing the stored menu is final.
        waitFor(splash::isFinishing);
        // Robolectric records the started intent but does not launch it, so home is built from it
        // here.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, next).setup();
    }

    static List<String> texts(RecyclerView list, int id) {
        // Flushes pending main-thread work first; only rows currently laid out are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static List<String> brands(HomeActivity home) {
        return texts((RecyclerView) home.findViewById(R.id.drawer_list), R.id.text);
    }

    static List<String> grid(HomeActivity home) throws InterruptedException {
        // Reads the grid only after the fragment's progress bar has gone.
        waitFor(() -> home.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return texts((RecyclerView) home.findViewById(R.id.search_list), R.id.display_name);
    }

    static String message(HomeActivity home) throws InterruptedException {
        grid(home);
        return ((TextView) home.findViewById(R.id.txt_msg)).getText().toString();
    }

    static void tapBrand(HomeActivity home, String name) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.drawer_list);
        // Finds the row by the brand's place among the shown names, so the brand must be visible;
        // its text view is what gets clicked.
        list.getChildAt(brands(home).indexOf(name)).findViewById(R.id.text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static HomeActivity openBrand(String name) throws InterruptedException {
        HomeActivity home = start().get();
        tapBrand(home, name);
        return home;
    }

    // Job 1: the launcher stores the brands and opens the home screen.
    @Test
    public void startStoresBrandsAndOpensHome() throws Exception {
        start();
        // The stored answer is the server's compact JSON, with no spaces after colons, and the
        // contains check relies on that.
        assertTrue(((AppController) RuntimeEnvironment.getApplication()).userPreference
                .getLeftMenuResponse().contains("\"brand_name\":\"Samsung\""));
    }

    // Job 1 offline: home opens all the same, with the brands of the last load (none at first).
    @Test
    public void startOfflineOpensHomeWithLastBrands() throws Exception {
        // The first start, online, stores the brands. The second start runs offline and must show
        // them from storage, in the data file's order.
        start();
        offline();
        assertEquals(Arrays.asList("Nokia", "Samsung", "Sony"), brands(start().get()));
        // The toast comes from the splash's offline branch.
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    // Job 1: an answer that is not a brand list keeps the brands of the last load.
    @Test
    public void unreadableBrandsKeepLastBrands() throws Exception {
        start();
        for (String answer : new String[]{"Server busy", "{\"error\":\"busy\"}"}) {
            // The first answer is not JSON and the second is JSON without leftMenuList; neither
            // may replace the stored brands.
            serverAnswers(200, answer);
            assertEquals(Arrays.asList("Nokia", "Samsung", "Sony"), brands(start().get()));
        }
    }

    @Test
    public void firstStartOfflineHasNoBrands() throws Exception {
        offline();
        // Each test starts with a fresh application, so nothing is stored yet and the menu is
        // empty.
        assertEquals(0, brands(start().get()).size());
    }

    // Job 2: the drawer opens with the stored brands; a tapped brand shows its models.
    @Test
    public void tappedBrandShowsItsModels() throws Exception {
        HomeActivity home = start().get();
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        tapBrand(home, "Nokia");
        assertEquals(Arrays.asList("Nokia 3310", "Nokia 6.1"), grid(home));
        RecyclerView drawer = (RecyclerView) home.findViewById(R.id.drawer_list);
        // Nokia is the first row, so the tapped brand must carry primary_light as its background.
        assertEquals(((ColorDrawable) drawer.getChildAt(0).getBackground()).getColor(),
                home.getResources().getColor(R.color.primary_light));
    }

    // Job 3: the filter keeps the brands whose name holds the text; an empty box shows all.
    @Test
    public void brandFilter() throws Exception {
        HomeActivity home = start().get();
        TextView filter = (TextView) home.findViewById(R.id.edt_filter);
        // "sa" occurs in Samsung only, ignoring case, and in neither Nokia nor Sony.
        filter.setText("sa");
        waitFor(() -> brands(home).equals(Arrays.asList("Samsung")));
        filter.setText("");
        waitFor(() -> brands(home).size() == 3);
    }

    // Job 4: a brand without models, and no connection.
    @Test
    public void emptyBrandShowsNoRecord() throws Exception {
        // Sony has no models in the data, so the server answers with an empty list.
        assertEquals("No Record Found", message(openBrand("Sony")));
    }

    // Job 4: a failed request, an answer that is not JSON, and one without a list.
    @Test
    public void failedListShowsError() throws Exception {
        HomeActivity home = start().get();
        // A 500, a 200 with text that is not JSON, and a 200 with JSON that lacks the list must
        // each show the same error.
        String[][] answers = {{"500", "Server error"}, {"200", "Server busy"}, {"200", "{\"error\":\"busy\"}"}};
        for (String[] answer : answers) {
            // Switched before the tap so the fragment's request reaches the fixed reply.
            serverAnswers(Integer.parseInt(answer[0]), answer[1]);
            tapBrand(home, "Nokia");
            assertEquals("Could not load, please try again", message(home));
        }
    }

    @Test
    public void offlineBrandShowsNoConnection() throws Exception {
        HomeActivity home = start().get();
        // Goes offline only after home is up, so only the fragment's connection check sees it.
        offline();
        tapBrand(home, "Nokia");
        assertEquals("No Internet Connection", message(home));
    }

    // Job 5: the search action posts the typed key.
    @Test
    public void keywordSearch() throws Exception {
        HomeActivity home = openBrand("Samsung");
        assertEquals(2, grid(home).size());
        AutoCompleteTextView search = (AutoCompleteTextView) home.findViewById(R.id.search_edit);
        // Upper case on purpose: the server compares in lower case, so NOTE matches only Galaxy
        // Note 8 among Samsung's two models.
        search.setText("NOTE");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("Galaxy Note 8"), grid(home));
    }

    // Job 6: two typed characters bring suggestions from the first load; a tapped one searches.
    @Test
    public void pickedSuggestionSearches() throws Exception {
        HomeActivity home = openBrand("Samsung");
        grid(home);
        AutoCompleteTextView search = (AutoCompleteTextView) home.findViewById(R.id.search_edit);
        search.setText("s8");
        waitFor(() -> search.getAdapter().getCount() == 1);
        // On a device filtering runs on a worker thread (Robolectric runs it inline): it must leave
        // the shown rows to publishResults.
        ReflectionHelpers.callInstanceMethod(((Filterable) search.getAdapter()).getFilter(),
                "performFiltering", ReflectionHelpers.ClassParameter.from(CharSequence.class, "ga"));
        // "ga" would match both Samsung models, yet the count must stay 1, showing that
        // performFiltering left the shown rows alone.
        assertEquals(1, search.getAdapter().getCount());
        // Clicking the first suggestion row must put its text in the box and run a search for it.
        search.getAdapter().getView(0, null, (ViewGroup) search.getParent()).performClick();
        assertEquals("galaxy s8", search.getText().toString());
        assertEquals(Arrays.asList("Galaxy S8"), grid(home));
    }

    // Job 8: the fragment's lifecycle reaches the ad view.
    @Test
    public void adFollowsLifecycle() throws Exception {
        ActivityController<HomeActivity> controller = start();
        tapBrand(controller.get(), "Nokia");
        // The AdView on this classpath keeps pause, resume and destroy calls in its public fields.
        AdView ad = (AdView) controller.get().findViewById(R.id.adView);
        controller.pause();
        assertTrue(ad.paused);
        controller.resume();
        assertFalse(ad.paused);
        // Lifecycle order needs pause and stop before destroy.
        controller.pause().stop().destroy();
        assertTrue(ad.destroyed);
    }

    // Job 7: a tapped model opens its specifications; an unknown model has none.
    static String spec(Intent intent, int id) throws InterruptedException {
        // setup runs onCreate, which starts DownLoadSpec; the progress bar goes on both the
        // success path and the message path.
        SpecActivity spec = Robolectric.buildActivity(SpecActivity.class, intent).setup().get();
        waitFor(() -> spec.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return ((TextView) spec.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedModelShowsSpecs() throws Exception {
        HomeActivity home = openBrand("Nokia");
        grid(home);
        ((RecyclerView) home.findViewById(R.id.search_list)).getChildAt(0).performClick();
        // The adapter's click started SpecActivity with the model as its extra, and this intent is
        // reused to build that activity.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SpecActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Nokia 3310\nNokia\n3,310\n\nDisplay\nSize: 2.4 inches\nType: TFT\n\nBattery\nCapacity: 1200 mAh\n",
                spec(intent, R.id.txt_spec));
    }

    @Test
    public void unknownModelShowsNoRecord() throws Exception {
        // MobileList is an inner class, so it needs an outer MobleListParser instance. Only
        // model_id is set, since SpecActivity reads nothing else.
        MobleListParser.MobileList mobile = new MobleListParser().new MobileList();
        // The test relies on no model in the data having this id, so the server's answer lacks
        // dranoMex.
        mobile.model_id = "999";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecActivity.class)
                .putExtra(SpecActivity.MOBILE, mobile);
        assertEquals("No Record Found", spec(intent, R.id.txt_msg));
        serverAnswers(200, "Server busy");
        // A reply that is not JSON must give the same message.
        assertEquals("No Record Found", spec(intent, R.id.txt_msg));
    }
}
