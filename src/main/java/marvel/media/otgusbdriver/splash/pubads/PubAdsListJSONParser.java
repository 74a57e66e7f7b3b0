/*
 * Fetches the list of promoted apps for the interstitial ads from Globals.strURL plus the type
 * segment and Globals.APP_ID, and returns it through the PubAdsListListener that the passed
 * Context must implement. SelectAdsAllApps sends a Volley GET and caches the raw reply under
 * ADS_JSON. When "status" is true, it converts the "data" array into PubAdsList objects with
 * SetAppListPropertiesFromJSONArray. Network errors and malformed replies both report null instead
 * of a list.
 */
package marvel.media.otgusbdriver.splash.pubads;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import marvel.media.otgusbdriver.splash.global.Globals;

import org.json.JSONArray;
import org.json.JSONObject;

public class PubAdsListJSONParser
{

    /**
     * Assigned from the Context each time a result is delivered; nothing else sets it.
     */
    PubAdsListListener objAppListListener;
    /**
     * Preference key for the cached raw ads reply; each new reply overwrites the previous one.
     */
    public static final String ADS_JSON = "ads_json";
    /**
     * Returns at once; the listener is called later on Volley's delivery thread. The Context must
     * implement PubAdsListListener, because every outcome casts it.
     */
    public void SelectAdsAllApps(final Context context, String type) {
        try {
            // Each call makes its own queue, which stops once its answer is in.
            final RequestQueue queue = Volley.newRequestQueue(context);
            String urlJsonObj = Globals.strURL + type +"/"+ Globals.APP_ID;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,urlJsonObj, new JSONObject(),new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject reponse) {
                    queue.stop();
                    try {
                        Log.e("reponseads", reponse.toString());
                        if (reponse != null) {
                            // Cached before status is checked, so a reply whose status is false
                            // still replaces the stored one.
                            Globals.setPrefString(context, ADS_JSON, reponse.toString());
                            // A missing "status", or a missing "data" array once status is true,
                            // throws into the catch below and reports null.
                            if (reponse.getBoolean("status")) {
                                JSONArray objArray = reponse.getJSONArray("data");
                                if (objArray != null) {
                                    objAppListListener = (PubAdsListListener) context;
                                    objAppListListener.OnPubAdsListReceived(SetAppListPropertiesFromJSONArray(objArray));
                                } else {
                                    objAppListListener = (PubAdsListListener) context;
                                    objAppListListener.OnPubAdsListReceived(null);
                                }
                            } else {
                                objAppListListener = (PubAdsListListener) context;
                                objAppListListener.OnPubAdsListReceived(null);
                            }
                        } else {
                            objAppListListener = (PubAdsListListener) context;
                            objAppListListener.OnPubAdsListReceived(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        objAppListListener = (PubAdsListListener) context;
                        objAppListListener.OnPubAdsListReceived(null);

                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    queue.stop();
                    objAppListListener = (PubAdsListListener) context;
                    objAppListListener.OnPubAdsListReceived(null);

                }
            });

            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
            objAppListListener = (PubAdsListListener) context;
            objAppListListener.OnPubAdsListReceived(null);

        }
    }
    /**
     * Builds one PubAdsList per element. All seven keys must be present or the whole result is
     * null, and an empty array gives an empty list.
     */
    public ArrayList<PubAdsList> SetAppListPropertiesFromJSONArray(
            JSONArray arrayAppList) {
        ArrayList<PubAdsList> arrayList = new ArrayList<PubAdsList>();
        try {
            for (int i = 0; i < arrayAppList.length(); i++) {
                PubAdsList objAppList = new PubAdsList();
                objAppList.setAdsAppName(arrayAppList.getJSONObject(i).getString("application_name"));
                objAppList.setAdsAppUrl(arrayAppList.getJSONObject(i).getString("application_link"));
                objAppList.setAdsAppImage(arrayAppList.getJSONObject(i).getString("icon_link"));
                // The three ad images are stored as Globals.strBanner followed by the raw value,
                // so an "interstitial" of "a.png" becomes strBanner + "a.png". Name, link, icon
                // and description are kept as given.
                objAppList.setAdsInterstitial(Globals.strBanner + arrayAppList.getJSONObject(i).getString("interstitial"));
                objAppList.setAdsNative(Globals.strBanner + arrayAppList.getJSONObject(i).getString("native"));
                objAppList.setAdsBanner(Globals.strBanner + arrayAppList.getJSONObject(i).getString("banner"));
                objAppList.setAdsDescription(arrayAppList.getJSONObject(i).getString("desc"));
                arrayList.add(objAppList);
            }
        } catch (Exception e) {
            arrayList = null;
        }
        return arrayList;
    }

    /**
     * Implemented by the Context passed to SelectAdsAllApps; arrayList is null on any failure.
     */
    public interface PubAdsListListener {
        public void OnPubAdsListReceived(ArrayList<PubAdsList> arrayList);

    }
}
