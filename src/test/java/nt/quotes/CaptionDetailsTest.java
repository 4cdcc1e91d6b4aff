/*
 * Robolectric tests that drive the caption list of one category and the Favorites screen, then
 * check the results in the database, the clipboard, toasts and started intents. Rows are read from
 * each RecyclerView only after the main looper is idled and a layout is forced, so that view
 * holders exist. Both tests change the favorite flag in the shared database, and the database is
 * reset after each test so the next one starts with no favorites.
 */
package nt.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import nt.quotes.activities.CapDetailsActivity;
import nt.quotes.activities.FavoriteActivity;
import nt.quotes.database.AppDatabase;
import nt.quotes.database.CaptionDao;
import nt.quotes.database.CaptionRoom;

/**
 * Captions of a category and the Favorites screen share the caption row and its actions.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptionDetailsTest {

    /**
     * Resetting here keeps a caption favorited in one test from showing up as a favorite in the
     * next.
     */
    @After
    public void tearDown() throws Exception {
        TestUtil.resetDatabase();
    }

    /**
     * The DAO is fetched again on every call from the singleton database, so reads after a click
     * see what the activity wrote.
     */
    private CaptionDao dao() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).captionDao();
    }

    /**
     * Idling first lets posted adapter updates run. The exact 1080x4000 measure and layout then
     * binds holders for visible positions. A position outside that area has no holder, and the
     * lookup would throw a NullPointerException.
     */
    private View row(Activity activity, int rcvId, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rcv = activity.findViewById(rcvId);
        rcv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rcv.layout(0, 0, 1080, 4000);
        return rcv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the resource id that the heart drawable was inflated from, through the Robolectric
     * shadow. This works only when the icon was set from a drawable resource.
     */
    private int iconOf(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.img_favorite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void captionsOfACategoryFavoriteCopyAndShare() {
        // The category name reaches the screen only through the "KEY_CATEGORY" extra, and it also
        // becomes the action bar title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CapDetailsActivity.class).putExtra("KEY_CATEGORY", "Beach");
        CapDetailsActivity activity = Robolectric.buildActivity(CapDetailsActivity.class, intent).setup().get();
        // The expected captions come straight from the DAO, so the test follows whatever data
        // ships rather than fixed strings.
        List<CaptionRoom> beach = dao().getCaptionsByCategory("Beach");
        RecyclerView rcv = activity.findViewById(R.id.rcv_details);

        assertEquals("Beach", activity.getSupportActionBar().getTitle());
        assertEquals(beach.size(), rcv.getAdapter().getItemCount());
        View row = row(activity, R.id.rcv_details, 0);
        String content = ((TextView) row.findViewById(R.id.lbl_content)).getText().toString();
        assertEquals(beach.get(0).getContent(), content);
        // The border icon means the caption starts out unfavorited, which holds only on a freshly
        // reset database.
        assertEquals(R.drawable.ic_favorite_border_24dp, iconOf(row));

        // After the click, the DAO's favorites list holds exactly this caption, so get(0) is the
        // one just marked.
        row.findViewById(R.id.img_favorite).performClick();
        assertEquals(content, dao().getCaptionsFavorite().get(0).getContent());
        // The row is looked up again after idling because the adapter may rebind it with the
        // filled heart.
        assertEquals(R.drawable.ic_favorite_24dp, iconOf(row(activity, R.id.rcv_details, 0)));

        // Copying puts the row text into the primary clip and shows the "Caption copied" toast.
        row.findViewById(R.id.img_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(content, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Caption copied", ShadowToast.getTextOfLatestToast());

        // Sharing starts a chooser that wraps an ACTION_SEND intent carrying the caption text.
        row.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(content, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favoritesListTheMarkedCaptionsAndUnfavoriteIsSaved() {
        // Picks the first Courage caption with no author. get() throws if the shipped data has
        // none, and the missing author is what the author-label check below needs.
        CaptionRoom caption = dao().getCaptionsByCategory("Courage").stream().filter(c -> c.getAuthor() == null).findFirst().get();
        caption.setFavorite(true);
        dao().updateCaption(caption);

        // The activity is built after the update, so its list loads that single favorite.
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        View row = row(activity, R.id.rcv_favorite, 0);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rcv_favorite)).getAdapter().getItemCount());
        assertEquals(caption.getContent(), ((TextView) row.findViewById(R.id.lbl_content)).getText().toString());
        // A caption without an author shows the app name.
        assertEquals(activity.getString(R.string.app_name), ((TextView) row.findViewById(R.id.lbl_author)).getText().toString());
        // The empty-state label is hidden while the list has an item.
        assertEquals(View.GONE, activity.findViewById(R.id.lbl_no_favorite).getVisibility());

        // Unfavoriting clears the flag in the database, but the open list keeps the row and only
        // swaps its icon to the border.
        row.findViewById(R.id.img_favorite).performClick();
        assertTrue(dao().getCaptionsFavorite().isEmpty());
        assertEquals(R.drawable.ic_favorite_border_24dp, iconOf(row(activity, R.id.rcv_favorite, 0)));

        // A fresh activity queries again, finds no favorites, and shows the empty label.
        FavoriteActivity reopened = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.lbl_no_favorite).getVisibility());
        assertFalse(((RecyclerView) reopened.findViewById(R.id.rcv_favorite)).getAdapter().getItemCount() > 0);
    }
}
