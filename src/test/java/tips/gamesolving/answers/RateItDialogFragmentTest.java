/*
 * Tests the rate prompt through full MainActivity launches under Robolectric. Preferences persist
 * from one activity to the next within a test, so the launch count carries across starts. start()
 * builds a fresh activity and checks whether a fragment tagged "rateIt" is present. When it is,
 * start() clicks the given dialog button and idles the main looper so the click takes effect
 * before the next start.
 */
package tips.gamesolving.answers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateItDialogFragmentTest {
    private MainActivity activity;

    private void start(int start, boolean asks, int button) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("rateIt");
        // The message names the start number, so a failure shows which launch went wrong.
        assertEquals("start " + start, asks, fragment != null);
        if (asks) {
            ((AlertDialog) fragment.getDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void asksOnTheFifthStartAndRateOpensTheStore() {
        for (int start = 1; start <= 7; start++) {
            // Rate sets the done flag at start 5, so starts 6 and 7 must not ask.
            start(start, start == 5, AlertDialog.BUTTON_POSITIVE);
            if (start == 5) {
                Intent intent = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, intent.getDataString());
            }
        }
    }

    @Test
    public void laterAsksAgainFiveStartsOn() {
        for (int start = 1; start <= 10; start++) {
            // Later resets the count at start 5, so the count reaches 5 again at start 10.
            start(start, start == 5 || start == 10, AlertDialog.BUTTON_NEUTRAL);
        }
    }
}
