/*
 * Checks the notice details screen in two ways: opened by id, as a notification opens it, and
 * opened from a row of the admin's Announcements list. Each test signs in and opens screens
 * through the shared helpers. It then waits with idleUntil for the server's answers and compares
 * what is shown as newline-joined text. Activities that a screen starts are caught with
 * Robolectric's next-started-activity and then opened in turn, so one test walks from list to
 * details to attachments to the seen list in order.
 */
package com.welvemex.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.R;
import com.welvemex.ui.ImageSlideActivtiy;
import com.welvemex.ui.NoticeSeenActivity;
import com.welvemex.ui.NoticeTabActivity;
import com.welvemex.ui.ViewDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NoticeDetailsTest extends NoticeTest {

    /** By id (as a notification opens it): the notice, marked seen; an unknown id is refused. */
    @Test
    public void opensANoticeByIdAndMarksItSeen() {
        signIn("t.rao");
        ViewDetailsActivity notice = open(ViewDetailsActivity.class, byId(22));
        // Loading is asynchronous, so the test polls until the title appears; text() ends every
        // TextView with a newline, which is why the expected strings end in "\n".
        idleUntil(() -> text(notice.findViewById(R.id.txtTitleDetail)).equals("Inter-school quiz team\n"));
        String shown = text(notice.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Event\n") && shown.contains("Oct 01, 2026\n") && shown.contains("Sep 22, 2026\n"));
        // The recipients block reads as the "Sent to Students" heading followed by one name per
        // line, in the order the screen lists them.
        assertTrue(shown, shown.contains("Sent to Students\nRiya Sharma\nZoya Khan\n"));

        // Id 99 is not one of the server's notices, so the screen is expected to refuse it with a
        // toast rather than show an empty notice.
        open(ViewDetailsActivity.class, byId(99));
        idleUntil(() -> "Notice not found.".equals(ShadowToast.getTextOfLatestToast()));

        // The seen list is read as admin; its count of 1 depends on the open by t.rao above having
        // marked notice 22 seen.
        signIn("admin");
        NoticeSeenActivity seen = open(NoticeSeenActivity.class, new Intent().putExtra("welvemex.intent.extra.ID", 22));
        idleUntil(() -> text(seen.findViewById(R.id.txtNoticeSeen)).equals("Seen by 1\n"));
        // Only the start of the row is compared, because the name is followed by two spaces and
        // then further text.
        assertTrue(text(seen.findViewById(R.id.layoutNoticeSeen)).startsWith("Kiran Rao  "));
    }

    /** From the list: recipients, an image that opens the slider, a PDF that downloads and opens, the seen list. */
    @Test
    public void showsRecipientsAndOpensAttachments() throws Exception {
        // The intent clickEntry returns is the one that tapping the Announcements entry would
        // send, and it is opened directly.
        NoticeTabActivity tabs = open(NoticeTabActivity.class, clickEntry(signIn("admin"), "Announcements"));
        RecyclerView list = tabs.findViewById(R.id.recyclerView);
        idleUntil(() -> count(list) == 20);
        // row() binds a fresh holder at position 0, so this click runs the listener the adapter
        // attaches, and that listener starts the details screen.
        row(list, 0).performClick();
        ViewDetailsActivity notice = open(ViewDetailsActivity.class, shadowOf(tabs).getNextStartedActivity());
        assertTrue(text(notice.getWindow().getDecorView()).contains("Sent to Students\nRiya Sharma\nZoya Khan\n"));

        ViewGroup attachments = notice.findViewById(R.id.mLinearImage);
        assertEquals(2, attachments.getChildCount());
        // Inside each attachment, the clickable view is found by id 0 in the first child and by id
        // 1 in the second.
        attachments.getChildAt(0).findViewById(0).performClick();
        Intent slider = shadowOf(notice).getNextStartedActivity();
        assertEquals(ImageSlideActivtiy.class.getName(), slider.getComponent().getClassName());
        // The slider gets full image URLs, built from the mock server's base URL plus the stored
        // path of the image.
        assertEquals(server.baseUrl() + "NoticeImages/WMX01/quiz-poster.png",
                slider.getStringArrayListExtra("welvemex.intent.extra.IMAGES").get(0));

        // A PDF viewer is registered with the package manager under an ACTION_VIEW filter for
        // application/pdf, so that the screen's view intent resolves to an activity and can be
        // recorded as started.
        ComponentName viewer = new ComponentName("org.pdf.viewer", "org.pdf.viewer.View");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addDataType("application/pdf");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, pdfs);
        attachments.getChildAt(1).findViewById(1).performClick();
        Intent[] opened = new Intent[1];
        // The PDF is downloaded before the viewer opens, so the test polls; the one-element array
        // lets the lambda hand the found intent out, because a lambda can only capture effectively
        // final locals.
        idleUntil(() -> (opened[0] = shadowOf(notice).getNextStartedActivity()) != null);
        assertEquals("application/pdf", opened[0].getType());
        File pdf = new File(notice.getFilesDir(), "WelveMex/quiz-rules.pdf");
        // ISO-8859-1 maps each byte to exactly one char, so the header check compares the
        // downloaded file byte for byte.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF-1.4"));

        // Menu item 3 on the details screen opens the seen list for this notice.
        shadowOf(notice).clickMenuItem(3);
        Intent seen = shadowOf(notice).getNextStartedActivity();
        assertEquals(NoticeSeenActivity.class.getName(), seen.getComponent().getClassName());
        NoticeSeenActivity seenBy = open(NoticeSeenActivity.class, seen);
        // Opening the notice from the list as admin is expected not to count as a view, so the
        // seen list is empty here.
        idleUntil(() -> text(seenBy.findViewById(R.id.txtNoticeSeen)).equals("Nobody has seen this notice yet.\n"));
    }

    /** The extras NotificationActivity sends for a notice notification. */
    private static Intent byId(int id) {
        // CALL_FROM "Notice" selects the notice form of ViewDetailsActivity, as opposed to "Work".
        return new Intent().putExtra("welvemex.intent.extra.ID", id).putExtra("welvemex.intent.extra.CALL_FROM", "Notice");
    }
}
