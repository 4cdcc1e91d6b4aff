/*
 * Tests against the database through the caption and hashtag DAOs. They check how the shipped data
 * splits into motivation and caption categories, how it is sorted and tagged, and that a raw
 * photo-match query applies its LIKE patterns and row limit. Rows inserted here are wiped by the
 * reset after each test.
 */
package nt.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.sqlite.db.SimpleSQLiteQuery;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nt.quotes.database.AppDatabase;
import nt.quotes.database.CaptionDao;
import nt.quotes.database.CaptionRoom;
import nt.quotes.database.HashtagRoom;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @After
    public void tearDown() throws Exception {
        TestUtil.resetDatabase();
    }

    @Test
    public void shippedDataLoadsEachKindApart() {
        AppDatabase database = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        CaptionDao dao = database.captionDao();
        // getCategories takes the motivation flag, so the two calls return the two kinds
        // separately.
        List<String> motivation = dao.getCategories(true);
        List<String> captions = dao.getCategories(false);

        assertFalse(motivation.isEmpty());
        assertFalse(captions.isEmpty());
        // No category name may appear in both kinds.
        assertTrue(Collections.disjoint(motivation, captions));
        // The list is compared with a sorted copy, so getCategories must already return caption
        // categories in ascending order.
        List<String> sorted = new ArrayList<>(captions);
        Collections.sort(sorted);
        assertEquals(sorted, captions);
        // Every caption filed under a caption category must carry that category and must not be
        // flagged as motivation.
        for (String category : captions) {
            for (CaptionRoom caption : dao.getCaptionsByCategory(category)) {
                assertEquals(category, caption.getCategory());
                assertFalse(caption.isMotivation());
            }
        }
        for (HashtagRoom hashtag : database.hashtagDao().getAllHashtag()) {
            assertTrue(hashtag.getContent().startsWith("#"));
        }
        // A freshly loaded database has no favorites.
        assertTrue(dao.getCaptionsFavorite().isEmpty());
    }

    @Test
    public void photoQueryReturnsOnlyMatchingCaptionsAndAtMost28() {
        CaptionDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).captionDao();
        List<CaptionRoom> zebras = new ArrayList<>();
        // Thirty matching rows are inserted so that the LIMIT of 28 in the query, rather than the
        // number of matches, decides the count.
        for (int i = 0; i < 30; i++) {
            zebras.add(new CaptionRoom("zebra_" + i, "A zebra, number " + i, null, "Zoo", false, false));
        }
        dao.insertCaptions(zebras);
        // The query as SuggestionActivity builds it for the labels [Zebra, Square].
        String sql = "SELECT * FROM caption WHERE  content LIKE ? OR content LIKE ? LIMIT 28";

        // SQLite LIKE ignores ASCII case, so "%Zebra%" matches all 30 "A zebra, ..." rows, and
        // LIMIT 28 cuts the result to 28.
        List<CaptionRoom> found = dao.getListByDetectPhoto(new SimpleSQLiteQuery(sql, new Object[]{"%Zebra%", "%Square%"}));
        assertEquals(28, found.size());
        // The first pattern matches nothing, so every row comes from shipped captions containing
        // "square". They are checked in lower case to follow LIKE's case rule.
        List<CaptionRoom> squares = dao.getListByDetectPhoto(new SimpleSQLiteQuery(sql, new Object[]{"%Nothing like it%", "%Square%"}));
        assertFalse(squares.isEmpty());
        for (CaptionRoom caption : squares) {
            assertTrue(caption.getContent().toLowerCase().contains("square"));
        }
    }
}
