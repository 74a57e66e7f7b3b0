/*
 * Gives the ad-showing screens one set of helpers for interstitial and house ads. onCreate asks
 * for the house ads list only when the device is online and the shared static list in
 * PublisherInterstitial is still empty, so a list that is already filled is reused.
 * OnPubAdsListReceived stores any non-null result there and reloads the house interstitial if one
 * exists. Each network interstitial needs its init, load and show methods called in that order. A
 * show call that finds the network ad not loaded falls back to the house interstitial.
 */
package marvel.media.otgusbdriver.splash.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

import marvel.media.otgusbdriver.R;
import marvel.media.otgusbdriver.splash.global.Globals;
import marvel.media.otgusbdriver.splash.pubads.PubAdsList;
import marvel.media.otgusbdriver.splash.pubads.PubAdsListJSONParser;
import marvel.media.otgusbdriver.splash.pubads.PublisherInterstitial;

/**
 * Base of the screens that show ads: the AdMob and Facebook interstitials, with the house
 * interstitial in their place when they have none, and the house native ads. It asks for the
 * house ads list once it is online and holds none.
 */
public class BaseActivity extends AppCompatActivity implements PubAdsListJSONParser.PubAdsListListener {
    /**
     * Set only by initAdmobInterstitial; the load and show methods dereference it, so init must
     * run first.
     */
    private InterstitialAd admobInterstitial;
    /**
     * Same order as the AdMob field: initFBInterstitial must run before loadFBInterstitial or
     * showFBInterstitial.
     */
    private com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * One house interstitial serves as the fallback for both networks; it is made at most once per
     * activity.
     */
    private PublisherInterstitial publisherInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Globals.CheckNet(this) && PublisherInterstitial.pubAdsList.isEmpty()) {
            new PubAdsListJSONParser().SelectAdsAllApps(this, Globals.adsstr);
        }
    }

    @Override
    public void OnPubAdsListReceived(ArrayList<PubAdsList> arrayList) {
        // A null result leaves the shared list as it was.
        if (arrayList != null) {
            PublisherInterstitial.pubAdsList = arrayList;
            // initPubInterstitial may already have called loadPubAd before the list arrived, so
            // the ad is loaded again now that there are entries. If no init method has run, there
            // is nothing to reload.
            if (publisherInterstitial != null) {
                publisherInterstitial.loadPubAd();
            }
        }
    }

    /**
     * Called on each connectivity broadcast by the screens that listen for one.
     */
    public void setNetworkdetail() {
    }

    /**
     * Makes the house interstitial and loads it once; it loads again when the ads list arrives.
     */
    private void initPubInterstitial() {
        // The null check means a screen that calls both initAdmobInterstitial and
        // initFBInterstitial still gets a single house interstitial and listener.
        if (publisherInterstitial == null) {
            publisherInterstitial = new PublisherInterstitial(this);
            publisherInterstitial.setPubAdListener(new PublisherInterstitial.OnPubAdListener());
            publisherInterstitial.loadPubAd();
        }
    }

    private void showPubInterstitial() {
        // If the house ad has not loaded, nothing is shown. With both the network ad and the house
        // ad missing, a show call has no effect.
        if (publisherInterstitial.isAdLoaded()) {
            publisherInterstitial.showPubAds();
        }
    }

    public void initAdmobInterstitial() {
        admobInterstitial = new InterstitialAd(this);
        admobInterstitial.setAdUnitId(getString(R.string.admob_inter));
        initPubInterstitial();
    }

    public void loadAdmobInterstitial() {
        admobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    public void showAdmobIntrestitial() {
        // Fallback order: the AdMob ad if it has loaded, otherwise the house ad if it has loaded.
        if (admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        } else {
            showPubInterstitial();
        }
    }

    public void initFBInterstitial() {
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_inter));
        initPubInterstitial();
    }

    public void loadFBInterstitial() {
        fbInterstitial.loadAd();
    }

    public void showFBInterstitial() {
        // Same fallback as the AdMob path, tried against the Facebook ad.
        if (fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        } else {
            showPubInterstitial();
        }
    }

    /** Fills the container with a house ad and its native image. */
    public void showNativeAd(ViewGroup container) {
        showHouseAd(container, false);
    }

    /** Fills the container with a house ad and its banner image. */
    public void showNativeAd1(ViewGroup container) {
        showHouseAd(container, true);
    }

    /**
     * Both native-ad entry points lead here. The banner flag picks the banner image instead of the
     * native one.
     */
    private void showHouseAd(ViewGroup container, boolean banner) {
        // Clearing first makes each call replace the earlier ad, and an empty list leaves the
        // container blank rather than stale.
        container.removeAllViews();
        if (PublisherInterstitial.pubAdsList.isEmpty()) {
            return;
        }
        // Picks uniformly. nextInt needs a positive bound, which the empty check above ensures.
        // With 2 entries, nextInt(2) gives 0 or 1.
        final PubAdsList ad = PublisherInterstitial.pubAdsList.get(new Random().nextInt(PublisherInterstitial.pubAdsList.size()));
        // Inflated with attachToRoot false so the container's layout params apply; addView at the
        // end does the attaching.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.native_ad, container, false);
        Glide.with(this).load(banner ? ad.getAdsBanner() : ad.getAdsNative()).into((ImageView) view.findViewById(R.id.ivNativeImage));
        ((TextView) view.findViewById(R.id.txtAdName)).setText(ad.getAdsAppName());
        ((TextView) view.findViewById(R.id.txtAdDesc)).setText(ad.getAdsDescription());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If no activity can handle the ACTION_VIEW intent, startActivity throws and
                    // the toast is shown instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getAdsAppUrl())));
                } catch (Exception e) {
                    Toast.makeText(BaseActivity.this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        container.addView(view);
    }
}
