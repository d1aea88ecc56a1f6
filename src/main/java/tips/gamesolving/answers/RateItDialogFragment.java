/*
 * Counts launches in private preferences named "rateIt" and shows a rate-the-app dialog once the
 * count reaches five, until the user has chosen rate or no. Each call to show() reads the done
 * flag, increments and stores the count, and adds this fragment under the tag "rateIt" when the
 * count is high enough. All three dialog buttons lead to onClick. Later resets the count, while
 * rate or no sets the done flag. Rate also opens the store page for this app's id.
 */
package tips.gamesolving.answers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

public class RateItDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private static final int LAUNCHES_UNTIL_PROMPT = 5;
    private static final String PREFS_NAME = "rateIt";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_DONE = "done";

    public static void show(Activity activity, FragmentManager fragmentManager) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Once the done flag is set, the method returns before counting, so the stored count stops
        // growing.
        if (prefs.getBoolean(KEY_DONE, false)) {
            return;
        }
        int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
        prefs.edit().putInt(KEY_LAUNCHES, launches).apply();
        // The check is >= rather than ==. If the dialog is dismissed without pressing a button,
        // onClick never runs. The count then goes on to 6, 7 and so on, and the dialog shows on
        // every later call.
        if (launches >= LAUNCHES_UNTIL_PROMPT) {
            new RateItDialogFragment().show(fragmentManager, PREFS_NAME);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_yes, this)
                .setNegativeButton(R.string.rate_no, this)
                .setNeutralButton(R.string.rate_later, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        // Later stores 0, so the next call counts 1 and the dialog returns on the fifth call after
        // this one. Any other button sets the done flag.
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            editor.putInt(KEY_LAUNCHES, 0);
        } else {
            editor.putBoolean(KEY_DONE, true);
        }
        editor.apply();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)));
        }
    }
}
