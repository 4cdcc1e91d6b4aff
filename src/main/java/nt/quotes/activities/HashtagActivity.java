/*
 * Shows hashtag categories from the database in a tabbed pager and keeps a selection of hashtags
 * that the HashtagCallback methods add to or remove from. Every change to the selection goes
 * through processSelected, which updates the "Selected" label and redraws the tag container from
 * the list, so the container always mirrors the selection. The selection lives in a static list
 * that initData resets and that getHashtagsSelected exposes to other classes. A bottom sheet holds
 * it and opens on selection changes until the user first collapses it. Copy and share join the
 * tags, and a toolbar search jumps to the first matching tab.
 */
package nt.quotes.activities;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import nt.quotes.R;
import nt.quotes.apdaters.HashtagPagerAdapter;
import nt.quotes.base.BaseActivity;
import nt.quotes.database.AppDatabase;
import nt.quotes.database.HashtagDao;
import nt.quotes.database.HashtagRoom;
import nt.quotes.interfaces.HashtagCallback;
import nt.quotes.utils.ConfirmUtil;

public class HashtagActivity extends BaseActivity implements HashtagCallback {
    private static final String TAG = HashtagActivity.class.getName();

    private ViewPager vprHashtag;
    private TabLayout tabHashtag;
    private TagContainerLayout tclHashtag;
    private ImageView imgCopy, imgShare;
    private TextView lblSelected;
    private LinearLayout layoutBottomSheet;
    private BottomSheetBehavior sheetBehavior;
    private RelativeLayout relHeader;

    /**
     * Starts empty. GetDataFromDBAsync fills it, and onSearchCategoryHashtag reads its list to
     * find tab positions.
     */
    private HashtagPagerAdapter hashtagPagerAdapter;
    /**
     * Set in initData; onDestroy relies on it being set when it cancels the load.
     */
    private GetDataFromDBAsync getDataFromDBAsync;

    /**
     * Turns true the first time the bottom sheet reaches the collapsed state and never goes back.
     * From then on, selection changes no longer expand the sheet.
     */
    private boolean isFistCollapsed;
    /**
     * Static, so it outlives this activity and is shared with any class that calls
     * getHashtagsSelected. initData replaces it with a new empty list each time the screen is set
     * up.
     */
    private static List<String> hashtagsSelected;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        vprHashtag = findViewById(R.id.vpg_hashtag);
        tabHashtag = findViewById(R.id.tab_hashtag);
        imgCopy = findViewById(R.id.img_copy);
        imgShare = findViewById(R.id.img_share);
        lblSelected = findViewById(R.id.lbl_selected);
        layoutBottomSheet = findViewById(R.id.bottom_sheet);
        relHeader = findViewById(R.id.rel_header);

