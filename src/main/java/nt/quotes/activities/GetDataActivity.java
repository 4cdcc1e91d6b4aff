/*
 * Shows a quote-topics web page in a WebView the user can browse. A button either scrapes the page
 * now shown or, with the upload box checked, saves everything scraped so far as captions. Scraping
 * runs in GetDataAsync off the main thread: each quote on the page is appended to dataList as an
 * author/content map, and the page-wide key and title go into mapData, replacing the previous
 * page's values. processUpdate reads both fields. Because dataList is only ever appended to,
 * quotes from several scraped pages build up and are saved together under the last page's key and
 * title.
 */
package nt.quotes.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nt.quotes.R;
import nt.quotes.base.BaseActivity;
import nt.quotes.database.AppDatabase;
import nt.quotes.database.CaptionRoom;
import nt.quotes.utils.ConfirmUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GetDataActivity extends BaseActivity {
    private static final String TAG = GetDataActivity.class.getName();

    private WebView wvData;
    private Button btnData;
    private ProgressBar prbLoading;
    private CheckBox chkUpload;

    /**
     * Page-wide values of the last page scraped successfully: key, title, stickyHeader and an
     * empty url.
     */
    private Map<String, Object> mapData = new HashMap<>();
    /**
     * One author/content map per scraped quote, in page order; each quote's index here becomes
     * part of its caption id.
     */
    private List<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * The last fetch started, kept so onDestroy can stop it; it stays null until the first scrape.
     */
    private GetDataAsync getDataAsync;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        wvData = findViewById(R.id.wv_data);
        btnData = findViewById(R.id.btn_data);
        prbLoading = findViewById(R.id.prb_loading);
        chkUpload = findViewById(R.id.chk_upload);
    }

    @Override
    protected void initData() {
        settingWebview();
    }

    private void settingWebview() {
        // Shows the progress bar from page start to page finish. Because shouldOverrideUrlLoading
        // returns false, the WebView follows links itself, so the user can browse to a topic page
        // before scraping it.
        wvData.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                prbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                prbLoading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        // Each override only passes the event on to the default handling.
        wvData.setWebChromeClient(new WebChromeClient() {
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        // Starting page only: scraping uses whatever URL the WebView shows when the button is
        // pressed.
        wvData.loadUrl("http://www.wiseoldsayings.com/quote-topics/");
    }

    @Override
    protected void initAction() {
        // The click posts the work to a Handler on the main loop, so the URL is read when the
        // posted task runs rather than inside the click.
        btnData.setOnClickListener(view -> new Handler().post(() -> processGetData(wvData.getUrl())));
    }

    /**
     * With the box checked, only the already scraped data is saved and nothing is fetched.
     * Otherwise a new GetDataAsync has Jsoup download the URL again; the WebView's loaded copy is
     * not used.
     */
    private void processGetData(String url) {
        if (chkUpload.isChecked()) {
            processUpdate();
        } else {
            getDataAsync = new GetDataAsync();
            getDataAsync.execute(url);
        }
    }

    @Override
    protected void onDestroy() {
        // A fetch still running ends with this screen: its dialog goes now, and its result is
        // dropped instead of reaching a window that is gone.
        if (getDataAsync != null) {
            getDataAsync.cancel(false);
            getDataAsync.dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first and closes the screen only when there is
        // none. Returning true keeps the default back handling from also running.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (wvData.canGoBack()) {
                        wvData.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_data;
    }

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String setTitle() {
        return "Get Data";
    }

    /**
     * Runs one fetch: a dialog is shown on the main thread, parsing happens in the background,
     * then the dialog is closed and any IOException is reported. The background step writes
     * straight into the activity's dataList and mapData.
     */
    private class GetDataAsync extends AsyncTask<String, Void, Void> {
        private ProgressDialog dialog;
        /**
         * Set in doInBackground so onPostExecute can report the failure on the main thread.
         */
        private IOException error;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(GetDataActivity.this);
            dialog.setMessage("Getting...");
            dialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                Document document = Jsoup.connect(strings[0]).get();
                // The category is the trimmed title text before the first "Sayings", for example
                // "Love Sayings and Quotes" gives "Love"; a title without "Sayings" is used whole.
                // The key is the category in lower case with spaces turned into underscores, for
                // example "Famous Love" gives "famous_love".
                String category = document.title().split("Sayings")[0].trim();
                String key = category.toLowerCase().replaceAll(" ", "_");
                Log.e(TAG, "doInBackground: " + category + " - " + key);
                // Each element with class quote_container is one quote: its elements of class
                // author give the author, and its full text gives the content.
                Elements elements = document.getElementsByClass("quote_container");
                for (Element element : elements) {
                    Elements author = element.getElementsByClass("author");
                    String content = element.text();
                    // Removes every opening curly quote mark and every occurrence of the author
                    // text from the quote's text. For example, text "“Be kind.” Anon" with author
                    // "Anon" gives "Be kind.” ", keeping the closing mark and the space. With no
                    // author element the author text is empty and only the quote mark goes.
                    String caption = content.replaceAll("“", "").replace(author.text(), "");
                    // A local map that hides the field, so each quote gets its own map.
                    Map<String, Object> mapData = new HashMap<>();
                    mapData.put("author", author.text());
                    mapData.put("content", caption);
                    dataList.add(mapData);
                }

                // A failed download throws from Jsoup's get before the loop, so on failure
                // dataList and mapData keep their earlier contents.
                mapData.put("key", key);
                mapData.put("title", category);
                // The sticky header is the key's first letter in upper case; an empty key, from an
                // empty title or one that starts with "Sayings", gives an empty header.
                mapData.put("stickyHeader", key.isEmpty() ? "" : String.valueOf(key.toUpperCase().charAt(0)));
                mapData.put("url", "");
            } catch (IOException e) {
                Log.e(TAG, "processGetData: " + e.getMessage());
                e.printStackTrace();
                error = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dialog closes whether or not the fetch succeeded; success shows no message.
            dialog.dismiss();
            if (error != null) {
                ConfirmUtil.toastMessage(GetDataActivity.this, "Getting data failed: " + error.getMessage());
            }
        }
    }

    /**
     * Saves what the fetches collected as motivation captions of the page's category, keyed by the
     * page key and the quote's index.
     */
    private void processUpdate() {
        // Ids are the key, "_" and the index: key "love" gives "love_0", "love_1" and so on. With
        // no successful scrape, mapData is empty, so the ids start with "null_", the category is
        // null, and an empty dataList saves 0 captions. Saving again rebuilds the same ids;
        // insertCaptions decides what happens to them. The insert runs on the main thread.
        String category = (String) mapData.get("title");
        List<CaptionRoom> captions = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            Map<String, Object> data = dataList.get(i);
            captions.add(new CaptionRoom(mapData.get("key") + "_" + i, (String) data.get("content"),
                    (String) data.get("author"), category, false, true));
        }
        AppDatabase.getInstance(this).captionDao().insertCaptions(captions);
        ConfirmUtil.toastMessage(this, "Saved " + captions.size() + " captions");
    }
}
