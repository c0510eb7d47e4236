/*
 * Runs at launch to register the device and pull app settings from the server before the main
 * screen opens. onCreate resets the badge count and, if no RegId is stored, gets one through
 * requestRegId; both paths end in fetchServerConfig, which gets an ad id and posts it with the
 * RegId through ServerApi. The server reply decides whether to open a web page, ask for an update,
 * or save settings through AppUtil and start MainActivity. Back is ignored, so the screen ends
 * only through the finish() calls in these callbacks.
 */
package com.rennodor.base.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.food.hottv16.R;
import com.rennodor.base.AppUtil;
import com.rennodor.base.BaseActivity;
import com.rennodor.base.api.AdIdTask;
import com.rennodor.base.api.ServerApi;
import com.rennodor.base.api.TokenTask;
import com.rennodor.base.callback.AdIdCallback;
import com.rennodor.base.callback.TokenCallback;
import com.rennodor.base.response.Response_GCM;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntroActivity extends BaseActivity {
    private AdIdCallback adIdCallback;
    private TokenCallback tokenCallback;

    /**
     * Counts token replies across all retries; the shown code only ever increments it.
     */
    private int retryCount;

    private void requestRegId(){
        tokenCallback = new TokenCallback(){
            @Override
            public void onTokenReceived(String token) {
                // Counted before the token is checked, so there are at most 10 replies: the 10th
                // empty reply makes retryCount 10, which fails the < 10 test, and the screen shows
                // the error toast and closes.
                retryCount++;
                if(token != null && !token.isEmpty()){
                    // Stored so that onCreate on later launches skips token fetching and goes
                    // straight to fetchServerConfig.
                    AppUtil.putStringSetting(IntroActivity.this,"RegId",token);
                    fetchServerConfig();
                }else {
                    if(retryCount < 10){
                        // Each retry waits one second and runs a fresh TokenTask with the same
                        // callback, so this method also handles every later reply.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new TokenTask(IntroActivity.this,tokenCallback).execute();
                            }
                        }, 1000);
                    }else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error2), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        };
        new TokenTask(this,tokenCallback).execute();
    }

    private void fetchServerConfig(){
        adIdCallback = new AdIdCallback() {
            @Override
            public void onAdIdReceived(String adId) {
                // Runs once AdIdTask delivers an ad id; the request combines it with the stored
                // RegId and fixed strings, and enqueue delivers the reply asynchronously to the
                // callback below.
                retrofit.create(ServerApi.class).FcmResult("com.food.hottv16", adId, AppUtil.getStringSetting(IntroActivity.this, "RegId"), "전지적 레시피", "", "3.0").enqueue(new Callback<Response_GCM>() {
                    @Override
                    public void onResponse(Call<Response_GCM> call, Response<Response_GCM> response) {
                        // Status must equal "SUCESS" exactly as spelled. Any other value, or an
                        // error reply with no body, shows the network error toast and finishes.
                        if(response.body() != null && response.body().getStatus().equals("SUCESS")){
                            // Any update value other than the exact string "false" leads to the
                            // update dialog below.
                            if(response.body().getUpdate().equals("false")){
                                // A non-empty web value redirects: any message is toasted and the
                                // URL opened, and the return skips the finish() below, so this
                                // screen stays under the viewer.
                                if(!response.body().getWeb().isEmpty()){
                                    if(!response.body().getWeb_msg().isEmpty()){
                                        Toast.makeText(getApplicationContext(), response.body().getWeb_msg(), Toast.LENGTH_SHORT).show();
                                    }
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.body().getWeb()));
                                    startActivity(intent);
                                    return;
                                }else {
                                    // Each reply field is stored under its own key; MainActivity
                                    // later reads showad, banner_view, banner_img, banner, end_ad
                                    // and privacy from these settings.
                                    AppUtil.putStringSetting(IntroActivity.this,"type",response.body().getType());
                                    AppUtil.putStringSetting(IntroActivity.this,"key",response.body().getKey());
                                    AppUtil.putStringSetting(IntroActivity.this,"keyword",response.body().getKeyword());

                                    AppUtil.putStringSetting(IntroActivity.this,"banner",response.body().getBanner());
                                    AppUtil.putStringSetting(IntroActivity.this,"banner_img",response.body().getBanner_img());
                                    AppUtil.putStringSetting(IntroActivity.this,"banner_view",response.body().getBanner_view());
                                    AppUtil.putStringSetting(IntroActivity.this,"end_ad",response.body().getEnd_ad());
                                    AppUtil.putStringSetting(IntroActivity.this,"view",response.body().getView());

                                    AppUtil.putStringSetting(IntroActivity.this,"privacy",response.body().getPrivacy());
                                    AppUtil.putStringSetting(IntroActivity.this,"simple",response.body().getSimple());
                                    AppUtil.putStringSetting(IntroActivity.this,"screen",response.body().getScreen());
                                    AppUtil.putStringSetting(IntroActivity.this,"showad",response.body().getShowad());

                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in
                                    // the task is reused instead of a second being stacked; the
                                    // finish() after the if-chain then removes this screen.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                }
                            }else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(IntroActivity.this);
                                // Not cancelable and Back is ignored here, so the OK button is the
                                // only way out; it tries the store page and finishes even if
                                // starting it throws.
                                builder.setCancelable(false);
                                builder.setMessage("새로운 버전이 출시되었습니다.\n업데이트 후 재실행 해주세요.");
                                builder.setPositiveButton(getResources().getString(R.string.ok_txt), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.food.hottv16"));
                                            startActivity(myIntent);
                                        } catch (Exception e) {
                                        }
                                        finish();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                                // Returns so the shared finish() below does not close the screen
                                // while the dialog is showing.
                                return;
                            }
                        }else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error2), Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(Call<Response_GCM> call, Throwable t) {
                        // A failed call, such as no network, ends the same way as an unusable
                        // reply.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error2), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        };
        new AdIdTask(this, adIdCallback).execute();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }

    /**
     * Empty body: Back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        AppUtil.copyDatabaseFromAssets(this);
        //badge clear
        try {
            // Resets the stored badge count to 0 and then applies that stored value; any exception
            // from the badge update is swallowed so launch continues.
            AppUtil.putIntSetting(getApplicationContext(), "BADGE", 0);
            AppUtil.updateBadgeCount(getApplicationContext(),AppUtil.getIntSetting(getApplicationContext(),"BADGE",0));
        }catch (Exception e){

        }
        // A stored RegId means the token step already succeeded on an earlier run.
        if(AppUtil.getStringSetting(this,"RegId").isEmpty()){
            requestRegId();
        }else {
            fetchServerConfig();
        }
    }
}
