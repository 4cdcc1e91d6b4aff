/*
 * Robolectric tests of the ad helpers: when the interstitial is shown, when its close callback
 * runs, and whether a banner is added depending on the network. The interstitial test uses
 * reflection on private static fields to put in an ad that reports itself loaded. tearDown clears
 * the singleton fields so each test starts from a fresh instance.
 */
package nt.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import nt.quotes.admob.BannerUtils;
import nt.quotes.admob.InterstitialUtils;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Always reports itself loaded and only counts show calls, so the test can see which calls
     * reach show.
     */
    static class LoadedAd extends InterstitialAd {
        int shows;
        LoadedAd(Context c) { super(c); }
        @Override public boolean isLoaded() { return true; }
        @Override public void show() { shows++; }
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @After
    public void tearDown() throws Exception {
        field(InterstitialUtils.class, "interstitialAd").set(null, null);
        field(InterstitialUtils.class, "interstitialUtils").set(null, null);
    }

    @Test
    public void interstitialGateAndCloseCallback() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        InterstitialUtils utils = InterstitialUtils.getSharedInstance();
        utils.init(app);
        int[] closed = {0};
        // With the helper's freshly created ad, the callback runs straight away.
        utils.showInterstitialAd(app, () -> closed[0]++);
        assertEquals(1, closed[0]);

        Field adField = field(InterstitialUtils.class, "interstitialAd");
        // The listener the helper registered on its own ad is kept, so calling onAdClosed later
        // stands in for the ad being closed.
        AdListener listener = (AdListener) field(InterstitialAd.class, "adListener").get(adField.get(null));
        LoadedAd ad = new LoadedAd(app);
        adField.set(null, ad);
        SharedPreferences sp = app.getSharedPreferences("SP_CONFIG_TIME", Context.MODE_PRIVATE);

        // Now show is reached once and the callback waits. onAdClosed then runs it, and a shown
        // time is stored under SP_CONFIG_TIME.
        utils.showInterstitialAd(app, () -> closed[0]++);
        assertEquals(1, ad.shows);
        assertEquals(1, closed[0]);
        listener.onAdClosed();
        assertEquals(2, closed[0]);
        assertNotNull(sp.getString("SP_CONFIG_TIME", null));

        // A call right after a show does not show the ad again; its callback runs at once instead.
        utils.showInterstitialAd(app, () -> closed[0]++);
        assertEquals(1, ad.shows);
        assertEquals(3, closed[0]);

        // The stored time is set back 70 seconds, in the yy/MM/dd HH:mm:ss text form the helper
        // stores, so the next call is allowed to show the ad again.
        String past = new SimpleDateFormat("yy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 70_000));
        sp.edit().putString("SP_CONFIG_TIME", past).commit();
        utils.showInterstitialAd(app, () -> closed[0]++);
        assertEquals(2, ad.shows);
        // The count stays at 3 because, once the ad is shown, the callback waits for onAdClosed.
        assertEquals(3, closed[0]);
    }

    @Test
    public void bannerNeedsNetwork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout online = new LinearLayout(activity);
        // Robolectric starts with a connected active network, so the banner adds an AdView and the
        // layout stays visible.
        BannerUtils.getBanner(activity, online);
        assertEquals(View.VISIBLE, online.getVisibility());
        assertEquals(1, online.getChildCount());
        assertTrue(online.getChildAt(0) instanceof AdView);

        // With the active network cleared, the layout is hidden and gets no child.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LinearLayout offline = new LinearLayout(activity);
        BannerUtils.getBanner(activity, offline);
        assertEquals(View.GONE, offline.getVisibility());
        assertEquals(0, offline.getChildCount());
    }
}
