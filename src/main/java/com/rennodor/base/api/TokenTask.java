/*
 * Fetches the Firebase Instance ID token on a background thread and passes it to the callback on
 * the UI thread. An exception leaves the token as "", but a null from getToken is passed on
 * unchanged.
 */
package com.rennodor.base.api;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.food.hottv16.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.rennodor.base.callback.TokenCallback;

public class TokenTask extends AsyncTask<Void,Void,String> {

    private TokenCallback callback;
    private Context context;
    public TokenTask(Context context, TokenCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String token = "";
        try {
            token = FirebaseInstanceId.getInstance().getToken();
        } catch(Exception e) {
            // on failure the token stays empty
        }
        return token;
    }

    /**
     * Runs only if the task is cancelled, in which case onPostExecute is skipped and the callback
     * never fires. The cast requires context to be an Activity; any other Context fails with a
     * ClassCastException.
     */
    @Override
    protected void onCancelled(String s) {
        super.onCancelled(s);
        Toast.makeText(context, context.getResources().getString(R.string.network_error2), Toast.LENGTH_SHORT).show();
        ((Activity) context).finish();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        callback.onTokenReceived(s);
    }
}
