/*
 * Tests the photo flow: pick an image, match its labels to captions, preview it, plus the
 * permission path and the MediaStore save helper. A small content provider registered under the
 * "media" authority serves rows from a static list and records inserts. Each image() call adds a
 * row and registers a PNG stream for its URI, so the chooser and Glide can read it. Activities do
 * not chain under Robolectric, so results and started intents are passed on by hand.
 */
package nt.quotes;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_OK;
import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

import gttm.mediastoreutils.utils.MESUtils;
import nt.quotes.activities.*;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    /**
     * Shared by the provider's query and image(). It is cleared before each test, so only images
     * added in that test are listed.
     */
    private static final List<Object[]> rows = new ArrayList<>();
    /**
     * Holds the values from the most recent insert so the save test can inspect them.
     */
    private static ContentValues inserted;

    /**
     * A provider where only query and insert do anything; the other operations report nothing
     * changed.
     */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }

        /**
         * Returns id, bucket id and bucket name columns. Rows appear only for the external images
         * URI, and every other URI gets an empty cursor.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "bucket_id", "bucket_display_name"});
            if (uri.equals(EXTERNAL_CONTENT_URI)) rows.forEach(cursor::addRow);
            return cursor;
        }

        public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            // Always returns id 9, which the save test relies on when it registers an output
            // stream for that URI.
            return ContentUris.withAppendedId(uri, 9);
        }
    }

    @Before
    public void setUp() {
        rows.clear();
        // Registered under "media", the MediaStore authority, so resolver queries on MediaStore
        // URIs reach this provider.
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    @After
    public void tearDown() throws Exception {
        // Glide keeps a singleton, and tearing it down stops loads and caches carrying over into
        // the next test.
        Glide.tearDown();
        TestUtil.resetDatabase();
    }

    private static ShadowContentResolver resolver() {
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
    }

    // Streams, not openFile: ParcelFileDescriptor.close needs --add-opens java.base/java.io
    private static Uri image(long id, int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = ContentUris.withAppendedId(EXTERNAL_CONTENT_URI, id);
        // The supplier builds a new stream on every open, so the same image can be read more than
        // once.
        resolver().registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        // The bucket id comes from the colour, so each colour is its own album. Color.BLUE is
        // -16776961 as an int, giving "b-16776961".
        rows.add(new Object[]{id, "b" + color, "album"});
        return uri;
    }

    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView rcv = activity.findViewById(id);
        rcv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        rcv.layout(0, 0, 1080, 1920);
        return rcv;
    }

    /**
     * A set ignores order and merges repeated text, so comparisons hold whatever order the matches
     * arrive in.
     */
    private static Set<String> shown(SuggestionActivity activity) {
        RecyclerView rcv = laidOut(activity, R.id.rcv_detect);
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < rcv.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) rcv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.lbl_content)).getText().toString());
        }
        return texts;
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pickedPhotoIsMatchedAndPreviewed() throws Exception {
        // Blue is 60x40, landscape, and purple is 40x60, portrait. They differ in colour, so they
        // fall into two buckets.
        Uri blue = image(1, 60, 40, Color.BLUE);
        image(2, 40, 60, 0xFF800080);
        // Granting the permission first lets the detect tile go straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rel_detect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChooseImageActivity.class.getName(), pick.intent.getComponent().getClassName());

        ChooseImageActivity chooser = Robolectric.buildActivity(ChooseImageActivity.class, pick.intent).setup().get();
        // Two buckets show in the gallery list, and the images list shows the one image of the
        // selected bucket.
        assertEquals(2, laidOut(chooser, R.id.rcv_gallery).getAdapter().getItemCount());
        RecyclerView images = laidOut(chooser, R.id.rcv_images);
        assertEquals(1, images.getAdapter().getItemCount());
        // Tapping the image returns it with RESULT_OK and finishes the chooser.
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(blue, shadowOf(chooser).getResultIntent().getData());
        assertTrue(chooser.isFinishing());

        shadowOf(main).receiveResult(pick.intent, RESULT_OK, shadowOf(chooser).getResultIntent());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SuggestionActivity.class.getName(), next.getComponent().getClassName());
        SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class, next).setup().get();
        // Labeling runs asynchronously, so the test waits until any caption is shown.
        TestUtil.waitFor(() -> !shown(suggestion).isEmpty());
        // Labels Landscape + Blue: the shipped captions holding either word
        assertEquals(Set.of("Blue water, white sand, happy heart.", "A wide landscape of sea and sky."), shown(suggestion));
        assertFalse(visible(suggestion, R.id.lbl_not_found));

        // Tapping the result image opens the preview with the same URI.
        suggestion.findViewById(R.id.img_detect_result).performClick();
        Intent preview = shadowOf(suggestion).getNextStartedActivity();
        assertEquals(blue, preview.getData());
        ImageView img = Robolectric.buildActivity(PreviewMediaActivity.class, preview).setup().get().findViewById(R.id.img_preview);
        TestUtil.waitFor(() -> img.getDrawable() instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) img.getDrawable()).getBitmap();
        // 60/40 is 1.5, so the preview keeps the picture's proportions within a 0.02 tolerance.
        assertEquals(1.5, b.getWidth() / (double) b.getHeight(), 0.02);
    }

    @Test
    public void unmatchedPhotoShowsNotFoundUntilChanged() throws Exception {
        Uri purple = image(3, 40, 60, 0xFF800080);
        Uri blue = image(4, 60, 40, Color.BLUE);
        // The activity is started directly with the purple image, which matches no caption.
        SuggestionActivity activity = Robolectric.buildActivity(SuggestionActivity.class, new Intent().setData(purple)).setup().get();
        TestUtil.waitFor(() -> visible(activity, R.id.lbl_not_found));
        assertTrue(shown(activity).isEmpty());

        activity.findViewById(R.id.img_change).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChooseImageActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The result is delivered by hand with the blue image, which gives the same two captions
        // as in the first test and hides the not-found label.
        shadowOf(activity).receiveResult(pick.intent, RESULT_OK, new Intent().setData(blue));
        TestUtil.waitFor(() -> shown(activity).size() == 2);
        assertFalse(visible(activity, R.id.lbl_not_found));
    }

    @Test
    public void detectWithoutPermissionOnlyRequestsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rel_detect).performClick();
        // Robolectric records the permission request as a started intent. Nothing else is started
        // after it, so the picker is not opened.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void emptyLibraryShowsNoPhotoAndSaveWritesJpeg() throws Exception {
        // No rows were added, so the chooser shows the no-photo text.
        ChooseImageActivity chooser = Robolectric.buildActivity(ChooseImageActivity.class).setup().get();
        assertTrue(visible(chooser, R.id.lbl_result));
        assertEquals(chooser.getString(R.string.text_no_photo), ((TextView) chooser.findViewById(R.id.lbl_result)).getText().toString());

        Uri saved = ContentUris.withAppendedId(EXTERNAL_CONTENT_URI, 9);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Captures the bytes written to the URI that insert returns.
        resolver().registerOutputStream(saved, jpeg);
        assertEquals(saved, MESUtils.Companion.saveMediaToStorage(chooser, "x.jpg", "Quotes", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals("Pictures/Quotes", inserted.getAsString("relative_path"));
        // date_added is in seconds, so it is compared with the current time divided by 1000.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - inserted.getAsLong("date_added")) < 60);
        // A JPEG begins with 0xFF 0xD8, which are -1 and -40 as signed bytes.
        assertArrayEquals(new byte[]{-1, -40}, Arrays.copyOf(jpeg.toByteArray(), 2));

        // The path is always placed under "Pictures/".
        assertEquals("Pictures/root", MESUtils.Companion.getPath("root"));
        RuntimeEnvironment.setQualifiers("hdpi");
        // hdpi has density 1.5, and 1.7 dp times 1.5 is 2.55. The result of 2 shows the value is
        // truncated, not rounded.
        assertEquals(2, MESUtils.Companion.convertDpToPixel(RuntimeEnvironment.getApplication(), 1.7f));
    }
}
