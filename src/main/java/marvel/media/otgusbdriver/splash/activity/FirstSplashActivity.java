/*
 * Holds the user on a full-screen splash until one of three paths starts MainActivity1. The paths
 * are a loaded interstitial, a failed load followed by a 3-second wait, and a 15-second fallback.
 * onCreate calls setView, which posts the fallback, starts a 7-second progress animation and
 * begins the ad load. Only then does CheckStatus ask for call-log, SMS and contact permissions.
 * The Ad_Show flag decides which path navigates. The back button is ignored, so only these timers,
 * the ad callbacks or the permission handler leave the screen.
 */
package marvel.media.otgusbdriver.splash.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import marvel.media.otgusbdriver.R;

/**
 * Splash screen that shows a progress ring, tries an interstitial, then goes on to MainActivity1.
 */
public class FirstSplashActivity extends AppCompatActivity {

    /**
     * Set to true while a pending ad may still lead to MainActivity1. Each path clears it, so
     * only one path navigates.
     */
    private boolean Ad_Show;
    /**
     * The order matters: onRequestPermissionsResult reads results by position, so index 1 is
     * READ_CALL_LOG, 2 is READ_SMS and 3 is READ_CONTACTS.
     */
    private String[] PERMISSIONS = {Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    private int REQUEST_PERMISSION_SETTING = 1;
    private InterstitialAd interstitialAd;
    private CircleProgressBar adSkipProgress;

    private void HomeScreen() {
        // Clears the flag before navigating, so any timer still pending sees false and does
        // nothing.
        Ad_Show = false;
        Intent intent = new Intent(FirstSplashActivity.this, MainActivity1.class);
        startActivity(intent);
        finish();
    }

    /**
     * Keeps this activity alive so the interstitial can be shown from it; onAdClosed finishes it
     * later.
     */
    private void HomeScreenWithoutFinish() {
        Ad_Show = false;
        Intent intent = new Intent(FirstSplashActivity.this, MainActivity1.class);
        startActivity(intent);
    }

    private void LoadAd() {
        interstitialAd = new InterstitialAd(FirstSplashActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest1);
        // setView has already posted the 15-second timer, but both run on the main thread, so the
        // flag is true long before that timer can fire.
        Ad_Show = true;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // MainActivity1 was already started before the ad was shown, so closing the ad
                // only ends this screen.
                finish();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Waits 3 s more and then checks the flag, because the fallback may have navigated
                // in the meantime. For example, a failure at 13 s would navigate at 16 s, but the
                // 15 s fallback has already cleared the flag, so this does nothing.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (Ad_Show) HomeScreen();
                    }
                }, 3000);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                // Starts MainActivity1 under the ad and clears the flag, so the 15 s fallback
                // does not start it again.
                if (interstitialAd.isLoaded() && Ad_Show) {
                    HomeScreenWithoutFinish();
                    Ad_Show = false;
                    interstitialAd.show();
                }
            }


            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    private void setView() {
        adSkipProgress = findViewById(R.id.ad_skip_progress);
        // This is the upper bound. For example, an ad that loads at 4 s clears the flag, so this
        // runnable then does nothing.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (Ad_Show) HomeScreen();
            }
        }, 15000);
        simulateProgress();
        LoadAd();
    }

    private void simulateProgress() {
        // Only drives the ring from 0 to 100 over 7 s; it is not tied to the ad timers or
        // callbacks.
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                adSkipProgress.setProgress(progress);
            }
        });
        animator.setDuration(7000);
        animator.start();
    }

    public void CheckStatus() {
        boolean isHadpermission = false;
        // A single missing permission among the five is enough to request all of them again.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            isHadpermission = false;
        } else {
            isHadpermission = true;
        }

        if (!isHadpermission) {
            // Uses request code 0; onRequestPermissionsResult does not check the code.
            ActivityCompat.requestPermissions(this, PERMISSIONS, 0);
        }
    }

    @Override
    public boolean isInMultiWindowMode() {
        return super.isInMultiWindowMode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rechecks permissions whenever any activity started from here returns, whatever its
        // result.
        CheckStatus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first_splash);
        // The ad timers start before the permission prompt appears, and they keep running while it
        // is on screen.
        setView();
        CheckStatus();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String permissions[],@NonNull int[] grantResults) {
        // The code indexes results 1 to 3, which assumes the five-entry request from
        // PERMISSIONS. Shorter results can throw.
        if (grantResults.length > 0 && grantResults.length <= 5) {
            // The check goes on only when READ_CALL_LOG or READ_SMS was denied.
            if (grantResults[1] != PackageManager.PERMISSION_GRANTED || grantResults[2] != PackageManager.PERMISSION_GRANTED){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean showRationale1 = shouldShowRequestPermissionRationale(permissions[1]);
                    boolean showRationale2 = shouldShowRequestPermissionRationale(permissions[2]);
                    boolean showRationale3 = shouldShowRequestPermissionRationale(permissions[3]);
                    // shouldShowRequestPermissionRationale is true after a plain denial that was
                    // not marked don't-ask-again. The screen closes only when that holds for all
                    // three of the entries at positions 1 to 3.
                    if (showRationale1 && showRationale2 && showRationale3) {
                        finish();
                    }
                }
            }
            Log.e("Launcher", "permission accepted " + grantResults[1] +" : "+ grantResults[2]+" : "+grantResults[3]);
        }
    }
}
