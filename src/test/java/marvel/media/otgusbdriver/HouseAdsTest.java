/*
 * Checks the house ads against StubServer. The cases are the list being fetched and cached, one
 * bad entry emptying the whole list, the house interstitial standing in for the AdMob one, the
 * loader's callbacks, the empty case, and the native house ad on MainActivity. Fetches finish off
 * the main thread, so each test polls with waitFor on the shared static list or the cached JSON
 * preference before asserting. The list lives in a static field of PublisherInterstitial, so what
 * one activity fetches is what later activities and loaders see.
 */
package marvel.media.otgusbdriver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import marvel.media.otgusbdriver.splash.activity.ExitActivity;
import marvel.media.otgusbdriver.splash.global.Globals;
import marvel.media.otgusbdriver.splash.pubads.PubAdsList;
import marvel.media.otgusbdriver.splash.pubads.PubAdsListJSONParser;
import marvel.media.otgusbdriver.splash.pubads.PublisherInterstitial;

import static marvel.media.otgusbdriver.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The house ads and the ad calls of the screens. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {
    /**
     * Gives each test its own directory for replacement documents.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The running stub is exposed so tests can build image urls on it and serve replaced
     * documents.
     */
    @Rule
    public StubServer server = new StubServer();

    @Test
    public void theAdsListComesFromTheServerAndIsCached() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The stub's ads document holds two entries.
        waitFor(() -> PublisherInterstitial.pubAdsList.size() == 2);
        // The raw response is also kept under ADS_JSON in the default preferences.
        assertTrue(Globals.getPrefString(activity, PubAdsListJSONParser.ADS_JSON).contains("Video Maker"));
        // Interstitial image urls are expected to begin with the server's images/ path followed by
        // ad, so stored image names get that prefix.
        assertTrue(PublisherInterstitial.pubAdsList.get(0).getAdsInterstitial().startsWith(server.server.getUrl() + "images/ad"));
    }

    @Test
    public void anEntryMissingAKeyGivesNoList() throws Exception {
        // Renaming desc leaves one entry without it. The JSON is still expected to be cached, but
        // the list stays empty, so one bad entry discards them all.
        String ads = read("ads/1.json").replace("\"desc\": \"Make videos from your pictures\"", "\"description\": \"\"");
        server.serve(document(tmp.newFolder(), Globals.adsstr, ads));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits on the cached JSON, because the list is expected to stay empty and so can't signal
        // that the fetch is done.
        waitFor(() -> !Globals.getPrefString(activity, PubAdsListJSONParser.ADS_JSON).isEmpty());
        assertTrue(PublisherInterstitial.pubAdsList.isEmpty());
    }

    @Test
    public void theHouseInterstitialShowsInPlaceOfTheAdMobOne() throws Exception {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // A new instance is used only to ask isAdLoaded; the test relies on the loaded state being
        // visible through any instance.
        waitFor(() -> new PublisherInterstitial().isAdLoaded());
        // Expected to start the PublisherInterstitial activity, which is BaseActivity's fallback
        // when the AdMob ad has not loaded.
        exit.showAdmobIntrestitial();
        Intent intent = shadowOf(exit).getNextStartedActivity();
        assertEquals(PublisherInterstitial.class.getName(), intent.getComponent().getClassName());

        // Read before the ad screen is built, since a tap on its banner is expected to open the
        // first entry's link.
        String link = PublisherInterstitial.pubAdsList.get(0).getAdsAppUrl();
        PublisherInterstitial ad = Robolectric.buildActivity(PublisherInterstitial.class, intent).setup().get();
        // The banner must already hold a decoded bitmap once the screen is set up.
        assertNotNull(((BitmapDrawable) ((ImageView) ad.findViewById(R.id.ivAdsBanner)).getDrawable()).getBitmap());
        ad.findViewById(R.id.ivAdsBanner).performClick();
        assertEquals(link, shadowOf(ad).getNextStartedActivity().getDataString());
        ad.findViewById(R.id.ivAdsClose).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void theLoaderHearsOfAFailedImageAndOfTheClose() throws Exception {
        // A bare Activity shows the loader working outside BaseActivity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        PublisherInterstitial loader = new PublisherInterstitial(activity);
        loader.setPubAdListener(new PublisherInterstitial.OnPubAdListener() {
            public void onPubAdFailedToLoad(String message) { heard.add("failed"); }
            public void onPubAdLoad() { heard.add("loaded"); }
            public void onPubAdClosed() { heard.add("closed"); }
        });
        PubAdsList ad = new PubAdsList();
        ad.setAdsAppUrl("market://details?id=com.example.photo");
        // A missing image must trigger onPubAdFailedToLoad. The same entry with a real image must
        // then load.
        ad.setAdsInterstitial(server.server.getUrl() + "images/missing.png");
        // The loader takes its entries from the shared static list, so the entry goes there rather
        // than to the loader.
        PublisherInterstitial.pubAdsList.add(ad);
        loader.loadPubAd();
        waitFor(() -> heard.contains("failed"));

        ad.setAdsInterstitial(server.server.getUrl() + "images/ad1_interstitial.png");
        loader.loadPubAd();
        waitFor(loader::isAdLoaded);
        loader.showPubAds();
        // Setting up and destroying the started ad screen should deliver onPubAdClosed. The heard
        // list must then read failed, loaded, closed, in that order.
        Robolectric.buildActivity(PublisherInterstitial.class, shadowOf(activity).getNextStartedActivity()).setup().destroy();
        assertEquals(Arrays.asList("failed", "loaded", "closed"), heard);
    }

    @Test
    public void withNoAdsNothingOpens() throws Exception {
        // An empty data array yields an empty list.
        server.serve(document(tmp.newFolder(), Globals.adsstr, "{\"status\": true, \"data\": []}"));
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        waitFor(() -> !Globals.getPrefString(exit, PubAdsListJSONParser.ADS_JSON).isEmpty());
        assertFalse(new PublisherInterstitial().isAdLoaded());
        exit.showAdmobIntrestitial();
        // Neither the AdMob ad nor the house ad is available, so the fallback starts nothing.
        assertNull(shadowOf(exit).getNextStartedActivity());
    }

    @Test
    public void theDriverScreenShowsAHouseAdOnceTheListIsHere() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout container = (LinearLayout) first.findViewById(R.id.native_ad_container);
        // The first screen is built before the list arrives, so its container stays empty;
        // showHouseAd returns early on an empty list.
        assertEquals(0, container.getChildCount());
        waitFor(() -> PublisherInterstitial.pubAdsList.size() == 2);

        // A screen built after the list arrived shows one of the two ads at random, so either name
        // and description pair passes.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        container = (LinearLayout) second.findViewById(R.id.native_ad_container);
        assertTrue(Arrays.asList(Arrays.asList("Photo Editor", "Edit your photos in seconds"),
                Arrays.asList("Video Maker", "Make videos from your pictures")).contains(texts(container)));
    }
}
