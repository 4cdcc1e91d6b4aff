/*
 * Splash screen that waits 2.5 seconds after initData, asks the interstitial helper to show an ad
 * and finishes itself. The main screen is started from the callback passed to showInterstitialAd.
 * The helper is initialised first, with the application context rather than the activity.
 */
package nt.quotes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import nt.quotes.R;
import nt.quotes.admob.InterstitialUtils;
import nt.quotes.base.BaseActivity;

public class LauncherActivity extends BaseActivity {
    private static final String TAG = LauncherActivity.class.getName();
    /**
     * Created on the main thread, so its delayed task runs there; onDestroy clears everything it
     * has queued.
     */
    private final Handler handler = new Handler();
    
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        InterstitialUtils.getSharedInstance().init(getApplicationContext());
        handler.postDelayed(this::gotoMain, 2500);
    }

    @Override
    protected void onDestroy() {
        // Leaving during the delay cancels the hand-over, so no ad or main screen follows.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void gotoMain() {
        // finish is called right after the ad is requested, without waiting for the callback that
        // opens MainActivity.
        InterstitialUtils.getSharedInstance().showInterstitialAd(this,
                () -> startActivity(new Intent(LauncherActivity.this, MainActivity.class)));

        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public boolean hasBack() {
        return false;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    protected void initAction() {

    }
}
