/*
 * Sends blocking HTTP GET and POST calls with OkHttp and delivers the response body to a fragment
 * through an AsyncTask. execute2 starts a QueryTask whose background step calls performQuery,
 * which tries a request up to three times. The result comes back on the main thread, where
 * onPostExecute closes the loading dialog and, for the first query type, parses a profile and
 * hands it to the screen. getInstance lazily creates one shared client under a class lock.
 */
package app.network;

import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.elririx.clashgear.ui.fragments.FindTroopsFragment;

import app.model.Strategy;
import app.util.ApiUrls;
import app.util.LongLog;
import app.util.PlayerJson;
import app.listener.UiTarget;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class NetworkClient {


    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }

    public static NetworkClient instance;

    public static synchronized NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }







    /**
     * Builds a new OkHttpClient for each call and blocks on execute, so it must run off the main
     * thread; the body text is returned for any HTTP status, only transport failures throw, and a
     * null jsonObject or headers fails with NullPointerException.
     */
    public final String postRequest(String url, JSONObject jsonObject, Map<String, String> headers) throws IOException {
        Log.d("a", "URL : " +url + "    JSON:: "+jsonObject.toString());
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient client = new OkHttpClient();

        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Accept", "application/json; charset=utf-8");


        for (Map.Entry<String, String> entry: headers.entrySet()) {
            // header replaces any value already set under that name, so a caller-supplied Accept
            // overrides the default added above.
            requestBuilder.header(entry.getKey(), entry.getValue());
        }

        Request request = requestBuilder.build();

        okhttp3.Response response = client.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Works like postRequest without the body and logging; null headers fail in the loop below.
     */
    public String getRequest(String url, Map<String, String> headers) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .addHeader("Accept", "application/json; charset=utf-8");


        for (Map.Entry<String, String> entry: headers.entrySet()) {
            requestBuilder.header(entry.getKey(), entry.getValue());
        }

        Request request = requestBuilder.build();

        okhttp3.Response response = client.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Send request to server
     */
    public void execute2(UiTarget target, HttpMethod method, String url, JSONObject params, Map<String,String> headers, ApiUrls.QueryType type, boolean force) {
        try {
            QueryTask task = new QueryTask(target, type, force);
            task.execute(method, url, params, headers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Perform task based on the request method, retrying up to three times
     */
    public static String performQuery(NetworkClient networkClient, HttpMethod method, String url, JSONObject params, Map headers) {
        String output = null;
        int numOfRetryGetRequest = 1;
        int numOfRetryPostRequest = 1;
        switch (method) {

            case GET:
                Log.i("a", "performQuery : GET method called!!");
                // Example: two attempts throw and the third returns "{}", so the loop exits with
                // the counter at 3 and "{}" is returned; three failures return null.
                while (numOfRetryGetRequest <= 3) {
                    Log.e("a", "numOfRetryGetRequest : " + numOfRetryGetRequest);
                    try {
                        output = networkClient.getRequest(url, headers);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (output != null) {
                        break;
                    }

                    numOfRetryGetRequest++;
                }
                break;

            case POST:
                Log.i("a", "performQuery : POST method called!!");
                while (numOfRetryPostRequest <= 3) {
                    Log.e("a", "numOfRetryPostRequest : " + numOfRetryPostRequest);
                    // Only IOException is caught here, so a runtime exception leaves performQuery
                    // on the first attempt, while the GET branch catches every Exception.
                    try {
                        output = networkClient.postRequest(url, params, headers);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (output != null) {
                        break;
                    }

                    numOfRetryPostRequest++;
                }
                break;

            // PUT and DELETE make no request and return null.
            case PUT:
                //NOT IMPLEMENTED

                break;

            case DELETE:
                //NOT IMPLEMENTED

                break;
        }
        return output;
    }

    public class QueryTask extends AsyncTask<Object, Void, String> {
        public UiTarget target;
        public ApiUrls.QueryType callback;

        public QueryTask(UiTarget target, ApiUrls.QueryType type, boolean force) {
            this.target = target;
            this.callback = type;
        }

        @Override
        public String doInBackground(Object... param) {
            String output = null;
            try {
                output = NetworkClient.performQuery(NetworkClient.this,(HttpMethod) param[0], (String) param[1], (JSONObject) param[2], (Map) param[3]);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return null;
            }
            return output;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            Log.i("a", "onCancelled called!!!");
        }

        @Override
        public void onPostExecute(String output) {
            LongLog.logLong("a", "onPostExecute called!!! result : " + output);
            if (target != null) {
                FindTroopsFragment fragment = (FindTroopsFragment) target;
                Dialog progressDialog = fragment.loadingDialog;
                if (progressDialog != null && progressDialog.isShowing()) {
                    fragment.loadingDialog.dismiss();
                }
                // only the first query type carries a profile payload
                if (output != null && callback.ordinal() == 0) {
                    Strategy profile = PlayerJson.parseProfile(output);
                    if (profile != null) {
                        // Saves the profile on the activity's current user, then shows troops from
                        // it.
                        fragment.activity.currentUser.profile = profile;
                        fragment.showAvailableTroops(profile);
                    } else {
                        // Reached when the body parses to no profile; the toast and the logged
                        // event are the only signs of failure.
                        Toast.makeText(fragment.activity, "Something went wrong...", Toast.LENGTH_SHORT).show();
                        fragment.activity.logEventWithAction("Show Warning Toast", "GET_TROOPS",
                                "Show Warning: Something went wrong. Failed to fetch profile from api");
                    }
                }
            }

        }
    }

}
