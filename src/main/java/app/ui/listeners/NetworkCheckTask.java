/*
 * Background task that fetches one URL with Apache HttpClient and reports the outcome by
 * broadcast. onPreExecute checks connectivity and sets networkAvailable. doInBackground issues a
 * GET only when that flag is set. It then sends an Intent with the stored action whose "result"
 * extra holds the response body or null. Callers receive results only through that broadcast,
 * because onPostExecute does nothing.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetworkCheckTask extends AsyncTask<String,String,String> {
   /**
    * Intent action for the result broadcast, so receivers must register for this exact string.
    */
   public String action;
   public Context context;
   public boolean networkAvailable;

    public NetworkCheckTask(Context context, String action) {
        this.context = context;
        this.action = action;
        this.networkAvailable = false;

    }

    /**
     * Only urls[0] is read. Calling execute with no URLs throws ArrayIndexOutOfBoundsException
     * once the network is available.
     */
    public String doInBackground(String... urls) {
        String result = null;
        if(networkAvailable){
            AbstractHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(urls[0]);
            httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded");
            BasicResponseHandler httpResponse = new BasicResponseHandler();
            try {
                // The reply's body is what the broadcast carries.
                result = httpClient.execute(httpGet, httpResponse);
            } catch (Exception ex) {
                // On any failure result stays null, so the broadcast below still goes out,
                // carrying a null result.
                System.out.println("error");
                httpClient.getConnectionManager().shutdown();
            }
        }
        // The broadcast is sent whether or not a request was made, and only cancellation
        // suppresses it.
        if (!isCancelled()) {
            Intent intent = new Intent(action);
            intent.putExtra("result", result);
            context.sendBroadcast(intent);
        }
        return null;
    }

    public void onPostExecute(String result) {
    }

    public void onPreExecute () {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so networkAvailable is set before it is
        // read. getActiveNetworkInfo returns null when no network is active.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo != null){
            if(networkInfo.isConnected() && networkInfo.isAvailable()){
                networkAvailable = true;
            }
        }


    }
}
