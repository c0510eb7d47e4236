/*
 * Main screen: four fragments in a ViewPager linked to tabs, a toolbar menu for settings and
 * search, and ads controlled by the settings IntroActivity stored. When showad is "true", onCreate
 * may load a banner, a clickable image banner and an interstitial, builds an exit dialog with its
 * own banner, and launches AdActivity; otherwise it only builds a plain exit dialog. Back opens
 * that dialog instead of leaving. The interstitial is shown later, from onNewIntent, when an
 * incoming intent carries adshow set to true.
 */
package com.rennodor.base.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.food.hottv16.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rennodor.base.AppUtil;
import com.rennodor.base.BaseActivity;
import com.rennodor.base.adapter.FragmentTabAdapter;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    private ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private AdView bannerAdView;
    private ImageView bannerImage;

    private InterstitialAd interstitialAd;

    private AlertDialog.Builder exitDialogBuilder;
    private AlertDialog exitDialog;

    /**
     * Set true in onAdLoaded() and overwritten by the "adshow" extra of each new intent.
     */
    private boolean adShowRequested;

    /**
     * Creates a new InterstitialAd and requests it; onAdClosed calls this again after each close,
     * so another ad is requested for the next onNewIntent.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_full));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Nothing reads this before onNewIntent overwrites it from the intent extra, so a
                // loaded ad alone does not get it shown.
                adShowRequested = true;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadInterstitialAd();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    /**
     * Builds the exit dialog once for onBackPressed to reuse. onCreate calls this on both
     * branches, so exitDialog is set before Back can be pressed. When showAd is true, a banner
     * loads inside the dialog.
     */
    private void buildExitDialog(boolean showAd){
        // Inflated with a null parent because the dialog, not an activity view, holds this layout.
        LinearLayout dialogView = (LinearLayout) ((LayoutInflater) MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ad_item, null);
        if(showAd){
            AdView adView = (AdView) dialogView.findViewById(R.id.BannerView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        exitDialogBuilder = new AlertDialog.Builder(this);
        exitDialogBuilder.setView(dialogView);
        exitDialogBuilder.setCancelable(true);
        // Positive closes the screen, negative opens the privacy URL stored by IntroActivity, and
        // neutral opens the store page; any exception from starting a viewer is swallowed and the
        // dialog just closes.
        exitDialogBuilder.setPositiveButton(getResources().getText(R.string.exit_txt), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        exitDialogBuilder.setNegativeButton(getResources().getText(R.string.agree_txt), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try{
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtil.getStringSetting(MainActivity.this, "privacy")));
                    startActivity(myIntent);
                } catch(Exception e) {
                }
            }
        });
        exitDialogBuilder.setNeutralButton(getResources().getText(R.string.review_txt), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try{
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.food.hottv16"));
                    startActivity(myIntent);
                } catch(Exception e) {
                }
            }
        });
        exitDialog = exitDialogBuilder.create();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen directly; leaving happens through the dialog's exit
        // button.
        exitDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fade animations here, while AdActivity, IntroActivity and SearchOptionActivity pass
        // zeros to skip transitions.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        bannerAdView = (AdView) findViewById(R.id.adView_banner);
        bannerImage = (ImageView) findViewById(R.id.banner_img);

        setSupportActionBar(toolbar);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(FeedGridFragment.newInstance());
        fragments.add(BlogListFragment.newInstance());
        fragments.add(TvListFragment.newInstance());
        fragments.add(LikedListFragment.newInstance());
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page stays loaded while off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
        // Titles are set after setupWithViewPager because that call creates the tabs from the
        // adapter; getTabAt(0) to getTabAt(3) rely on exactly four fragments.
        tabLayout.getTabAt(0).setText(getResources().getString(R.string.main_tabtext1));
        tabLayout.getTabAt(1).setText(getResources().getString(R.string.main_tabtext2));
        tabLayout.getTabAt(2).setText(getResources().getString(R.string.main_tabtext3));
        tabLayout.getTabAt(3).setText(getResources().getString(R.string.main_tabtext4));

        // Settings are stored as strings, so ads run only when showad is exactly "true".
        if(AppUtil.getStringSetting(this,"showad").equals("true")){
            // The banner AdView is made visible and loaded only when banner_view is empty; any
            // non-empty value leaves it untouched.
            if(AppUtil.getStringSetting(this,"banner_view").isEmpty()){
                bannerAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                bannerAdView.loadAd(adRequest);
            }

            if(!AppUtil.getStringSetting(this,"banner_img").isEmpty()){
                bannerImage.setVisibility(View.VISIBLE);
                // The image URL loads through Glide with a half-size thumbnail first; a tap opens
                // the banner URL only if one is stored.
                Glide.with(this).load(AppUtil.getStringSetting(this,"banner_img")).thumbnail(0.5F).into(bannerImage);
                bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!AppUtil.getStringSetting(MainActivity.this,"banner").isEmpty()){
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtil.getStringSetting(MainActivity.this,"banner")));
                            startActivity(intent);
                        }
                    }
                });
            }

            buildExitDialog(true);

            // The interstitial is loaded only when end_ad is null or empty; otherwise
            // interstitialAd stays unset and the show call in onNewIntent falls into its catch.
            if(AppUtil.getStringSetting(this,"end_ad") == null || AppUtil.getStringSetting(this,"end_ad").isEmpty()){
                loadInterstitialAd();
            }

            // AdActivity opens over this screen right away and shows its own interstitial, apart
            // from the one loaded here.
            startActivity(new Intent(this, AdActivity.class));
        }else {
            buildExitDialog(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(AppUtil.getStringSetting(this,"showad").equals("true")){
            // Reached when an intent is delivered to the existing instance, as with the single-top
            // flags IntroActivity uses; the extra replaces the value set by onAdLoaded, and an
            // intent without it yields false.
            adShowRequested = intent.getBooleanExtra("adshow", false);

            try{
                if(adShowRequested) {
                    // show() is called whether or not loading has finished; any exception here,
                    // such as when end_ad kept the ad from being created, is swallowed.
                    interstitialAd.show();
                }
            }catch (Exception e){
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Returning true marks the item handled; unknown ids return false so the framework can
        // pass them on.
        switch (item.getItemId()){
            case R.id.action_setting:
                intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                return true;

            case R.id.action_search:
                intent = new Intent(this, SearchOptionActivity.class);
                startActivity(intent);
                return true;

            default:
                return false;
        }
    }
}
