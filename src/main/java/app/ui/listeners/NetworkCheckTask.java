package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

/**
 * doInBackground requests urls[0] only when onPreExecute found a network that is connected and
 * available.
 */
public class NetworkCheckTask extends AsyncTask<String,String,String> {
   public String action;
   public Context context;
   public boolean flag;

    public NetworkCheckTask(Context context, String action) {
        this.context = context;
        this.action = action;
        this.flag = false;

    }

    public String doInBackground(String... urls) {
        String result = null;
        request:
        if(flag){
            e.b.b.n0.h.a_2 httpClient = new e.b.b.n0.h.k();
            e.b.b.h0.k.f httpGet = new e.b.b.h0.k.f(urls[0]);
            httpGet.a("Content-Type", "application/x-www-form-urlencoded");
            e.b.b.n0.h.h httpResponse = new e.b.b.n0.h.h();
            try {
                httpClient.a(httpGet, httpResponse);
            } catch (Exception ex) {
                System.out.println("error");
                ((e.b.b.n0.i.a_2) httpClient.l()).a();
                // A failed request also falls through to the broadcast, with result still null.
                break request;
            }
            // a request that completes is not handled and ends in a NullPointerException
            throw null;
        }
        // No broadcast is sent once the task has been cancelled.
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
        // Runs on the UI thread before doInBackground, so flag is set before it is read.
        // getActiveNetworkInfo returns null when no network is active.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo != null){
            if(networkInfo.isConnected() && networkInfo.isAvailable()){
                flag = true;
            }
        }


    }
}
