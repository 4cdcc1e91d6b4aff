/*
 * Holds the ad unit ids that BannerUtils and InterstitialUtils set on their ad objects.
 */
package nt.quotes.admob;

public class CAds {
    public static final String BANNER_AD_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String INTERSTITIAL_AD_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String NATIVE_AD_UNIT_ID_MAIN = "YOUR_NATIVE_AD_UNIT_ID";
}
