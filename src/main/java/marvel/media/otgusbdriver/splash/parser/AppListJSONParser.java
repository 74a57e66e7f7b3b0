/*
 * Fetches a JSON list of apps from a URL built from Globals.strURL, the given type segment and
 * Globals.APP_ID, and hands it back through the AppListListener that the passed Context must
 * implement. SelectAllApps sends a Volley GET. Its response handler caches the raw reply in
 * preferences, copies the privacy and account links into Globals, and turns the "data" array into
 * AppList objects through SetAppListPropertiesFromJSONArray. The isExit flag picks the preference
 * key and is passed back unchanged, so one listener can tell splash results from exit results.
 * Failure paths report null instead of a list.
 */
package marvel.media.otgusbdriver.splash.parser;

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
import marvel.media.otgusbdriver.splash.model.AppList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser
{

    /**
     * Assigned from the Context at the moment a result is delivered; nothing else sets it.
     */
    AppListListener objAppListListener;

    /**
     * Returns at once, and the result arrives later on Volley's delivery thread, which is the main
     * thread by default. The Context must implement AppListListener, because every outcome casts
     * it.
     */
    public void SelectAllApps(final Context context,String type,final boolean isExit) {
        try {
            // Each call makes its own queue, which stops once its answer is in.
            final RequestQueue queue = Volley.newRequestQueue(context);
            String urlJsonObj = Globals.strURL + type +"/"+ Globals.APP_ID;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,urlJsonObj, new JSONObject(),new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject reponse) {
                    queue.stop();
                    try {
                        Log.e("reponse1", reponse.toString());
                        if (reponse != null) {
                            if(isExit) {
                                // The raw reply is cached before the status check, so a reply
                                // whose status is false is stored too.
                                Globals.setPrefString(context,"exit_json", reponse.toString());
                            } else  {
                                Globals.setPrefString(context,"splash_json", reponse.toString());
                            }

                            // A missing or non-boolean "status" throws into the catch below. Once
                            // it is true, "privacy_link", "ac_link" and "data" must also be
                            // present; if one is missing, the Globals links may be only partly
                            // updated and null is reported.
                            if (reponse.getBoolean("status")) {
                                Globals.privacyPolicy = reponse.getString("privacy_link");
                                Globals.accountLink = reponse.getString("ac_link");
                                JSONArray objArray = reponse.getJSONArray("data");
                                if (objArray != null) {
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(objArray), isExit);
                                } else {
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceived(null, isExit);
                                }
                            } else {
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(null, isExit);
                            }
                        } else {
                            objAppListListener = (AppListListener) context;
                            objAppListListener.OnAppListReceived(null, isExit);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        objAppListListener = (AppListListener) context;
                        objAppListListener.OnAppListReceived(null, isExit);

                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    queue.stop();
                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnAppListReceived(null, isExit);

                }
            });

            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, isExit);

        }
    }
    /**
     * Builds one AppList per array element from its "application_name", "application_link" and
     * "icon_link" strings. An empty array gives an empty list. An element that is not an object or
     * lacks one of the keys makes the whole result null: two entries where the second has no
     * "icon_link" give null, not a one-item list.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(
            JSONArray arrayAppList) {
        ArrayList<AppList> arrayList = new ArrayList<AppList>();
        try {
            for (int i = 0; i < arrayAppList.length(); i++) {
                AppList objAppList = new AppList();
                objAppList.setAppName(arrayAppList.getJSONObject(i).getString("application_name"));
                objAppList.setAppUrl(arrayAppList.getJSONObject(i).getString("application_link"));
                objAppList.setAppImage(arrayAppList.getJSONObject(i).getString("icon_link"));
                arrayList.add(objAppList);
            }
        } catch (Exception e) {
            arrayList = null;
        }
        return arrayList;
    }

    /**
     * Implemented by the Context passed to SelectAllApps; arrayList is null on any failure, and
     * isExit echoes the flag given to that call.
     */
    public interface AppListListener {
        public void OnAppListReceived(ArrayList<AppList> arrayList, boolean isExit);

    }
}
