/*
 * Runs a fullscreen start screen that shows a Facebook interstitial as soon as it loads, lists
 * apps in a horizontal RecyclerView, and routes taps to the main screen, an external link or an
 * exit screen. Each onResume rebinds the views and registers a connectivity receiver, and onPause
 * unregisters it. setNetworkdetail picks the data source: online it shows the native ad and the
 * cached list, then requests a fresh list that arrives in OnAppListReceived; offline, showMoreApps
 * parses saved JSON. Both paths end in setRecyclerView with a shuffled copy of the list. Lists and
 * links are shared through static fields on Globals, and back press leads to ExitActivity, whose
 * RESULT_OK finishes this screen with result 101.
 */
package marvel.media.otgusbdriver.splash.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.Collections;

import marvel.media.otgusbdriver.MainActivity;
import marvel.media.otgusbdriver.R;
import marvel.media.otgusbdriver.splash.adapter.AppListAdapterSplash1;
import marvel.media.otgusbdriver.splash.global.Globals;
import marvel.media.otgusbdriver.splash.model.AppList;
import marvel.media.otgusbdriver.splash.parser.AppListJSONParser;
import marvel.media.otgusbdriver.splash.reciever.NetworkChangeReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity1 extends BaseActivity implements View.OnClickListener, InterstitialAdListener, AppListJSONParser.AppListListener {
    /**
     * Holder the native ad is placed into when setNetworkdetail finds the device online.
     */
    private LinearLayout nativeAdContainer;
    private RecyclerView rvApplist;
    private AppListAdapterSplash1 objAppListAdapter1;
    /**
     * Created in onCreate before the first onResume, so requestAppList and showMoreApps always
     * find it set.
     */
    private AppListJSONParser objAppListJSONParser;
    private ImageView start, album;
    /**
     * A new instance is made on every onResume and must be unregistered in the matching onPause;
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private com.facebook.ads.InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main1);
        // Loading starts here and onAdLoaded shows the ad, so it can appear over this screen
        // whenever the network answers.
        showFbFullAd();
        initAdmobInterstitial();
        loadAdmobInterstitial();
        initFBInterstitial();
        loadFBInterstitial();
        objAppListJSONParser = new AppListJSONParser();
        bindview();
    }

    /**
     * Runs from onCreate and again from every onResume, so on first launch the views are looked
     * up, listeners set and the layout manager replaced twice. Repeating it is harmless because
     * each step only overwrites the last.
     */
    private void bindview() {
        nativeAdContainer = findViewById(R.id.native_ad_container);
        rvApplist = findViewById(R.id.rvApplist);
        findViewById(R.id.txtMore).setOnClickListener(this);
        ImageView ivAdImage = findViewById(R.id.ivAdImage);
        // The ivAdImage background has to be an AnimationDrawable in the layout, or this cast
        // throws ClassCastException.
        AnimationDrawable frameAnimation = (AnimationDrawable) ivAdImage.getBackground();
        frameAnimation.start();
        ivAdImage.setOnClickListener(this);
        start = findViewById(R.id.start);
        start.setOnClickListener(this);
        album = findViewById(R.id.album);
        album.setOnClickListener(this);
        setRecyclerviewLayout();
    }

    private void requestAppList() {
        objAppListJSONParser.SelectAllApps(this, Globals.splashstr, false);
    }

    /**
     * Shows the given application list in the recyclerview.
     **/
    private void setRecyclerView(ArrayList<AppList> listItems) {
        rvApplist.setVisibility(View.VISIBLE);
        // A new adapter is built on each call, so a fresh list fully replaces whatever was shown
        // before.
        objAppListAdapter1 = new AppListAdapterSplash1(this, listItems);
        rvApplist.setAdapter(objAppListAdapter1);
    }

    /**
     * Horizontal linear layout for the application list.
     **/
    private void setRecyclerviewLayout() {
        rvApplist.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvApplist.setLayoutManager(layoutManager);
    }

    private void showFbFullAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_inter));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    private void showMoreApps() {
        // Offline fallback that reads the JSON last saved under splash_json.
        String response = Globals.getPrefString(this, "splash_json");

        // An empty or missing cache ends the method with nothing shown.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);

                // A missing status key makes getBoolean throw, which the catch below logs, leaving
                // the list unchanged. A false status skips everything, including the link updates.
                if (json.getBoolean("status")) {
                    // Links overwrite the globals only when non-empty, so a response without
                    // ac_link keeps the previous account link used by onClick.
                    if (json.optString("ac_link") != null && !TextUtils.isEmpty(json.optString("ac_link"))) {
                        Globals.accountLink = json.optString("ac_link");
                    }

                    if (json.optString("privacy_link") != null && !TextUtils.isEmpty(json.optString("privacy_link"))) {
                        Globals.privacyPolicy = json.optString("privacy_link");
                    }


                    JSONArray data = json.getJSONArray("data");
                    // An empty data array returns before setRecyclerView, so the list view keeps
                    // its previous state.
                    if (data.length() == 0) {
                        return;
                    } else {
                        ArrayList<AppList> applist = new ArrayList<>();
                        applist = objAppListJSONParser.SetAppListPropertiesFromJSONArray(data);
                        ArrayList<AppList> subAppList = new ArrayList<>();
                        subAppList.addAll(applist);
                        // Shuffling a copy changes only the display order.
                        Collections.shuffle(subAppList);

                        setRecyclerView(subAppList);
                    }
                }
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return;
    }


    @Override
    public void OnAppListReceived(ArrayList<AppList> appList, boolean isExitAppList) {
        // The flag chooses the store: false fills the splash list and refreshes the view, true
        // fills only the exit list and changes nothing on screen.
        if (!isExitAppList) {
            if (appList != null && appList.size() > 0) {
                Globals.splashAppList = appList;
            } else {
                // A null or empty result becomes an empty list, so the size() check in
                // setNetworkdetail never meets null after this has run.
                Globals.splashAppList = new ArrayList<>();
            }

            // Copied before shuffling so Globals.splashAppList keeps its received order for later
            // calls.
            ArrayList<AppList> subAppList = new ArrayList<>();
            subAppList.addAll(Globals.splashAppList);
            Collections.shuffle(subAppList);
            setRecyclerView(subAppList);
        } else {
            if (appList != null && appList.size() > 0) {
                Globals.exitAppList = appList;
            } else {
                Globals.exitAppList = new ArrayList<>();
            }
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (interstitialAd != null) {
            // Returns without showing if the SDK reports the ad is not yet ready.
            if (!interstitialAd.isAdLoaded()) {
                return;
            }
            interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    protected void onDestroy() {
        // Releases the Facebook interstitial that showFbFullAd made, with its listener.
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindview();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(this.mNetworkBroadcastReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * With a cached list of 5 apps online, those 5 show at once in random order, then
     * requestAppList fetches new data that OnAppListReceived shows in place of them.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            showNativeAd(nativeAdContainer);
            if (Globals.splashAppList.size() > 0) {
                ArrayList<AppList> subAppList = new ArrayList<>();
                subAppList.addAll(Globals.splashAppList);
                Collections.shuffle(subAppList);
                setRecyclerView(subAppList);
            }
            // The request is made even when a cached list was just shown, so the cache is always
            // refreshed when online.
            requestAppList();
        } else {
            showMoreApps();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.txtMore:
                // Uri.parse failing is caught separately and breaks out before startActivity, so a
                // null intent is never started.
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.accountLink));
                } catch (Exception e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Catches the case where no app can handle the link, for example
                // ActivityNotFoundException, showing a toast instead of crashing.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivAdImage:
                showAdmobIntrestitial();
                break;
            case R.id.start:
                // The main screen is started first and the Facebook interstitial is then shown
                // over it.
                startActivity(new Intent(getApplicationContext(), marvel.media.otgusbdriver.MainActivity.class));
                showFBInterstitial();
                break;
            // Behaves the same as txtMore, opening Globals.accountLink.
            case R.id.album:
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.accountLink));
                } catch (Exception e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                    break;
                }
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }


    @Override
    public void onBackPressed() {
        // Back does not close this screen directly; the outcome is decided in onActivityResult
        // when ExitActivity returns.
        startActivityForResult(new Intent(this, ExitActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The exit screen returns RESULT_OK from its thank-you dialog's exit button.
        if (resultCode == RESULT_OK) {
            // Hands 101 to whatever started this activity for a result before closing. Any other
            // result code leaves this screen open.
            setResult(101);
            finish();
        }
    }
}
