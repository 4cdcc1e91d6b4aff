/*
 * Keeps one interstitial ad loaded and shows it on request. The caller's close callback runs
 * either after the ad is dismissed or at once when no ad is shown. getSharedInstance hands out one
 * lazily created instance. init must run first: it creates the shared InterstitialAd, wires its
 * listener and starts the first load, and until then loadInterstitialAd does nothing. The show
 * variant that takes a Context also stores the show time in SharedPreferences and skips the ad
 * when the last one was shown at most TIME_ACTION seconds earlier.
 */
package nt.quotes.admob;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import nt.quotes.R;

public class InterstitialUtils {
    private final static String SP_CONFIG_TIME = "SP_CONFIG_TIME";
    private final static String FORMAT_YYMMDD_HHMMSS = "yy/MM/dd HH:mm:ss";
    /**
     * This is the minimum gap between time-gated shows. It is compared with the absolute
     * difference in whole seconds, so a gap of exactly 69 seconds still suppresses the ad.
     */
    private final static int TIME_ACTION = 69; //Seconds
    private static InterstitialAd interstitialAd;
    private static InterstitialUtils interstitialUtils;

    /**
     * Set after one failure retry or any show and never cleared, so onAdFailedToLoad retries at
     * most once over the instance's life.
     */
    private boolean isReloaded = false;

    public static InterstitialUtils getSharedInstance() {
        if (interstitialUtils == null) {
            interstitialUtils = new InterstitialUtils();
        }
        return interstitialUtils;
    }

    public void init(Context context) {
        //Sends a request to initialize the Google Mobile Ads SDK with an AdMob.
        MobileAds.initialize(context, context.getString(R.string.id_ads));
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(CAds.INTERSTITIAL_AD_ID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
                // The caller's listener runs first so it can continue at once. The reload then
                // prepares the next ad.
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (!isReloaded) {
                    isReloaded = true;
                    loadInterstitialAd();
                }
            }
        });

        loadInterstitialAd();
    }

    /**
     * Replaced on each successful show; onAdClosed reads it when the ad is dismissed.
     */
    private AdCloseListener adCloseListener;
    public void showInterstitialAd(AdCloseListener adCloseListener) {
        if (canShowInterstitialAd()) {
            isReloaded = true;
            this.adCloseListener = adCloseListener;
            interstitialAd.show();
        } else {
            // When no ad is ready, a load is started for next time and the callback runs
            // immediately instead of waiting for an ad.
            loadInterstitialAd();
            adCloseListener.onAdClosed();
        }
    }

    public void showInterstitialAd(Context context, AdCloseListener adCloseListener) {
        SharedPreferences spConfig = context.getSharedPreferences(SP_CONFIG_TIME, Context.MODE_PRIVATE);
        if (calculateShowAds(spConfig)) {
            if (canShowInterstitialAd()) {
                isReloaded = true;
                this.adCloseListener = adCloseListener;
                interstitialAd.show();

                // The time is saved only when an ad is actually shown, so skipped or unavailable
                // ads do not restart the gap.
                SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YYMMDD_HHMMSS);
                String strDate = sdf.format(new Date());
                spConfig.edit().putString(SP_CONFIG_TIME, strDate).apply();
            } else {
                loadInterstitialAd();
                adCloseListener.onAdClosed();
            }
        } else {
            adCloseListener.onAdClosed();
        }
    }

    /**
     * Returns true when no time is stored or parsing fails. Example: stored 10:00:00 and now
     * 10:01:05 give 65 seconds, which is within 69, so the result is false; at 10:01:10 the gap is
     * 70 and the result is true. The current time is formatted and parsed again so both values
     * share second precision.
     */
    private boolean calculateShowAds(SharedPreferences spConfig) {
        boolean status = true;
        String dataSnapshot = spConfig.getString(SP_CONFIG_TIME, "");

        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YYMMDD_HHMMSS);
        String strDate = sdf.format(new Date());
        if(!dataSnapshot.equals("")) {
            try {
                Date d1 = sdf.parse(dataSnapshot);
                Date d2 = sdf.parse(strDate);

                //in milliseconds
                long diff = d2.getTime() - d1.getTime();

                long seconds = diff / 1000;
                if(Math.abs(seconds) <= TIME_ACTION) {
                    status = false;
                } else {
                    status = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return status;

    }

    private void loadInterstitialAd() {
        // Returns early before init, while a request is pending, or when an ad is already loaded,
        // so repeated calls don't stack requests.
        if (interstitialAd == null || interstitialAd.isLoading() || interstitialAd.isLoaded()) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("3CBA111BCFAB8B5A45206017512CC7FB")
                .addTestDevice("D5EFAA3CA729D2719E4BB895A7A8BAD9")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    private boolean canShowInterstitialAd() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public interface AdCloseListener {
        void onAdClosed();
    }

}
