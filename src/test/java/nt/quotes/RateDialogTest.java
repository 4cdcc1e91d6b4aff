/*
 * Drives the app's rating dialog through MainActivity under Robolectric: it taps the favourite
 * button and the dialog's own buttons, then checks which fragment is left under the tag
 * "FRAGMENT_RATE", which intent was started and what was written to the "rate_dialog" preferences.
 * Every helper idles the main looper after acting, so pending fragment transactions and click
 * handlers have run before the next assertion. Recreation replaces the activity field, so helpers
 * always look the dialog up in the current activity's fragment manager.
 */
package nt.quotes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;

import com.quasara.RateDialogFeedbackFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nt.quotes.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    /**
     * setup() takes the activity through create, start and resume, so its views exist before any
     * helper clicks them.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private MainActivity activity = controller.get();

    private DialogFragment open() {
        activity.findViewById(R.id.img_favorite).performClick();
        // The dialog is shown through a fragment transaction, so without idling the looper
        // findFragmentByTag could still return null.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_RATE");
    }

    private DialogFragment recreate() {
        // recreate() yields a new activity instance whose fragment manager restores its fragments
        // from saved state, so the dialog is found again under the same tag.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_RATE");
    }

    private void click(DialogFragment f, int id) {
        f.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void rate(DialogFragment f, float stars) {
        ((RatingBar) f.getDialog().findViewById(R.id.rb_stars)).setRating(stars);
        // The rating is set directly on the bar and takes effect only when the send button is
        // clicked.
        click(f, R.id.bt_send);
    }

    @Test
    public void onlyOneDialogLaterClosesFiveStarsOpenTheStore() {
        DialogFragment first = open();
        // A second tap while the dialog is open must return the same fragment and add no second
        // dialog, as the two count checks that follow confirm.
        assertSame(first, open());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        click(first, R.id.bt_later);
        assertFalse(first.isAdded());

        DialogFragment f = open();
        // Five stars closes the dialog, removes its tag, opens the store page and records "rated"
        // as true.
        rate(f, 5);
        assertFalse(f.isAdded());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_RATE"));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=nt.quotes", store.getDataString());
        assertTrue(activity.getSharedPreferences("rate_dialog", Context.MODE_PRIVATE).getBoolean("rated", false));
    }

    @Test
    public void lowStarsAskFeedbackAndSendItByEmail() {
        DialogFragment f = open();
        // Two stars replaces the rate dialog with a feedback dialog under the same tag.
        rate(f, 2);
        assertFalse(f.isAdded());
        DialogFragment feedback = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_RATE");
        assertTrue(feedback instanceof RateDialogFeedbackFrag);

        // Sending empty feedback only shows a toast: the dialog stays open and no activity is
        // started.
        click(feedback, R.id.btn_send);
        assertEquals("Please enter your feedback!", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isAdded() && feedback.getDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) feedback.getDialog().findViewById(R.id.et_feedback)).setText("Too many ads");
        click(feedback, R.id.btn_send);
        assertFalse(feedback.isAdded());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{activity.getString(R.string.email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The text is passed as the failure message, so a mismatch prints the whole mail body.
        assertTrue(text, text.contains("Stars:- 2.0") && text.contains("Too many ads"));
    }

    @Test
    public void rateAndFeedbackDialogsComeBackAfterRecreation() {
        open();
        // The rating is applied to the dialog restored after recreation, and the next recreation
        // must bring back the feedback dialog while keeping the 2.0 stars for the mail body.
        rate(recreate(), 2);
        DialogFragment feedback = recreate();
        ((EditText) feedback.getDialog().findViewById(R.id.et_feedback)).setText("Slow");
        click(feedback, R.id.btn_send);
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{activity.getString(R.string.email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Stars:- 2.0"));
    }
}
