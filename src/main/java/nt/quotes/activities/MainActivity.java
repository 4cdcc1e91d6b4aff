/*
 * Home screen that sends each of seven buttons to a destination: the motivation and caption lists,
 * photo detection, hashtags, a rating dialog, data retrieval and app sharing. Views are looked up
 * in initViews and listeners are attached in initAction. A native ad is requested shortly after
 * initData through a delayed handler post. Four of the buttons go through the shared
 * InterstitialUtils instance, which receives a callback that starts the next screen. Photo
 * detection launches ChooseImageActivity for a result, and onActivityResult forwards the returned
 * image Uri to SuggestionActivity.
 */
package nt.quotes.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.quasara.RateDialogBuilder;

import nt.quotes.R;
import nt.quotes.admob.InterstitialUtils;
import nt.quotes.base.BaseActivity;
import nt.quotes.utils.PermissionsUtil;

public class MainActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches; results carrying any other code are ignored
     * there.
     */
    private static final int REQUEST_CHOOSE_IMAGE = 112;

    private View btnMotivation;
    private View btnCap;
    private View btnDetect;

    private ImageView imgFavorite;
    private ImageView imgGetData;
    private ImageView imgShareApp;
    private View btnHashtag;

    @Override
    public String setTitle() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        btnDetect = findViewById(R.id.rel_detect);
        btnCap = findViewById(R.id.rel_caption);
        btnMotivation = findViewById(R.id.rel_motivation);

        imgFavorite = findViewById(R.id.img_favorite);
        imgGetData = findViewById(R.id.img_get_data);
        imgShareApp = findViewById(R.id.img_share_app);

        btnHashtag = findViewById(R.id.rel_hashtag);
    }

    @Override
    protected void initData() {
        // Defers the ad request by 100 ms on a Handler bound to the calling thread's Looper, so
        // initAdsNative runs as a later message rather than inside initData.
        new Handler().postDelayed(this::initAdsNative, 100);
    }

    /**
     * Builds a loader for one unified native ad. The template view is changed only when an ad is
     * delivered: the callback then makes it visible, applies a default-built style and binds the
     * ad.
     */
    private void initAdsNative() {
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                .forUnifiedNativeAd(
                        ad -> {
                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                            TemplateView template = findViewById(R.id.my_template);
                            template.setVisibility(View.VISIBLE);
                            template.setStyles(styles);
                            template.setNativeAd(ad);
                        })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void initAction() {
        // The motivation and caption buttons open the same list screen and differ only in the flag
        // passed to gotoCap.
        btnMotivation.setOnClickListener(view ->
                InterstitialUtils.getSharedInstance().showInterstitialAd(this, () ->
                        gotoCap(true)));
        // No interstitial is requested here; gotoDetectPhoto requests one itself after its
        // permission check.
        btnDetect.setOnClickListener(view -> gotoDetectPhoto());
        btnCap.setOnClickListener(view ->
                InterstitialUtils.getSharedInstance().showInterstitialAd(this, () ->
                        gotoCap(false)));

        btnHashtag.setOnClickListener(view -> {
            InterstitialUtils.getSharedInstance().showInterstitialAd(this, this::gotoHashtag);

        });

        imgFavorite.setOnClickListener(view -> onFavorite());
        imgGetData.setOnClickListener(view -> getData());
        imgShareApp.setOnClickListener(view -> shareApp());
    }

    /**
     * Shares a Play Store link built from this app's own package name as plain text, through a
     * chooser titled with the app name.
     */
    private void shareApp() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
        share.putExtra(Intent.EXTRA_TEXT, url);
        share.setType("text/plain");
        startActivity(Intent.createChooser(share, "Share: " + getString(R.string.app_name)));
    }

    /**
     * Launches the installed app for the given package. If it is not installed, the store page
     * opens through the market scheme, and if no activity handles that scheme, through the web URL
     * instead.
     */
    private void openTextOnPhoto(String packagerName) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(packagerName);
        if (intent != null) {
            // We found the activity now start the activity
            startActivity(intent);
        } else {
            // Bring user to the market
            try {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + packagerName));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packagerName));
                startActivity(intent);
            }
        }
    }

    private void getData() {
        startActivity(new Intent(this, GetDataActivity.class));
    }

    private void onFavorite() {
        // Shows the rating dialog, passing the app name and the email string resource.
        RateDialogBuilder builder = new RateDialogBuilder(this);
        builder.build()
                .setAppName(getString(R.string.app_name))
                .setEmail(getString(R.string.email))
                .showRateDialog();
    }

    private void gotoDetectPhoto() {
        // Returns with neither an ad nor navigation when checkAllPermissions reports false.
        if (!PermissionsUtil.checkAllPermissions(this)) {
            return;
        }

        InterstitialUtils.getSharedInstance().showInterstitialAd(this, () -> {
            Intent intent = new Intent(this, ChooseImageActivity.class);
            startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
        });
    }

    private void gotoHashtag() {
        startActivity(new Intent(this, HashtagActivity.class));
    }

    /**
     * The motivation choice travels as the IS_MOTIVATION boolean extra.
     */
    private void gotoCap(boolean motivation) {
        Intent intent = new Intent(this, CapListActivity.class);
        intent.putExtra("IS_MOTIVATION", motivation);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for REQUEST_CHOOSE_IMAGE with non-null data and a non-null Uri leads
        // anywhere; every other case returns silently.
        if (requestCode != REQUEST_CHOOSE_IMAGE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        Uri imagesUri = data.getData();
        if (imagesUri != null) {
            // The chosen Uri is sent as the intent's data, which SuggestionActivity reads in
            // initData.
            Intent intent = new Intent(this, SuggestionActivity.class);
            intent.setData(imagesUri);
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean hasBack() {
        // The home screen reports no back navigation.
        return false;
    }
}
