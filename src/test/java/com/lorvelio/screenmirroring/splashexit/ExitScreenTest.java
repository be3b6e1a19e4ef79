package com.lorvelio.screenmirroring.splashexit;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelio.screenmirroring.Appdata.Activities.MainActivity;
import com.lorvelio.screenmirroring.Launch;
import com.lorvelio.screenmirroring.R;
import com.lorvelio.screenmirroring.splashexit.activity.BackActivity;
import com.lorvelio.screenmirroring.splashexit.activity.SeeMoreAppsActivity;
import com.lorvelio.screenmirroring.splashexit.activity.Thank_you_Activity;
import com.lorvelio.screenmirroring.splashexit.adapter.SplashAppAdapter;
import com.lorvelio.screenmirroring.splashexit.tokandata.CallAPI;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppsServer;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {
    private static final String STAMP = "dd-MM-yyyy HH:mm:ss";
    private static final long HOUR = 3600_000;
    private static final String ONE_APP = "{\"data\":[{\"application_name\":\"A\",\"application_link\":\"a\",\"icon\":\"a\"}]}";
    private HttpServer server;
    private String file;
    private JSONArray apps;

    @Before
    public void startServer() throws Exception {
        server = AppsServer.start(0, Paths.get("stubs/server/apps"));
        System.setProperty("callapi.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        file = new String(Files.readAllBytes(Paths.get("stubs/server/apps/390.json")), UTF_8);
        apps = new JSONObject(file).getJSONArray("data");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("callapi.base.url");
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.lorvelio.screenmirroring", 0);
    }

    private void cache(String json, long age) {
        prefs().edit().putString("exit_json", json).putString("time_of_get_app_splash",
                new SimpleDateFormat(STAMP).format(new Date(System.currentTimeMillis() - age))).commit();
    }

    private static RecyclerView open() {
        return Robolectric.buildActivity(BackActivity.class).setup().get().findViewById(R.id.grid_Popular_App);
    }

    /** Idles the main looper until the fetch thread has set the grid's adapter, at most tenths/10 s. */
    private static RecyclerView.Adapter<?> await(RecyclerView grid, int tenths) throws Exception {
        for (int i = 0; i < tenths && grid.getAdapter() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        return grid.getAdapter();
    }

    private void assertShowsApps(RecyclerView grid) throws Exception {
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(apps.length(), grid.getAdapter().getItemCount());
        for (int i = 0; i < apps.length(); i++) {
            View tile = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(apps.getJSONObject(i).getString("application_name"),
                    ((TextView) tile.findViewById(R.id.tv_title)).getText().toString());
            assertNotNull(((ImageView) tile.findViewById(R.id.img_thumbnail)).getDrawable());
        }
    }

    @Test
    public void backOnHomeFetchesCachesAndShowsAppsThatOpenTheirLinks() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        RecyclerView grid = Launch.next().findViewById(R.id.grid_Popular_App);

        assertNotNull(await(grid, 50));
        assertEquals(file, prefs().getString("exit_json", null));
        Date stamp = new SimpleDateFormat(STAMP).parse(prefs().getString("time_of_get_app_splash", null));
        assertTrue(System.currentTimeMillis() - stamp.getTime() < 60_000);
        assertShowsApps(grid);

        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        first.performClick();
        Intent view = Launch.nextIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(apps.getJSONObject(0).getString("application_link"), view.getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        first.performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cacheUnderSixHoursOldIsShownElseFetchedAndNothingWhenUnreachable() throws Exception {
        cache(ONE_APP, 6 * HOUR - 60_000);
        assertEquals(1, open().getAdapter().getItemCount());

        cache(ONE_APP, 6 * HOUR);
        assertEquals(apps.length(), await(open(), 50).getItemCount());

        server.stop(0);
        cache(ONE_APP, 6 * HOUR);
        assertNull(await(open(), 10));
    }

    @Test
    public void exitDialogNoOpensHomeYesThanksAndCloses() throws Exception {
        cache(file, 0);
        BackActivity back = Robolectric.buildActivity(BackActivity.class).setup().get();
        back.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancle).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class, Launch.next().getClass());

        back.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(back.isFinishing());
        Activity thanks = Launch.next();
        assertEquals(Thank_you_Activity.class, thanks.getClass());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void splashTilesOpenTheirLinksAndTheSixthSeesAllApps() throws Exception {
        cache(file, 0);
        open();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(host);
        grid.setLayoutManager(new GridLayoutManager(host, 3));
        grid.setAdapter(new SplashAppAdapter(host, BackActivity.listUrl, BackActivity.listIcon, BackActivity.listName));
        host.setContentView(grid);
        ShadowLooper.idleMainLooper();

        for (int i = 0; i < apps.length(); i++) {
            View tile = grid.findViewHolderForAdapterPosition(i).itemView;
            tile.performClick();
            Intent next = Launch.nextIntent();
            assertEquals(i == 5, tile.findViewById(R.id.main_rel).getVisibility() == View.VISIBLE);
            assertEquals(i == 5, tile.findViewById(R.id.main_lin).getVisibility() == View.GONE);
            assertEquals(i == 5 ? null : apps.getJSONObject(i).getString("application_link"), next.getDataString());
        }
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        Activity more = Launch.next();
        assertEquals(SeeMoreAppsActivity.class, more.getClass());
        assertShowsApps(more.findViewById(R.id.recycler_more_apps));

        View reused = grid.findViewHolderForAdapterPosition(5).itemView;
        grid.getAdapter().bindViewHolder(grid.getChildViewHolder(reused), 0);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.main_lin).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.main_rel).getVisibility());
    }

    private static String get(String path) {
        StringBuilder r = new StringBuilder();
        CallAPI.callGet("", path, false, new CallAPI.ResultCallBack() {
            public void onSuccess(int code, String body) {
                r.append("ok ").append(code).append(' ').append(body);
            }

            public void onFailure(int code, String body) {
                r.append("fail ").append(code).append(' ').append(body);
            }

            public void onCancelled() {
                r.append("cancelled");
            }
        });
        return r.toString();
    }

    @Test
    public void callGetReportsSuccessNotFoundAndIoError() {
        assertEquals("ok 200 " + file, get("exit_17/390"));
        assertEquals("fail 404 ", get("exit_17/391"));
        assertEquals("fail 404 ", get("apps/390"));
        server.stop(0);
        assertTrue(get("exit_17/390").startsWith("fail -1 java.net.ConnectException"));
    }
}
