/*
 * Gives the notification tests their shared steps on top of AppTest. These cover opening the inbox
 * as a signed-in user, driving the router with the extras a push carries, working the inbox's
 * filter dialog and list, and reading plain screens into strings. inbox, filter and row each wait
 * until the screen has what they need, so callers can assert straight away. tap and push return
 * the next started intent rather than a screen, and the caller opens that intent.
 */
package com.welvemex.notification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.AppTest;
import com.welvemex.R;
import com.welvemex.ui.NotificationActivity;
import com.welvemex.ui.NotificationDetailActivity;
import com.welvemex.utils.AppUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** What the notification tests share: the inbox as a user opens it, and how screens read. */
abstract class NotificationTest extends AppTest {

    /** Signs in and opens Notifications from the dashboard; returns it once the first page shows. */
    NotificationActivity inbox(String user) {
        // Either outcome ends the wait, rows or the no-record view, so an empty inbox also counts
        // as loaded.
        NotificationActivity inbox = open(NotificationActivity.class, clickEntry(signIn(user), "Notifications"));
        idleUntil(() -> rows(inbox) > 0 || inbox.findViewById(R.id.relative_no_record).getVisibility() == View.VISIBLE);
        return inbox;
    }

    /** Starts the router as a tapped push notification does; returns what it starts. */
    static Intent push(String type, String id, String studentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDetailActivity.class);
        // A null type leaves the intent with no extras at all, which drives the router as a push
        // that carries no data.
        if (type != null) {
            intent.putExtra(AppUtils.EXTRA_NOTICE_TYPE, type).putExtra(AppUtils.EXTRA_ID, id)
                    .putExtra(AppUtils.EXTRA_CLASS_ID, "1").putExtra(AppUtils.EXTRA_STUDENT_ID, studentId);
        }
        NotificationDetailActivity router = open(NotificationDetailActivity.class, intent);
        // The router must finish itself after starting its target. The intent it started is what
        // callers go on to open.
        assertTrue(router.isFinishing());
        return shadowOf(router).getNextStartedActivity();
    }

    /**
     * Counts what the adapter holds rather than what is laid out, so rows below the visible area
     * are included.
     */
    static int rows(NotificationActivity inbox) {
        return ((RecyclerView) inbox.findViewById(R.id.recyclerNotification)).getAdapter().getItemCount();
    }

    /** Picks the status filter (0 All, 1 Unread, 2 Read) and waits until that many rows show. */
    static void filter(NotificationActivity inbox, int choice, int expectedRows) {
        pick(inbox, choice);
        idleUntil(() -> rows(inbox) == expectedRows);
    }

    /**
     * Opens the filter dialog from the fab and clicks the item at that index, passing the choice
     * as both position and id. Unlike filter, pick does not wait for the list to change.
     */
    static void pick(NotificationActivity inbox, int choice) {
        inbox.findViewById(R.id.fab).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
    }

    /** The row shown at that position. */
    static TextView row(NotificationActivity inbox, int position) {
        RecyclerView list = inbox.findViewById(R.id.recyclerNotification);
        // Scrolling to the position and then measuring and laying out at a fixed 1080x1920 makes
        // the list bind a holder for that position before it is looked up.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtNotificationMessage);
    }

    /** Taps the row and returns the intent it starts. */
    static Intent tap(NotificationActivity inbox, int position) {
        ((View) row(inbox, position).getParent()).performClick();
        // The click above goes to the parent of the message text, which is the row view. The
        // result is whatever the inbox started, or null if the tap started nothing.
        return shadowOf(inbox).getNextStartedActivity();
    }

    /** The screen an intent starts and its extras, e.g. {@code ViewDetailsActivity {CALL_FROM="Notice", ID=1}} (keys without their prefix, Strings in quotes). */
    static String describe(Intent intent) {
        // A null intent reads as nothing, so a tap that started no screen still gives a string
        // that can be compared.
        if (intent == null) {
            return "nothing";
        }
        String name = intent.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1) + " " + describe(intent.getExtras());
    }

    static String describe(Bundle bundle) {
        TreeMap<String, String> extras = new TreeMap<>();
        // A null bundle gives the empty map {}. The TreeMap sorts the keys, so the string can be
        // compared whole. For example, an Integer 1 under welvemex.intent.extra.ID reads ID=1,
        // while a String "1" reads ID="1", which tells the two types apart.
        for (String key : bundle == null ? new ArrayList<String>() : bundle.keySet()) {
            Object value = bundle.get(key);
            extras.put(key.replace("welvemex.intent.extra.", ""), value instanceof String ? "\"" + value + "\"" : String.valueOf(value));
        }
        return extras.toString();
    }

    /**
     * The screen must be an AppCompatActivity with a support action bar set, or this cast or call
     * fails.
     */
    static String title(Activity screen) {
        return String.valueOf(((AppCompatActivity) screen).getSupportActionBar().getTitle());
    }

    /** The rows of a plain screen once its call has answered. */
    static List<String> records(Activity screen) {
        LinearLayout list = screen.findViewById(R.id.records);
        // Waits until at least one child exists, whether loaded rows or the no-record text.
        idleUntil(() -> list.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children that are not TextViews are skipped, such as the LinearLayout rows that the
            // approval test clicks.
            if (list.getChildAt(i) instanceof TextView) {
                rows.add(((TextView) list.getChildAt(i)).getText().toString());
            }
        }
        return rows;
    }
}
