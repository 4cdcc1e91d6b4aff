/*
 * Tests the hashtag screen: one tab and pager page per hashtag group, tags selected into a bottom
 * sheet, copy, share, remove, select all on a page, a cap of 36 selected tags, and a search that
 * moves the pager. Helpers force the pager's layout and idle the main looper so page fragments
 * exist before their tag containers are read. The selection is read through a static getter on the
 * activity as well as from the sheet.
 */
package nt.quotes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import co.lujun.androidtagview.TagContainerLayout;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import nt.quotes.activities.HashtagActivity;

@RunWith(RobolectricTestRunner.class)
public class HashtagTest {
    /**
     * Set in the test and read by the helpers, so the helpers work only after the activity and
     * pager are assigned.
     */
    private HashtagActivity activity;
    private ViewPager pager;

    @After
    public void tearDown() throws Exception {
        TestUtil.resetDatabase();
    }

    /**
     * Measuring and laying out the pager creates the fragment for the selected page. It is then
     * found by the FragmentPagerAdapter tag "android:switcher:<pager id>:<index>".
     */
    private TagContainerLayout page(int i) {
        pager.setCurrentItem(i);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpg_hashtag + ":" + i)
                .getView().findViewById(R.id.tcl_hashtag);
    }

    /**
     * Idling after each click lets the posted label, sheet and toast updates run before the
     * assertions.
     */
    private void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void copyAll(int i) {
        // The copy-all button is a sibling of the page's tag container, so it is found through the
        // container's parent.
        click(((View) page(i).getParent()).findViewById(R.id.img_copy_all));
    }

    private String selected() {
        return ((TextView) activity.findViewById(R.id.lbl_selected)).getText().toString();
    }

    @Test
    public void pagesPerGroupSelectCopyShareRemoveAndLimit() throws Exception {
        activity = Robolectric.buildActivity(HashtagActivity.class).setup().get();
        pager = activity.findViewById(R.id.vpg_hashtag);
        TabLayout tabs = activity.findViewById(R.id.tab_hashtag);
        // Groups load asynchronously, so the test waits for all four tabs.
        TestUtil.waitFor(() -> tabs.getTabCount() == 4);
        String[] titles = {"Travel", "Food", "Nature", "Fitness"};
        for (int i = 0; i < 4; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());

        TagContainerLayout travel = page(0);
        // The bottom sheet has its own tag container that mirrors the current selection.
        TagContainerLayout sheet = activity.findViewById(R.id.bottom_sheet).findViewById(R.id.tcl_hashtag);
        click(travel.getTagView(0));
        assertEquals("Selected 1 item", selected());
        click(travel.getTagView(1));
        assertEquals(Arrays.asList("#travel", "#wanderlust"), sheet.getTags());
        click(activity.findViewById(R.id.img_copy));
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // Copy joins the selected tags with no separator.
        assertEquals("#travel#wanderlust", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(activity.findViewById(R.id.img_share));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("#travel#wanderlust", share.getStringExtra(Intent.EXTRA_TEXT));

        // The second child of a sheet tag view removes that tag. Here it drops #travel from both
        // the sheet and the static selection.
        click(sheet.getTagView(0).getChildAt(1));
        assertEquals(Arrays.asList("#wanderlust"), sheet.getTags());
        assertEquals(Arrays.asList("#wanderlust"), HashtagActivity.getHashtagsSelected());
        assertEquals("Selected 1 item", selected());

        // Copy-all on Travel takes the selection from 1 to 10, and #wanderlust is not counted
        // twice. A second press clears it, and the label then shows just "Selected".
        copyAll(0);
        assertEquals("Selected 10 items", selected());
        copyAll(0);
        assertEquals("Selected", selected());

        // Three pages selected whole give 30 tags, and six Fitness tags bring the count to 36.
        for (int i = 0; i < 3; i++) copyAll(i);
        TagContainerLayout fitness = page(3);
        for (int i = 0; i < 6; i++) click(fitness.getTagView(i));
        assertEquals("Selected 36 items", selected());
        // A 37th tag is refused with the limit toast, the count stays 36, and the tag view is not
        // marked selected.
        click(fitness.getTagView(6));
        assertEquals(String.format(activity.getString(R.string.max_hashtag), 36), ShadowToast.getTextOfLatestToast());
        assertEquals(36, HashtagActivity.getHashtagsSelected().size());
        assertFalse(fitness.getTagView(6).isSelected());

        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.mn_search).getActionView()).setQuery("foo", false);
        assertEquals(1, pager.getCurrentItem());
    }
}
