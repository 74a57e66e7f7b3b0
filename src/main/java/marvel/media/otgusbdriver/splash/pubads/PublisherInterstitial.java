/*
 * Shows a full-screen image ad for a randomly chosen promoted app and opens its link when tapped.
 * One instance, made with a Context, acts as loader. After setPubAdListener, loadPubAd picks an
 * entry from the static pubAdsList and fetches its interstitial image with Glide, and onPubAdLoad
 * is reported once both image and link are ready; showPubAds then starts this same class as an
 * Activity. The Activity instance the system creates shares the ad through static fields and shows
 * the bitmap. It resets that shared state when closed and, on destroy, tells the loader's
 * listener.
 */
package marvel.media.otgusbdriver.splash.pubads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.Collections;

import marvel.media.otgusbdriver.R;

public class PublisherInterstitial extends AppCompatActivity
{
    private Context context;
    /**
     * The last instance built with a Context; the shown Activity reaches the listener through it
     * in onDestroy.
     */
    private static PublisherInterstitial publisherInterstitial;
    /**
     * This field and the three flags and bitmap around it are static so the loader and the shown
     * Activity, which are different instances, see the same ad; clear() resets all four.
     */
    private static String adsAppUrl = "";
    private static Bitmap adsBannerBitmap;
    private static boolean isShow, isAdLoad;
    private OnPubAdListener objOnPubAdListener;
    /**
     * Must be filled before loadPubAd; each load shuffles it in place.
     */
    public static ArrayList<PubAdsList> pubAdsList = new ArrayList<>();
    private ImageView ivAdsBanner, ivAdsClose;
    private boolean adType = false, isPolicy;
    private static CountDownTimer countDownTimer;

    /**
     * Callbacks have empty defaults except onPubAdClosed, which resets the shared ad state;
     * subclass and override the needed ones.
     */
    public static class OnPubAdListener {

        public void onPubAdFailedToLoad(String message) {

        }

        public void onPubAdLoad() {

        }

        public void onPubAdClosed() {
            clear();

        }

    }

    public PublisherInterstitial() {

    }

    /**
     * Clears the shared state so a new loader does not start with a previous ad's link or bitmap.
     */
    public PublisherInterstitial(Context context) {
        this.context = context;
        this.publisherInterstitial = this;
        clear();
    }


    /**
     * Clears first, so isAdLoaded() is already false when the listener hears of the failure.
     */
    private void adLoadFailed(String message) {
        clear();
        if (objOnPubAdListener != null) {
            this.objOnPubAdListener.onPubAdFailedToLoad(message);
        }
    }

    private static void clear()
    {
        adsAppUrl = "";
        adsBannerBitmap = null;
        isShow = false;
        isAdLoad = false;
    }

    /**
     * The image loads asynchronously while the link is set at once. Because setLoaded is called
     * here and in the image callback, whichever of the two arrives second fires onPubAdLoad.
     */
    private void loadDetails(PubAdsList adsList) {
        try {
            saveBanner(adsList.getAdsInterstitial());
            adsAppUrl = adsList.getAdsAppUrl();
            setLoaded();
        } catch (Exception e) {
            adLoadFailed("" + e.getMessage());
        }
    }

    /**
     * With a null context no load starts and neither callback fires, so the ad never finishes
     * loading.
     */
    private void saveBanner(final String sImageUrl) {
        if (context != null) {
            Glide.with(context)
                    .load(sImageUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap loadBitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (loadBitmap != null) {
                                adsBannerBitmap = loadBitmap;
                                setLoaded();
                            } else {
                                adLoadFailed("Can't load ad try again");
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            adLoadFailed("Can't load ad try again");
                        }
                    });
        }
    }

    /**
     * Fires onPubAdLoad once per load, when the link is non-empty and the bitmap is set. If the
     * link is set while the bitmap is still null, isAdLoad stays false; the later bitmap call then
     * finds both and fires.
     */
    private void setLoaded() {
        if (!isAdLoad) {
            if (!adsAppUrl.equalsIgnoreCase("") && adsBannerBitmap != null) {
                isAdLoad = true;
                if (objOnPubAdListener != null) {
                    objOnPubAdListener.onPubAdLoad();
                }
            } else {
                isAdLoad = false;
            }
        }
    }

    /**
     * Returns true only when an active network reports connected; context must be non-null.
     */
    public Boolean CheckNet(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        } else {
            return false;
        }

    }

    public boolean isAdLoaded() {
        return isAdLoad;
    }

    /**
     * Each blocking case (no network, no listener, ad showing) only logs and sets isAdLoad false,
     * without calling the listener. Otherwise the list is shuffled and its first entry is loaded,
     * so each call picks a random ad; an empty or null list reports "No Ads Found".
     */
    public void loadPubAd() {
        if (!(CheckNet(context))) {
            isAdLoad = false;
            Log.v("PubAdInterstitial", "Check your internet connection.");
        } else if (objOnPubAdListener == null) {
            isAdLoad = false;
            Log.v("PubAdInterstitial", "First you have to set PubAdListener.");
        } else if (isShow) {
            isAdLoad = false;
            Log.v("PubAdInterstitial", "Can't load while showing ad.");
        } else {
            if (pubAdsList != null && pubAdsList.size() > 0) {
                Collections.shuffle(pubAdsList);
                try {
                    if (pubAdsList.get(0) != null) {
                        loadDetails(pubAdsList.get(0));

                    } else {
                        adLoadFailed("No Ads Found");
                    }
                } catch (Exception e) {
                    adLoadFailed("" + e.getMessage());

                }
            } else if (pubAdsList == null || pubAdsList.size() <= 0) {
                adLoadFailed("No Ads Found");
            }
        }
    }

    @Override
    public void onBackPressed() {
        clear();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.publisher_interstitial1);
        ivAdsBanner = findViewById(R.id.ivAdsBanner);
        ivAdsClose = findViewById(R.id.ivAdsClose);
        // The bitmap comes from the loader through the static field; if it was cleared, the view
        // stays empty.
        ivAdsBanner.setImageBitmap(adsBannerBitmap);
        countDownTimer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (isPolicy) {
                    isPolicy = false;
                }
            }
        };

        ivAdsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Clearing before finish resets isShow, so loadPubAd can run again.
                    clear();
                    finish();
            }
        });
        findViewById(R.id.ivAdsBanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the ad's link in whatever app handles it; if none does, a toast is
                    // shown instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adsAppUrl)));
                } catch (ActivityNotFoundException anfe) {
                    // context is null in the displayed Activity instance, since the system uses
                    // the no-arg constructor, so the toast uses the Activity itself.
                    Toast.makeText(PublisherInterstitial.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clear();
        // objOnPubAdListener is set only on the loader instance, so the displayed Activity
        // tells the most recent loader's listener.
        if (publisherInterstitial != null && publisherInterstitial.objOnPubAdListener != null) {
            publisherInterstitial.objOnPubAdListener.onPubAdClosed();
        }
    }

    public void setPubAdListener(OnPubAdListener objOnPubAdListener) {
            this.objOnPubAdListener = objOnPubAdListener;

    }

    /**
     * Setting isShow blocks further loads until clear() runs on close, back, destroy or a failed
     * load. On an instance made without a Context, this does nothing.
     */
    public void showPubAds() {
        if (context != null) {
            Intent objAdsIntent = new Intent(context, PublisherInterstitial.class);
            context.startActivity(objAdsIntent);
            isShow = true;
        }
    }
}
