/*
 * Tests for the category list screen. It shows motivation or caption categories depending on a
 * boolean extra, groups them under single-letter headers, opens a category's details or the
 * favorites screen, and filters through a search view. Rows are read in adapter order after a
 * forced layout, and headers are bracketed so the tests can tell them apart. A last test drives
 * the adapter's header lookup directly on a hand-built list.
 */
package nt.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nt.quotes.activities.CapDetailsActivity;
import nt.quotes.activities.CapListActivity;
import nt.quotes.activities.FavoriteActivity;
import nt.quotes.apdaters.CapAdapter;
import nt.quotes.models.Category;

@RunWith(RobolectricTestRunner.class)
public class CaptionListsTest {

    /**
     * The database is reset after each test.
     */
    @After
    public void tearDown() throws Exception {
        TestUtil.resetDatabase();
    }

    /**
     * "IS_MOTIVATION" chooses which kind of categories the screen lists. Idling the main looper
     * lets the loaded list reach the adapter before rows are read.
     */
    private CapListActivity open(boolean motivation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CapListActivity.class).putExtra("IS_MOTIVATION", motivation);
        CapListActivity activity = Robolectric.buildActivity(CapListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Rows as shown: a header is written "[X]". */
    private List<String> rows(CapListActivity activity) {
        // Forcing a 1080x4000 layout binds a holder for each position. A list taller than that
        // would leave holders null and make the loop throw.
        RecyclerView rcv = activity.findViewById(R.id.rcv_cap);
        rcv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rcv.layout(0, 0, 1080, 4000);
        CapAdapter adapter = (CapAdapter) rcv.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String title = ((android.widget.TextView) rcv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.lbl_title)).getText().toString();
            // The isHeader check decides the brackets, so a header titled "B" becomes "[B]" and a
            // category "Beach" stays as it is.
            rows.add(adapter.isHeader(i) ? "[" + title + "]" : title);
        }
        return rows;
    }

    @Test
    public void listsShowEachKindUnderLetterHeadersAndOpenACategory() {
        CapListActivity motivation = open(true);
        List<String> motivationRows = rows(motivation);
        CapListActivity captions = open(false);
        List<String> captionRows = rows(captions);

        assertEquals("Motivation", motivation.getSupportActionBar().getTitle());
        // Walks each list keeping the letter of the last header. A new header must differ from the
        // previous one, and each item must start with the current letter. For example "[B]",
        // "Beach", "Book", "[C]", "Courage" passes. A list that starts with an item fails, because
        // that item is compared with a null letter.
        for (List<String> list : Arrays.asList(motivationRows, captionRows)) {
            String letter = null;
            for (String row : list) {
                if (row.startsWith("[")) {
                    // On the first header the letter is still null, so it is compared with
                    // "[null]" and passes.
                    assertFalse(row.equals("[" + letter + "]"));
                    letter = row.substring(1, 2);
                } else {
                    assertEquals(letter, row.substring(0, 1));
                }
            }
        }
        // Courage is a motivation category and Beach a caption category, so each appears only in
        // its own list.
        assertTrue(motivationRows.contains("Courage"));
        assertFalse(captionRows.contains("Courage"));
        assertTrue(captionRows.contains("Beach"));

        RecyclerView rcv = captions.findViewById(R.id.rcv_cap);
        // The index in the shown rows equals the adapter position, because rows() adds them in
        // position order.
        int beach = captionRows.indexOf("Beach");
        rcv.findViewHolderForAdapterPosition(beach).itemView.findViewById(R.id.btn_goto_details).performClick();
        Intent details = shadowOf(captions).getNextStartedActivity();
        assertEquals(CapDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Beach", details.getStringExtra("KEY_CATEGORY"));

        // The favorites menu item opens the Favorites screen.
        shadowOf(captions).clickMenuItem(R.id.mn_favorite);
        assertEquals(FavoriteActivity.class.getName(), shadowOf(captions).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchKeepsOneHeaderPerLetterOfTheMatches() throws Exception {
        CapListActivity activity = open(false);
        // A standalone MenuBuilder is passed to onCreateOptionsMenu so the search item's action
        // view can be reached and driven directly.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.mn_search).getActionView();
        RecyclerView rcv = activity.findViewById(R.id.rcv_cap);

        // With "s", only Friends and Sunset match in the shipped captions, each under its own
        // letter: two headers plus two items makes 4.
        searchView.setQuery("s", false);
        // Filtering finishes later than setQuery returns, so the test waits for the count instead
        // of reading it at once.
        TestUtil.waitFor(() -> rcv.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("[F]", "Friends", "[S]", "Sunset"), rows(activity));

        // An empty query restores the full list, which is longer than 4 and again begins with a
        // header.
        searchView.setQuery("", false);
        TestUtil.waitFor(() -> rcv.getAdapter().getItemCount() > 4);
        assertTrue(((CapAdapter) rcv.getAdapter()).isHeader(0));
    }

    @Test
    public void headerPositionIsTheNearestHeaderAbove() {
        // The third constructor argument marks "B" as a header, giving positions 0 Alone, 1 B, 2
        // Beach, 3 Book.
        CapAdapter adapter = new CapAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                new Category("Alone", "", false), new Category("B", "", true),
                new Category("Beach", "", false), new Category("Book", "", false)));

        // Alone has no header above it, and the lookup returns 0 for it.
        assertEquals(0, adapter.getHeaderPositionForItem(0));
        assertEquals(1, adapter.getHeaderPositionForItem(1));
        // Book at position 3 maps to the nearest header above it, B at 1. A header at 1 maps to
        // itself.
        assertEquals(1, adapter.getHeaderPositionForItem(3));
        // Positions outside 0..3 report false instead of throwing.
        assertFalse(adapter.isHeader(-1));
        assertFalse(adapter.isHeader(4));
    }
}
