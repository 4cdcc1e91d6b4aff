/*
 * Shows the captions of one category in a vertical list, reading them from the database by the
 * category name in the KEY_CATEGORY extra; the same extra gives the title. The activity is the
 * adapter's CaptionCallback. Favorite flips the flag, writes it back to the database and then
 * updates the adapter's row. Copy puts the text on the clipboard, and share opens a send chooser.
 * Each change in the search action's text goes to the adapter's filter.
 */
package nt.quotes.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nt.quotes.R;
import nt.quotes.admob.BannerUtils;
import nt.quotes.apdaters.CapDetailsAdapter;
import nt.quotes.base.BaseActivity;
import nt.quotes.database.AppDatabase;
import nt.quotes.database.CaptionRoom;
import nt.quotes.interfaces.CaptionCallback;
import nt.quotes.utils.ConfirmUtil;

/**
 * Lists the captions of the category given in KEY_CATEGORY, with favorite, copy, share and search.
 */
public class CapDetailsActivity extends BaseActivity implements CaptionCallback {

    private RecyclerView rcvDetails;
    private LinearLayout lnlBanner;

    private CapDetailsAdapter capDetailsAdapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        rcvDetails = findViewById(R.id.rcv_details);
        lnlBanner = findViewById(R.id.lnl_banner);
    }

    @Override
    protected void initData() {
        // The query runs on the main thread, as the database allows. If the extra is missing, null
        // is bound, and "category = null" matches no row in SQL, so the list is empty.
        List<CaptionRoom> captions = AppDatabase.getInstance(this).captionDao().getCaptionsByCategory(getIntent().getStringExtra("KEY_CATEGORY"));
        capDetailsAdapter = new CapDetailsAdapter(this, captions, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvDetails.setLayoutManager(layoutManager);
        rcvDetails.setAdapter(capDetailsAdapter);

        // BannerUtils fills lnlBanner; AdsTest shows that it adds an AdView when a network is
        // connected and hides the layout when none is.
        BannerUtils.getBanner(this, lnlBanner);
    }

    private void onSearchCaption(String searchText) {
        // Null text or a missing adapter is ignored; an empty string is still passed to the
        // filter.
        if (searchText != null && capDetailsAdapter != null) {
            capDetailsAdapter.getFilter().filter(searchText);
        }
    }

    @Override
    protected void initAction() {

    }

    @Override
    public void onFavorite(CaptionRoom caption) {
        // The flag is flipped on the shared object first, so the database update and the adapter
        // both see the new value; e.g. a favorite caption becomes a non-favorite one.
        caption.setFavorite(!caption.isFavorite());
        AppDatabase.getInstance(this).captionDao().updateCaption(caption);
        capDetailsAdapter.updateFavorite(caption);
    }

    @Override
    public void onCopy(CaptionRoom caption) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The caption's category becomes the clip's label and its content the copied text.
        ClipData clipData = ClipData.newPlainText(caption.getCategory(), caption.getContent());
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            // The confirmation toast appears only when a clipboard service was found.
            ConfirmUtil.toastMessage(this, "Caption copied");
        }
    }

    @Override
    public void onShare(CaptionRoom caption) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, caption.getCategory());
        sendIntent.putExtra(Intent.EXTRA_TEXT, caption.getContent());
        // The category goes as the subject and the content as the text; the chooser asks for a
        // target app every time.
        startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        final MenuItem myActionMenuItem = menu.findItem(R.id.mn_search);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // On submit, the search box is iconified and the action collapsed; returning false
                // keeps the SearchView's default submit handling.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                myActionMenuItem.collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke filters the list at once; returning false keeps the SearchView's
                // default behaviour.
                onSearchCaption(s);
                return false;
            }
        });
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cap_details;
    }

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String setTitle() {
        // A missing extra gives null here, and BaseActivity then leaves the action bar's title as
        // it is.
        return getIntent().getStringExtra("KEY_CATEGORY");
    }
}
