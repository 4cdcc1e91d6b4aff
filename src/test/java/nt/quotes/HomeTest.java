/*
 * Tests the home screen buttons. Each tap is followed by idling the main looper before the started
 * intent is read. The motivation and caption tiles both open the category list with opposite
 * "IS_MOTIVATION" values, and the others open the hashtag and data screens. The share button sends
 * the store link in a chooser, and the native ad template stays hidden.
 */
package nt.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import nt.quotes.activities.CapListActivity;
import nt.quotes.activities.GetDataActivity;
import nt.quotes.activities.HashtagActivity;
import nt.quotes.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void tearDown() throws Exception {
        TestUtil.resetDatabase();
    }

    /**
     * Idling lets any posted work run before the next started intent is taken. Each call consumes
     * one intent from the shadow's queue.
     */
    private Intent tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenTheirScreensThroughTheAdStandIn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent motivation = tap(activity, R.id.rel_motivation);
        assertEquals(CapListActivity.class.getName(), motivation.getComponent().getClassName());
        assertTrue(motivation.getBooleanExtra("IS_MOTIVATION", false));

        Intent captions = tap(activity, R.id.rel_caption);
        assertEquals(CapListActivity.class.getName(), captions.getComponent().getClassName());
        // The default is true here, so the check proves the extra is set to false and not simply
        // absent.
        assertEquals(false, captions.getBooleanExtra("IS_MOTIVATION", true));

        assertEquals(HashtagActivity.class.getName(), tap(activity, R.id.rel_hashtag).getComponent().getClassName());
        assertEquals(GetDataActivity.class.getName(), tap(activity, R.id.img_get_data).getComponent().getClassName());

        // The native ad loader never answers, so the template stays hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Checked after 200 ms of idle time so that any delayed show would already have run.
        assertEquals(View.GONE, activity.findViewById(R.id.my_template).getVisibility());
    }

    @Test
    public void shareAppSendsTheStoreUrlInAChooser() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent chooser = tap(activity, R.id.img_share_app);

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the Play Store page for the app's package.
        assertEquals("https://play.google.com/store/apps/details?id=nt.quotes", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
