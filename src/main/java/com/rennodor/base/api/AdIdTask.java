/*
 * Reads the device's advertising ID from Play Services on a background thread and hands it to the
 * callback on the UI thread. Any of the caught exceptions leaves the ID null, and a null or empty
 * ID is passed to the callback as "".
 */
package com.rennodor.base.api;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.rennodor.base.callback.AdIdCallback;

import java.io.IOException;

public class AdIdTask extends AsyncTask<Void, Void, String>  {

    private AdIdCallback callback;
    private Context context;

    public AdIdTask(Context context, AdIdCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String adID = null;
        try {
            // getAdvertisingIdInfo blocks, which is why it runs in doInBackground rather than on
            // the UI thread.
            adID = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
        return adID;
    }

    @Override
    protected void onPostExecute(String s) {
        if(s == null || s.isEmpty())
            s = "";
        callback.onAdIdReceived(s);
    }
}
