/*
 * Base activity whose onCreate builds the helpers that subclasses share: a Gson instance, a
 * Retrofit client and a DatabaseManager bound to the application context. It also stores itself in
 * a static context field, so that field points at whichever subclass instance was created last.
 * Subclasses must call super.onCreate before using gson, retrofit or store, because all three stay
 * null until then.
 */
package com.rennodor.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.rennodor.base.database.DatabaseManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Base Activity
 */
public abstract class BaseActivity extends AppCompatActivity {

    // 기본 context
    protected static Context appContext;

    // Gson
    public Gson gson;
    // Retrofit
    public Retrofit retrofit;
    // Database
    public DatabaseManager store;

    /**
     * Parses the text from json.toString() into class c. A null json or unparsable text is caught
     * and yields null, so callers must check the result.
     */
    public Object fromJson(Object json, Class<?> c) {
        try {
            return gson.fromJson(json.toString(), c);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null url falls back to the same fixed base URL that onCreate passes, and each call
     * replaces the retrofit field.
     */
    public void createRetrofit(String url) {
        if(url == null) {
            url = "http://blog-api.example/api/naverblog/";
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult( requestCode, resultCode, data );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 기본 context
        appContext = BaseActivity.this;
        // Gson
        gson = new Gson();
        // Retrofit
        createRetrofit("http://blog-api.example/api/naverblog/");
        // Database
        store = new DatabaseManager(getApplicationContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
