/*
 * Builds the category rows of one kind, chosen by the IS_MOTIVATION extra, from the database's
 * sorted distinct names, and inserts a header row each time the first letter changes. CapAdapter
 * shows these rows and also serves HeaderItemDecoration, which pins the current letter header at
 * the top. Search text goes to the adapter's filter, and the favorite menu item opens
 * FavoriteActivity.
 */
package nt.quotes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nt.quotes.R;
import nt.quotes.apdaters.CapAdapter;
import nt.quotes.base.BaseActivity;
import nt.quotes.database.AppDatabase;
import nt.quotes.models.Category;
import nt.quotes.widget.HeaderItemDecoration;

/**
 * Lists the categories of one kind (motivation or captions) A-Z, under one letter header each.
 */
public class CapListActivity extends BaseActivity {

    private RecyclerView rcvCap;
    private CapAdapter capAdapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        rcvCap = findViewById(R.id.rcv_cap);
    }

    @Override
    protected void initData() {
        // A missing extra counts as false and selects the Captions categories, matching setTitle's
        // default.
        boolean isMotivation = getIntent().getBooleanExtra("IS_MOTIVATION", false);
        capAdapter = new CapAdapter(this, getCategories(isMotivation));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvCap.setLayoutManager(layoutManager);
        rcvCap.setAdapter(capAdapter);
        // The decoration takes the adapter as its StickyHeaderInterface, so the adapter answers
        // which row is the header for each position in this same list.
        rcvCap.addItemDecoration(new HeaderItemDecoration(capAdapter));
    }

    /**
     * The query returns the names sorted; a header row goes above each first letter's first name.
     */
    private List<Category> getCategories(boolean isMotivation) {
        List<String> names = AppDatabase.getInstance(this).captionDao().getCategories(isMotivation);
        List<Category> categories = new ArrayList<>();
        String lastLetter = null;
        for (String name : names) {
            // The upper-cased first character is the group key, and a header is added only when it
            // differs from the previous one. With SQLite's binary ordering, e.g. "Birthday",
            // "beach", "cars" give B, Birthday, beach, C, cars. An empty name makes substring
            // throw.
            String letter = name.substring(0, 1).toUpperCase();
            if (!letter.equals(lastLetter)) {
                // A header row carries its letter as the name and an empty url.
                categories.add(new Category(letter, "", true));
                lastLetter = letter;
            }
            categories.add(new Category(name, "", false));
        }
        return categories;
    }

    private void onSearchCategory(String searchText) {
        // Null text or a missing adapter is ignored; an empty string still reaches the filter.
        if (searchText != null && capAdapter != null) {
            capAdapter.getFilter().filter(searchText);
        }
    }

    @Override
    protected void initAction() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cap, menu);

        final MenuItem myActionMenuItem = menu.findItem(R.id.mn_search);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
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
                onSearchCategory(s);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the favorite item is handled here; the up arrow falls through to BaseActivity,
        // which finishes the screen.
        if (item.getItemId() == R.id.mn_favorite) {
            startActivity(new Intent(this, FavoriteActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cap_list;
    }

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String setTitle() {
        // A missing extra counts as false here too, so the title matches the list that initData
        // loaded.
        return getIntent().getBooleanExtra("IS_MOTIVATION", false) ? "Motivation" : "Captions";
    }
}