        tclHashtag = findViewById(R.id.tcl_hashtag);

        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
    }

    @Override
    protected void initData() {
        hashtagsSelected = new ArrayList<>();

        hashtagPagerAdapter = new HashtagPagerAdapter(this,getSupportFragmentManager(), new ArrayList<>());
        vprHashtag.setAdapter(hashtagPagerAdapter);
        tabHashtag.setupWithViewPager(vprHashtag);
        vprHashtag.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabHashtag));

        getDataFromDBAsync = new GetDataFromDBAsync();
        getDataFromDBAsync.execute();
    }

    @Override
    protected void onDestroy() {
        // A load still running ends with this screen: its dialog goes now, and its result is
        // dropped instead of reaching a window that is gone.
        getDataFromDBAsync.cancel(false);
        getDataFromDBAsync.dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Reads every hashtag off the main thread behind a progress dialog, then hands the list to the
     * pager adapter. When the DAO is null, an empty list is handed over instead.
     */
    private class GetDataFromDBAsync extends AsyncTask<Void, Void, List<HashtagRoom>> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(HashtagActivity.this);
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        protected List<HashtagRoom> doInBackground(Void... voids) {
            HashtagDao hashtagDao = AppDatabase.getInstance(HashtagActivity.this).hashtagDao();
            if (hashtagDao != null) {
                return hashtagDao.getAllHashtag();
            } else {
                return new ArrayList<>();
            }
        }

        @Override
        protected void onPostExecute(List<HashtagRoom> hashtagRooms) {
            if (hashtagPagerAdapter != null) {
                hashtagPagerAdapter.updateData(hashtagRooms);
            }
            // Runs after the adapter update, whatever the list holds.
            dialog.dismiss();
        }
    }

    @Override
    protected void initAction() {
        // Only the first collapse is recorded; later state changes and sliding change nothing.
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (!isFistCollapsed && newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    isFistCollapsed = true;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        tabHashtag.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        tclHashtag.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {

            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
                // The tag leaves the selection, and the label and the tags are redrawn from it.
                processSelected(false, tclHashtag.getTags().get(position));
            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }
        });

        imgCopy.setOnClickListener(view -> copyHashtag());
        imgShare.setOnClickListener(view -> onShareHashtag());

        relHeader.setOnClickListener(view -> {

        });
    }

    /**
     * Expands a collapsed sheet, then joins the container's tags with no separator: "#love" and
     * "#life" give "#love#life". An empty selection shares empty text.
     */
    private void onShareHashtag() {
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        List<String> hashtags = tclHashtag.getTags();
        StringBuilder content = new StringBuilder();
        for (String s : hashtags) {
            content.append(s);
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "hashtag");
        sendIntent.putExtra(Intent.EXTRA_TEXT, content.toString());
        startActivity(Intent.createChooser(sendIntent,"Share"));
    }

    /**
     * Joins the tags the same way as onShareHashtag. The clip is labelled "hashtag", and the toast
     * shows only when a clipboard service exists.
     */
    private void copyHashtag() {
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        List<String> hashtags = tclHashtag.getTags();
        StringBuilder content = new StringBuilder();
        for (String s : hashtags) {
            content.append(s);
        }

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("hashtag",content.toString());
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            ConfirmUtil.toastMessage(this,"Caption copied");
        }
    }

    /**
     * Batch form. The sheet is expanded only while it has never been collapsed and is collapsed
     * right now.
     */
    @Override
    public void onHashtagListCallback(boolean isAdd, List<String> hashtags) {
        processSelected(isAdd, hashtags);
        if (!isFistCollapsed && sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onHashtagCallback(boolean isAdd, String hashtag) {
        processSelected(isAdd, hashtag);
        if (!isFistCollapsed && sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Single-tag form: adding does not check isExist, so adding a tag that is already selected
     * stores it again. Removing drops one matching copy.
     */
    private void processSelected(boolean isAdd, String hashtag) {
        if (isAdd) {
            getHashtagsSelected().add(hashtag);
        } else {
            getHashtagsSelected().remove(hashtag);
        }

        updateSelectedUI();

        tclHashtag.setTags(getHashtagsSelected());
    }

    /**
     * Three tags give "Selected 3 items", one gives "Selected 1 item", and none gives "Selected".
     */
    private void updateSelectedUI() {
        if (getHashtagsSelected().size() > 1) {
            lblSelected.setText("Selected " + getHashtagsSelected().size() + " items");
        } else if (getHashtagsSelected().size() == 1) {
            lblSelected.setText("Selected 1 item");
        } else {
            lblSelected.setText("Selected");
        }
    }

    /**
     * Adds only tags not yet selected and removes only selected ones. Because isExist sees tags
     * added earlier in the same loop, a batch holding "#a" twice adds it once.
     */
    private void processSelected(boolean isAdd, List<String> hashtags) {
        if (isAdd) {
            for (String s : hashtags) {
                if (!isExist(s)) {
                    getHashtagsSelected().add(s);
                }
            }
        } else {
            for (String s : hashtags) {
                if (isExist(s)) {
                    getHashtagsSelected().remove(s);
                }
            }
        }

        updateSelectedUI();
        tclHashtag.setTags(getHashtagsSelected());
    }

    /**
     * Exact, case-sensitive match against the current selection, the same result List.contains
     * would give.
     */
    private boolean isExist(String hashtag) {
        for (String s : getHashtagsSelected()) {
            if (s.equals(hashtag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the list on demand when called before initData, for example from another class;
     * initData later replaces that list.
     */
    public static List<String> getHashtagsSelected() {
        if (hashtagsSelected == null) {
            hashtagsSelected = new ArrayList<>();
        }
        return hashtagsSelected;
    }

    /**
     * Picks the first tab whose category contains the text, ignoring case. For example, "mo"
     * matches "Motivation" before any later tab, and empty text matches tab 0 because every string
     * contains "". With no match, the current tab stays.
     */
    private void onSearchCategoryHashtag(String searchText) {
        int position = -1;
        for (int i = 0; i < hashtagPagerAdapter.getListHashtag().size(); i++) {
            HashtagRoom hashtagRoom = hashtagPagerAdapter.getListHashtag().get(i);
            if (hashtagRoom.getCategory().toLowerCase().contains(searchText.toLowerCase())) {
                position = i;
                break;
            }
        }

        if (position >= 0) {
            vprHashtag.setCurrentItem(position);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        final MenuItem myActionMenuItem = menu.findItem(R.id.mn_search);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setQueryHint("Search category...");
        // Submitting closes the search; each text change jumps to a tab right away.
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
                onSearchCategoryHashtag(s);
                return false;
            }
        });
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hashtag;
    }

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String setTitle() {
        return "Hashtags";
    }
}
