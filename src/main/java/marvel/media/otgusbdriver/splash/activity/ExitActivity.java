/*
 * Runs the exit screen, which shows a grid of other apps and asks the user to confirm leaving.
 * onCreate sets up the interstitial through inherited BaseActivity methods and wires the buttons.
 * It also builds the thank-you dialog and sets a three-column grid. onResume registers a
 * NetworkChangeReceiver and onPause unregisters it. setNetworkdetail picks the list source: when
 * online it shows the list cached in Globals.exitAppList and asks AppListJSONParser for a fresh
 * one, which comes back through OnAppListReceived; when offline it parses JSON saved under the
 * exit_json preference. Yes shows the interstitial and the dialog, whose exit button ends the
 * screen with RESULT_OK; No finishes at once.
 */
package marvel.media.otgusbdriver.splash.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import marvel.media.otgusbdriver.R;
import marvel.media.otgusbdriver.splash.adapter.AppListAdapterExit;
import marvel.media.otgusbdriver.splash.global.Globals;
import marvel.media.otgusbdriver.splash.model.AppList;
import marvel.media.otgusbdriver.splash.parser.AppListJSONParser;
import marvel.media.otgusbdriver.splash.reciever.NetworkChangeReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends BaseActivity implements AppListJSONParser.AppListListener {
    ArrayList<AppList> appList;
    AppListJSONParser objAppListJSONParser;
    /**
     * Created anew in each onResume, so the onPause that follows always unregisters the instance
     * from the latest resume.
     */
    BroadcastReceiver mNetworkBroadcastReceiver;
    RecyclerView rvApplist;
    private LinearLayout llYes, llNo, llBottom;
    private AppListAdapterExit objAppListAdapter;
    private TextView txtMoreApps;
    /**
     * Built once by thanksDialog at the end of bindConfirmExit and reused for every Yes click.
     */
    private Dialog dialog;

    private void bindConfirmExit() {
        appList = new ArrayList<>();
        rvApplist = findViewById(R.id.rvApplist);
        llBottom = findViewById(R.id.llBottom);
        // Starts hidden; setRecyclerView reveals it when there are no apps to show, and
        // onBackPressed reveals it on demand.
        llBottom.setVisibility(View.GONE);
        llNo = findViewById(R.id.llNo);
        llYes = findViewById(R.id.llYes);
        llYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showAdmobIntrestitial comes from BaseActivity; the thank-you dialog is shown as
                // soon as that call returns.
                showAdmobIntrestitial();

                dialog.show();
            }
        });


        TextView tvprivacyandpolicy = findViewById(R.id.tvprivacyandpolicy);
        Typeface fontname = Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf");
        tvprivacyandpolicy.setTypeface(fontname);

        TextView txt_exit = findViewById(R.id.txt_exit);
        txt_exit.setTypeface(Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf"));

        TextView txtMorApps = findViewById(R.id.txtMoreApps);
        txtMorApps.setTypeface(Typeface.createFromAsset(getAssets(), "teen.ttf"));

        TextView txt1 = findViewById(R.id.txt1);
        txt1.setTypeface(Typeface.createFromAsset(getAssets(), "teen.ttf"));

        TextView txt2 = findViewById(R.id.txt2);
        txt2.setTypeface(Typeface.createFromAsset(getAssets(), "teen.ttf"));

        // Looks up the same view as txtMorApps above; this reference is the one that gets the
        // click listener.
        txtMoreApps = findViewById(R.id.txtMoreApps);
        txtMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens Globals.accountLink, which showMoreApps may replace with a link from
                    // cached JSON; any exception while building or starting the intent is caught
                    // and reported with a toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.accountLink)));
                } catch (Exception e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        llNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes without setting a result, unlike the dialog's exit button, which sets
                // RESULT_OK first.
                finish();
            }
        });
        // Builds the dialog before any click can arrive, so the Yes listener always finds it set.
        thanksDialog();
    }

    private void requestAppListExit() {
        // Passes this activity as the listener, since OnAppListReceived is its AppListListener
        // callback.
        objAppListJSONParser.SelectAllApps(this, Globals.exitstr, true);
    }

    /**
     * Installs a new adapter on every call, replacing any list already on screen. A null or empty
     * list still gets an adapter, and it also slides in the bottom bar. Nothing here hides that
     * bar again.
     */
    private void setRecyclerView(ArrayList<AppList> appList) {
        rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter = new AppListAdapterExit(this, appList);
        rvApplist.setAdapter(objAppListAdapter);
        if (!(appList != null && appList.size() > 0)) {
            llBottom.setVisibility(View.VISIBLE);
            llBottom.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide));
        }
    }

    private void setRecyclerviewLayout() {
        rvApplist.setHasFixedSize(true);
        // Three columns, scrolling vertically; the vertical constant is shared by both layout
        // manager classes, so taking it from LinearLayoutManager works.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        rvApplist.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appList, boolean isExit) {
        // Never stores null. A null or empty result becomes a new empty list, so a later
        // setNetworkdetail can call size() on Globals.exitAppList.
        if (appList != null && appList.size() > 0) {
            Globals.exitAppList = appList;
        } else {
            appList = new ArrayList<>();
            Globals.exitAppList = appList;
        }
        // Either way the list goes to setRecyclerView; an empty one brings up the bottom bar.
        setRecyclerView(appList);
    }

    public void gotoStoreRate() {
        // Builds a market: URI from this app's own package name, so the rating page is always for
        // the running app.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {

            Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onBackPressed() {
        // Back never leaves the screen. The first press reveals the bottom bar; later presses do
        // nothing, because the bar then stays visible.
        if (llBottom.getVisibility() == View.GONE) {
            llBottom.setVisibility(View.VISIBLE);
            llBottom.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which comes a few lines later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);

        // Runs before bindConfirmExit wires up the Yes button that calls showAdmobIntrestitial.
        initAdmobInterstitial();
        loadAdmobInterstitial();
        // Created before onResume registers the receiver, so any code that runs after that finds
        // the parser set.
        objAppListJSONParser = new AppListJSONParser();
        // bindConfirmExit looks up rvApplist, which setRecyclerviewLayout then configures, so
        // these two calls must stay in this order.
        bindConfirmExit();
        setRecyclerviewLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws, so the two must stay balanced.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * When online, it first shows any cached list so the screen is not empty, then asks for a
     * fresh list. When offline, it falls back to the saved JSON.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            // Relies on Globals.exitAppList being non-null, which OnAppListReceived preserves for
            // every list it stores.
            if (Globals.exitAppList.size() > 0) {
                setRecyclerView(Globals.exitAppList);
            }
            requestAppListExit();
        } else {
            showMoreApps();
        }
    }

    private void showMoreApps() {
        String strJSON = Globals.getPrefString(this, "exit_json");
        if (!TextUtils.isEmpty(strJSON)) {
            try {
                JSONObject jsonObject = new JSONObject(strJSON);
                // A missing or unusable status makes getBoolean throw; that error, and any other
                // parse error, is caught below, and nothing is shown.
                if (jsonObject.getBoolean("status")) {
                    // The account and privacy links are replaced only when the cached JSON holds a
                    // non-empty value, so earlier links survive a missing key.
                    if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                        Globals.accountLink = jsonObject.optString("ac_link");
                    }
                    if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                        Globals.privacyPolicy = jsonObject.optString("privacy_link");
                    }
                    JSONArray JArrayData = jsonObject.getJSONArray("data");
                    // An empty data array leaves the current list and the bottom bar as they are.
                    if (JArrayData.length() != 0) {
                        ArrayList<AppList> appList = new ArrayList<>();
                        appList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(JArrayData);
                        setRecyclerView(appList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void thanksDialog() {
        // Uses a translucent, full-screen, untitled theme, and the next lines also stretch the
        // window to match its parent both ways.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dailog_thank_you);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Consumes every key event except the release of Back, which is the only key event passed
        // on to the dialog's own handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    return event.getAction() != KeyEvent.ACTION_UP;
                }
                return true;
            }
        });
        Typeface font = Typeface.createFromAsset(this.getAssets(), "teen.ttf");
        LinearLayout nadContainer = dialog.findViewById(R.id.native_ad_container);
        TextView exitMsg = dialog.findViewById(R.id.exit_msg);
        TextView txt = dialog.findViewById(R.id.txt1);
        exitMsg.setTypeface(Typeface.createFromAsset(this.getAssets(), "BreeSerif-Regular.ttf"));
        txt.setTypeface(Typeface.createFromAsset(this.getAssets(), "BreeSerif-Regular.ttf"));

        // The message text is built from the app_name string resource.
        exitMsg.setText("♥ For using " + getString(R.string.app_name) + " ♥");

        TextView exit = dialog.findViewById(R.id.exit_dialog);
        exit.setTypeface(font);
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismisses the dialog before finishing so its window is not left attached to the
                // finishing activity. RESULT_OK is for any activity that started this one for a
                // result.
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });

        TextView send_feedback = dialog.findViewById(R.id.send_feedback);
        send_feedback.setTypeface(font);
        send_feedback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Leaves the dialog open, so the user can still exit after visiting the store.
                gotoStoreRate();
            }
        });
        // Hands the dialog's native_ad_container to the inherited showNativeAd.
        showNativeAd(nadContainer);
    }
}
