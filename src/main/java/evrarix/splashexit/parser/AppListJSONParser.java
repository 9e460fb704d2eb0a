/*
 * Sends one GET through Volley per call and parses the answer in the response callback. When the
 * status is true, it updates the links in Globals, turns data into AppList objects and, for the
 * splash list, saves the raw answer. Both the success path and the error path end in one
 * OnAppListReceived call.
 */
package evrarix.splashexit.parser;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import evrarix.splashexit.global.Globals;
import evrarix.splashexit.model.AppList;

/**
 * Fetches a promoted-app list, {"status":true,"ac_link":..,"privacy_link":..,"data":[..]}, and
 * hands it to the activity, an AppListListener: an empty list when the answer holds none, null
 * when the fetch fails. A good splash answer is stored as "splash_json" for offline use.
 */
public class AppListJSONParser {

    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> arrAppLits, boolean isExit);
    }

    private RequestQueue queue;

    public void SelectAllApps(final Activity activity, String url, final boolean isExit) {
        // The activity must implement AppListListener, or this cast throws ClassCastException
        // before any request is made.
        final AppListListener listener = (AppListListener) activity;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<AppList> list = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing status throws JSONException, and a false one skips parsing; in
                    // both cases the listener gets the empty list.
                    if (json.getBoolean("status")) {
                        if (!TextUtils.isEmpty(json.optString("ac_link"))) {
                            // The links are copied before data is parsed, so they stay updated
                            // even when the data array then fails.
                            Globals.accountLink = json.optString("ac_link");
                        }
                        if (!TextUtils.isEmpty(json.optString("privacy_link"))) {
                            Globals.privacyPolicy = json.optString("privacy_link");
                        }
                        list = SetAppListPropertiesFromJSONArray(json.getJSONArray("data"));
                        // Saved only after data has parsed, so a stored splash_json holds a data
                        // array that parsed.
                        if (!isExit) {
                            Globals.setPrefString(activity, "splash_json", response);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.OnAppListReceived(list, isExit);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // null here, unlike the empty list above, tells the listener that the fetch itself
                // failed.
                listener.OnAppListReceived(null, isExit);
            }
        });
        // One queue per parser, made on first use from the first activity and reused after that.
        if (queue == null) {
            queue = Volley.newRequestQueue(activity);
        }
        queue.add(request);
    }

    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray array) throws JSONException {
        ArrayList<AppList> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            AppList app = new AppList();
            // app_name and package_name must exist, or the whole array fails; app_icon may be
            // missing and then reads as "".
            app.setName(item.getString("app_name"));
            app.setPackageName(item.getString("package_name"));
            app.setIcon(item.optString("app_icon"));
            list.add(app);
        }
        return list;
    }
}
