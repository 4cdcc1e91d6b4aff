/*
 * Builds a smart-size banner ad and adds it to the caller's LinearLayout when the network is
 * reachable, and hides that layout otherwise. getBanner is the single entry point, takes the ad
 * unit id from CAds and creates a new AdView on each call.
 */
package nt.quotes.admob;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import nt.quotes.utils.Utils;

public class BannerUtils {
    public static void getBanner(Activity activity, LinearLayout layout){
        // A null layout makes the call do nothing; no AdView is created.
        if (layout!=null){

            AdView mAdView = new AdView(activity);
            mAdView.setAdUnitId(CAds.BANNER_AD_ID);
            if (Utils.isNetworkAvailable(activity)) {
                //download and add ads
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("3CBA111BCFAB8B5A45206017512CC7FB")
                        .addTestDevice("D5EFAA3CA729D2719E4BB895A7A8BAD9")
                        .build();

                mAdView.setAdSize(AdSize.SMART_BANNER);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

                // The view is attached to the layout before loadAd is called, so the request runs
                // for a view that is already placed.
                layout.addView(mAdView, params);
                mAdView.loadAd(adRequest);
            } else {
                // Offline, the container is set to GONE so it takes no space in the screen.
                layout.setVisibility(View.GONE);
            }

        }
    }
}
