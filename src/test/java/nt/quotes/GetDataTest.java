/*
 * Tests the screen that loads a web page into a WebView and turns its quote blocks into saved
 * motivation captions. A throwaway local HTTP server on the loopback address serves one fixed page
 * for every path. Pressing the data button once fetches the page and shows a dialog until done.
 * After the upload box is ticked, the same button saves the quotes and reports the count in a
 * toast. The server is stopped and the database reset after each test.
 */
package nt.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import nt.quotes.activities.GetDataActivity;
import nt.quotes.database.AppDatabase;
import nt.quotes.database.CaptionDao;
import nt.quotes.database.CaptionRoom;

@RunWith(RobolectricTestRunner.class)
public class GetDataTest {
    /**
     * Two quote containers, each with a paragraph of text and an author span. The first text opens
     * with a curly quotation mark that the saved content must not contain.
     */
    private static final String PAGE = "<html><head><title>Kindness Sayings and Quotes</title></head><body>"
            + "<div class=\"quote_container\"><p>“Be kind always.</p><span class=\"author\">Ann Lee</span></div>"
            + "<div class=\"quote_container\"><p>Kindness is free.</p><span class=\"author\">Bo Chan</span></div>"
            + "</body></html>";
    /**
     * Kept in a field so tearDown can stop it.
     */
    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        // Null when a test failed before open ran. A delay of 0 stops the server at once.
        if (server != null) server.stop(0);
        TestUtil.resetDatabase();
    }

    private GetDataActivity open(String page) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The length sent is the UTF-8 byte count, not the character count. The curly quote
            // takes 3 bytes, so the string length would be too short.
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        GetDataActivity activity = Robolectric.buildActivity(GetDataActivity.class).setup().get();
        ((WebView) activity.findViewById(R.id.wv_data)).loadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/kindness");
        return activity;
    }

    /**
     * Waits until the latest dialog closes, which assumes the click showed one. If no dialog was
     * shown, getLatestDialog is null and this throws.
     */
    private void fetch(GetDataActivity activity) throws Exception {
        activity.findViewById(R.id.btn_data).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestUtil.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fetchesShownPageAndSavesItsQuotesAsMotivation() throws Exception {
        GetDataActivity activity = open(PAGE);

        fetch(activity);
        // Ticking the upload box makes the next press of the same button save instead of fetch.
        activity.findViewById(R.id.chk_upload).performClick();
        activity.findViewById(R.id.btn_data).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Saved 2 captions", ShadowToast.getTextOfLatestToast());
        CaptionDao dao = AppDatabase.getInstance(activity).captionDao();
        List<CaptionRoom> saved = dao.getCaptionsByCategory("Kindness");
        assertEquals(2, saved.size());
        // Keys follow the category in lower case plus the quote's index on the page, and authors
        // come from the author spans.
        String[][] expected = {{"kindness_0", "Ann Lee", "Be kind always."}, {"kindness_1", "Bo Chan", "Kindness is free."}};
        for (int i = 0; i < 2; i++) {
            CaptionRoom c = saved.get(i);
            assertEquals(expected[i][0], c.getKey());
            assertEquals(expected[i][1], c.getAuthor());
            // trim allows surrounding whitespace, while the opening curly quote must already be
            // gone from the content.
            assertEquals(expected[i][2], c.getContent().trim());
            assertTrue(c.isMotivation());
        }
        // Saved quotes also create the Kindness motivation category.
        assertTrue(dao.getCategories(true).contains("Kindness"));
    }

    @Test
    public void untitledPageIsFetchedAndSaved() throws Exception {
        // A page with no title and bare text directly inside the container still yields one saved
        // caption.
        GetDataActivity activity = open("<html><body><div class=\"quote_container\">Hi<span class=\"author\">Al</span></div></body></html>");
        fetch(activity);
        activity.findViewById(R.id.chk_upload).performClick();
        activity.findViewById(R.id.btn_data).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved 1 captions", ShadowToast.getTextOfLatestToast());
    }
}
