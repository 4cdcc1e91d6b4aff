package nt.quotes.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the layout and the action bar, then runs initViews, initData and initAction in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(getLayoutId());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // A null title leaves the bar as it is.
            String title = setTitle();
            if (title != null) {
                actionBar.setTitle(title);
            }
            // When true, the arrow is shown and handled in onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(hasBack());
        }

        initViews(savedInstanceState);
        initData();
        initAction();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public abstract int getLayoutId();

    public abstract boolean hasBack();

    /**
     * Returning null keeps the bar's current title.
     */
    public abstract String setTitle();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initAction();
}
