/*
 * Shared helpers for the screen tests, built on the inherited `app()`, `server`, `next` and
 * `waitFor`. Each helper drives a screen toward an expected activity: it stores credentials,
 * starts `LogoActivity` and follows taps or the back key. Other helpers read the texts of
 * `ListView` rows and change users and relations directly in the server's store. The last two wait
 * for the dialog tagged "payments" to be added, tap one of its options and confirm the alert that
 * follows.
 */
package com.talbevan.meet4u;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.talbevan.fastmeet.R;

import java.util.List;

import meetserver.User;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.BuyServiceDialog;
import unnamed.ServiceOption;

/** Helpers of the tests of the lists, want-date, wishes, look-at-me and points screens: menu, taps, rows, buying. */
abstract class AreaTest extends AppTest {

    /**
     * Ids of users in the server store, passed to `user` and `relate` as `from` and `to`.
     */
    static final long ANNA = 1, BEN = 2, CHLOE = 3, DAVID = 4, EVA = 5;

    /** Logs in with stored credentials from LogoActivity and goes back from the main screen to the menu. */
    FlirtsActivity flirts(String email, String password) {
        app().saveCredentials(email, password);
        return next(Robolectric.buildActivity(LogoActivity.class).setup().get(), FlirtsActivity.class);
    }

    /**
     * Signs in through `flirts`; pressing back on the main screen is what leads to the menu, so
     * `next` is asked for a `MenuActivity`.
     */
    MenuActivity menu(String email, String password) {
        FlirtsActivity flirts = flirts(email, password);
        flirts.onBackPressed();
        return next(flirts, MenuActivity.class);
    }

    <T extends Activity> T tap(Activity from, int id, Class<T> expected) {
        from.findViewById(id).performClick();
        return next(from, expected);
    }

    User user(long id) {
        return server.store().user(id);
    }

    void relate(String kind, long from, long to, boolean seen) {
        // Both the new relation and its `seen` flag are set while holding the store's lock, so
        // nothing else locking the store sees the relation before its flag is set.
        synchronized (server.store()) {
            server.store().relate(kind, from, to);
            server.store().relation(kind, from, to).seen = seen;
        }
    }

    /** The row of the list that shows the text, or null. */
    static View row(ListView list, String text) {
        // Only rows currently laid out as children are searched, so a row scrolled out of view is
        // not found; `rows` covers the whole adapter instead.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new java.util.ArrayList<>();
            Texts.collect(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts of every row the list's adapter holds, drawn or not. */
    static List<String> rows(ListView list) {
        List<String> texts = new java.util.ArrayList<>();
        // A list with no adapter gives an empty result. Each row is built fresh by `getView` with
        // a null convert view, so rows that were never drawn are read too.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Texts.collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    static ListView list(Activity activity) {
        return activity.findViewById(android.R.id.list);
    }

    static boolean isNew(View row) {
        return row.findViewById(R.id.new_label).getVisibility() == View.VISIBLE;
    }

    static BuyServiceDialog buyDialog(FragmentActivity activity) {
        // The dialog is added asynchronously, so this blocks until a fragment tagged "payments"
        // exists before casting it.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("payments") != null);
        return (BuyServiceDialog) activity.getSupportFragmentManager().findFragmentByTag("payments");
    }

    /** Buys the dialog's points option of that id and confirms. */
    static void buyWithPoints(FragmentActivity activity, long optionId) {
        BuyServiceDialog dialog = buyDialog(activity);
        ListView options = dialog.listView;
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            Object item = options.getAdapter().getItem(i);
            // Every option whose id matches is tapped, and the loop continues after a match. An id
            // that is not offered taps nothing, and the confirm step below then acts on whatever
            // alert was shown last.
            if (item instanceof ServiceOption && ((ServiceOption) item).getId() == optionId) {
                options.getAdapter().getView(i, null, options).performClick();
            }
        }
        // Tapping an option opens an alert, so the most recently shown alert is taken to be the
        // confirmation.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
