/*
 * Shows a three-column grid of recommended apps built from a JSON reply cached in preferences
 * under "exit_json", and turns the back button into an exit dialog. onCreate calls setAppInList.
 * That method reuses the cache when it was stamped less than six hours ago, and otherwise fetches
 * a fresh reply on a background thread if the device is online. A successful fetch saves the
 * reply, stamps the time and calls setAppInList again. That call then reaches showMoreApps, which
 * parses the cache, fills the static name, link and icon lists and hands them to
 * RecommandAppAdapter.
 */
package com.lorvelio.screenmirroring.splashexit.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelio.screenmirroring.Appdata.Activities.MainActivity;
import com.lorvelio.screenmirroring.R;
import com.lorvelio.screenmirroring.splashexit.adapter.RecommandAppAdapter;
import com.lorvelio.screenmirroring.splashexit.tokandata.CallAPI;
import com.lorvelio.screenmirroring.splashexit.tokandata.Glob;
import com.lorvelio.screenmirroring.splashexit.tokandata.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackActivity extends AppCompatActivity {
    /**
     * These lists are static, so every instance shares them and their contents outlive the
     * activity. onCreate empties mResults and mResults1.
     */
    public static ArrayList<String> mResults = new ArrayList<>();
    public static ArrayList<String> mResults1 = new ArrayList<>();

    RecyclerView grid_Popular_App;


    /**
     * showMoreApps adds one entry per item of the "data" array, at the same index in all three
     * lists.
     */
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
    public static ArrayList<String> listUrl = new ArrayList<>();

    public static ArrayList<String> listIcon1 = new ArrayList<>();
    public static ArrayList<String> listName1 = new ArrayList<>();
    public static ArrayList<String> listUrl1 = new ArrayList<>();
    private PreferencesUtils pref;
    /**
     * Becomes true once a fetch succeeds. After that, an empty "data" array is simply shown as
     * nothing rather than starting another fetch.
     */
    private boolean isAlreadyCall = false;
    private int totalHours;
    private long diffMills = 0;
    LinearLayout root;
    Dialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_back);
        mResults.clear();
        mResults1.clear();
        pref = PreferencesUtils.getInstance(this);
        bind();
        setAppInList();

    }

    private void bind() {
      grid_Popular_App=findViewById(R.id.grid_Popular_App);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3,  RecyclerView.VERTICAL, false);
        grid_Popular_App.setLayoutManager(mLayoutManager);
    }

    private void setAppInList() {
        // The current time is formatted and parsed again with the pattern that setTimeForApp
        // stores, so both dates lose their milliseconds before they are compared.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        String dateFromApp = pref.getPrefString("time_of_get_app_splash");
        try {

            Date d1 = df.parse(formattedDate);
            Date d2 = df.parse(dateFromApp);

            diffMills = d1.getTime() - d2.getTime();
            // Integer division keeps only whole hours. A stamp of 10:00:00 against 15:59:59 is
            // 21,599,000 ms apart, which gives 5. A stored value that fails to parse lands in the
            // catch, which sets totalHours to 0.
            totalHours = (int) (diffMills / (60 * 60 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            totalHours = 0;
        }

        // From 0 to 5 hours the cache is reused. At 6 or more hours, or with a negative gap when
        // the stamp lies ahead of the clock, the code fetches when online and uses the cache when
        // offline.
        if (totalHours >= 0 && totalHours < 6) {
            showMoreApps();
        } else {
            if (isOnline()) {
                callApiForApplist();
            } else {
                showMoreApps();
            }
        }

    }

    private void showMoreApps() {

        String str = pref.getPrefString("exit_json");
        if (!TextUtils.isEmpty(str)) {
            try {

                JSONObject jObj = new JSONObject(str);
                // A link is copied into Glob only when it is present and non-empty. A reply
                // without one leaves Glob's current value in place.
                if (jObj.optString("ac_link") != null && !TextUtils.isEmpty(jObj.optString("ac_link"))) {
                    Glob.acc_link = jObj.optString("ac_link");
                }

                if (jObj.optString("privacy_link") != null && !TextUtils.isEmpty(jObj.optString("privacy_link"))) {
                    Glob.privacy_link = jObj.optString("privacy_link");
                }

                JSONArray jArr = jObj.getJSONArray("data");
                Log.e("---array", "" + jArr.toString());
                // All lists are cleared before they are refilled, so repeated calls do not pile up
                // duplicate entries.
                if (jArr.length() != 0) {
                    listIcon.clear();
                    listName.clear();
                    listUrl.clear();
                    listIcon1.clear();
                    listName1.clear();
                    listUrl1.clear();

                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject objectInArray = jArr.getJSONObject(i);

                        String ap_title = objectInArray.getString("application_name");
                        String ap_link = objectInArray.getString("application_link");
                        String ap_icon = objectInArray.getString("icon");

                        // The icon field is a file name, and prefixing the image base path turns
                        // it into a full address.
                        listIcon.add("http://apps.example/images/" + ap_icon);
                        listName.add(ap_title);
                        listUrl.add(ap_link);
                    }

                    final RecommandAppAdapter popularapp = new RecommandAppAdapter(BackActivity.this, listUrl, listIcon, listName);

                    // The adapter is set through runOnUiThread because this method is also reached
                    // by the fetch path, which starts on a background thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            grid_Popular_App.setAdapter(popularapp);
                        }
                    });
                } else {
                    // After a successful fetch, an empty array stops here. Without this check,
                    // each refetch would run setAppInList again and loop.
                    if (!isAlreadyCall) {
                        callApiForApplist();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // When nothing is cached, a fetch starts without checking isAlreadyCall.
            callApiForApplist();
        }


    }

    private void callApiForApplist() {

        Thread t = new Thread(new Runnable() {
            public void run() {
                // The request path is "exit_17/" followed by Glob.appID. On success the reply and
                // the current time are stored before setAppInList runs again. The fresh stamp
                // makes totalHours 0 there, so the next step reads the cache instead of fetching.
                // Failure and cancellation leave the cache and the stamp as they were.
                CallAPI.callGet("", "exit_17/" + Glob.appID, false, new CallAPI.ResultCallBack() {
                    @Override
                    public void onSuccess(int i, final String response) {
                        isAlreadyCall = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + i);
                        pref.setPrefString("exit_json", response);
                        setTimeForApp();
                        setAppInList();

                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onFailure(int i, String response) {

                    }
                });
            }
        });
        t.start();
    }

    /**
     * The stored text must use the same pattern that setAppInList parses, or the age check falls
     * into its catch.
     */
    void setTimeForApp() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        pref.setPrefString("time_of_get_app_splash", formattedDate);
    }


    /**
     * Returns true only when there is an active network that is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Back never closes the activity directly. It only opens the exit dialog.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();

    }
    private void showExitDialog()
    {
        exitDialog = new Dialog(this, R.style.MyDialog1);
        // FEATURE_NO_TITLE must be requested before setContentView.
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_app_dialog);
        // Because the dialog is not cancelable, the back key does not close it, and only the two
        // buttons do.
        exitDialog.setCancelable(false);
        root = exitDialog.findViewById(R.id.root);
        Button exit_no = exitDialog.findViewById(R.id.cancle);
        Button exit_yes = exitDialog.findViewById(R.id.exit);

        exit_no.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                exitDialog.dismiss();
                // Declining opens MainActivity without finishing this activity, so it stays on the
                // back stack.
                startActivity(new Intent(BackActivity.this, MainActivity.class));
            }
        });
        exit_yes.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                exitDialog.dismiss();
                startActivity(new Intent(BackActivity.this, Thank_you_Activity.class));

                // The interstitial is requested through SplashActivity's static method after the
                // thank-you screen starts. This activity then finishes.
                SplashActivity.showAdmobInterstitial();

                finish();

            }
        });
        exitDialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }




}
