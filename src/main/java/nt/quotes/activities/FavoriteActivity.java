/*
 * Lists the captions the database marks as favorite in a vertical list, and lets the user search
 * them, flip their favorite flag, copy them or share them. initData needs initViews to have run
 * first, because it fills the list and the empty label that initViews looks up. Search text from
 * the toolbar goes to the adapter's filter. The row callbacks write favorite changes back to the
 * database and pass the changed caption to the adapter.
 */
package nt.quotes.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nt.quotes.R;
import nt.quotes.apdaters.CapDetailsAdapter;
import nt.quotes.base.BaseActivity;
import nt.quotes.database.AppDatabase;
import nt.quotes.database.CaptionRoom;
import nt.quotes.interfaces.CaptionCallback;
import nt.quotes.utils.ConfirmUtil;

public class FavoriteActivity extends BaseActivity implements CaptionCallback {

    private RecyclerView rcvFavorite;
    private TextView lblNoFavorite;

    /**
     * Created empty in initData and filled by getDataByFavorite; its filter also serves the
     * toolbar search.
     */
    private CapDetailsAdapter capDetailsAdapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        lblNoFavorite = findViewById(R.id.lbl_no_favorite);
        rcvFavorite = findViewById(R.id.rcv_favorite);
    }

    @Override
    protected void initData() {
        capDetailsAdapter = new CapDetailsAdapter(this, new ArrayList<>(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvFavorite.setLayoutManager(layoutManager);
        rcvFavorite.setAdapter(capDetailsAdapter);

        getDataByFavorite();
    }

    /**
     * Reads the favorites on the thread that calls it, which is initData's thread, and shows the
     * empty label only when none come back. For example, 0 captions makes the label visible and 3
     * captions hide it.
     */
    private void getDataByFavorite() {
        List<CaptionRoom> captions = AppDatabase.getInstance(this).captionDao().getCaptionsFavorite();
        capDetailsAdapter.updateData(captions);
        lblNoFavorite.setVisibility(captions.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Null text is ignored, and so is a call made before initData has created the adapter. An
     * empty string is still passed on to the filter.
     */
    private void onSearchCaption(String searchText) {
        if (searchText != null && capDetailsAdapter != null) {
            capDetailsAdapter.getFilter().filter(searchText);
        }
    }

    @Override
    protected void initAction() {

    }

    @Override
    public void onFavorite(CaptionRoom caption) {
        // The flag is flipped on the row's own object, stored, and then that same object goes to
        // the adapter, so the list and the database agree. The list is not reloaded here, so a
        // caption that loses its favorite flag stays shown until getDataByFavorite runs again.
        caption.setFavorite(!caption.isFavorite());
        AppDatabase.getInstance(this).captionDao().updateCaption(caption);
        capDetailsAdapter.updateFavorite(caption);
    }

    @Override
    public void onCopy(CaptionRoom caption) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is labelled with the caption's category and holds its content. The toast
        // appears only when a clipboard service was found.
        ClipData clipData = ClipData.newPlainText(caption.getCategory(), caption.getContent());
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            ConfirmUtil.toastMessage(this, "Caption copied");
        }
    }

    @Override
    public void onShare(CaptionRoom caption) {
        // Sends the content as plain text with the category as its subject, through a chooser
        // titled "Share".
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, caption.getCategory());
        sendIntent.putExtra(Intent.EXTRA_TEXT, caption.getContent());
        startActivity(Intent.createChooser(sendIntent,"Share"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        final MenuItem myActionMenuItem = menu.findItem(R.id.mn_search);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        // Submitting closes the search view and collapses the menu item. Every text change filters
        // at once, so typing works as a live search; returning false leaves the default handling
        // in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                myActionMenuItem.collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                onSearchCaption(s);
                return false;
            }
        });
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_favorite;
    }

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String setTitle() {
        return "Favorite";
    }
}
