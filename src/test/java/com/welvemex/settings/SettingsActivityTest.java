/*
 * Checks where each Settings row leads for a parent, a teacher and the admin. It reads the intents
 * the rows start and opens some of those screens to read what they load. tap idles the main looper
 * after each click so later taps on the same screen are not dropped, and it returns only the next
 * started intent. The warning-card row sends different extras by user type: the child's id for a
 * parent, the teacher's id for a teacher, and neither id for the admin.
 */
package com.welvemex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvemex.AppTest;
import com.welvemex.R;
import com.welvemex.ui.ChangePasswordActivity;
import com.welvemex.ui.DashboardImagesActivity;
import com.welvemex.ui.FragmentHolderActivity;
import com.welvemex.ui.SettingsActivity;
import com.welvemex.ui.SettingsPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends AppTest {

    /**
     * Signs in and opens Settings through the dashboard entry of that name.
     */
    private SettingsActivity openSettings(String userName) {
        return open(SettingsActivity.class, clickEntry(signIn(userName), "Settings"));
    }

    /** Taps a row and returns the intent it starts; idling lets the row's debounced click through again. */
    private static Intent tap(SettingsActivity settings, int row) {
        settings.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(settings).getNextStartedActivity();
    }

    /**
     * The id must name a TextView on that screen, or the cast fails.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void parentOpensWhatEachRowNames() {
        SettingsActivity settings = openSettings("p.sharma");

        // The parent's warning-card row opens the fragment holder on the previous-cards fragment,
        // for cards of type W belonging to the child.
        Intent cards = tap(settings, R.id.txtWarningCard);
        assertEquals(FragmentHolderActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals("PreviousWarningCardFragment", cards.getStringExtra("welvemex.intent.extra.frag_tag"));
        assertEquals("W", cards.getStringExtra("welvemex.intent.extra.card_type"));
        assertEquals("101", cards.getStringExtra("welvemex.intent.extra.STUDENT_ID"));
        assertEquals("Student", cards.getStringExtra("welvemex.intent.extra.CALL_FROM"));

        // The images screen fills its list from a call, so the test waits for both items before
        // reading their captions.
        DashboardImagesActivity images = open(DashboardImagesActivity.class, tap(settings, R.id.txtManageDashboardImages));
        LinearLayout list = images.findViewById(R.id.dashboardImages);
        idleUntil(() -> list.getChildCount() == 2);
        assertEquals("Annual Day 2025", ((TextView) list.getChildAt(0).findViewById(R.id.txtCaption)).getText().toString());
        assertEquals("Science Fair", ((TextView) list.getChildAt(1).findViewById(R.id.txtCaption)).getText().toString());

        assertEquals(ChangePasswordActivity.class.getName(), tap(settings, R.id.txtChangePwd).getComponent().getClassName());

        // The About Us text is fetched after the page opens, so the test waits until the text is
        // not empty.
        SettingsPageActivity about = open(SettingsPageActivity.class, tap(settings, R.id.txtAboutUs));
        idleUntil(() -> !text(about, R.id.txtPageText).isEmpty());
        assertEquals("About Us", about.getSupportActionBar().getTitle().toString());
        assertEquals("WelveMex Public School (WMX01) teaches classes 1 to 12. Office: 9 am to 3 pm, Monday to Saturday.",
                text(about, R.id.txtPageText));

        // The report and terms rows each start the page screen with a page key. The keys are
        // checked against pages in the same order, and each row passes its own text as the title.
        int[] rows = {R.id.txtReport, R.id.txtReport_1, R.id.txtTermsTest};
        String[] pages = {"Report", "Report_1", "Terms"};
        for (int i = 0; i < rows.length; i++) {
            Intent page = tap(settings, rows[i]);
            assertEquals(SettingsPageActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i], page.getStringExtra(SettingsPageActivity.EXTRA_PAGE));
            assertEquals(text(settings, rows[i]), page.getStringExtra("welvemex.intent.extra.TITLE"));
        }
    }

    @Test
    public void warningCardsAreTheTeachersOwnOrAllForTheAdmin() {
        // The teacher id comes from the signed-in account. For a teacher, STUDENT_ID must be
        // absent altogether, not merely empty.
        Intent teacher = tap(openSettings("t.rao"), R.id.txtWarningCard);
        assertEquals("11", teacher.getStringExtra("welvemex.intent.extra.TEACHER_ID"));
        assertEquals("Teacher", teacher.getStringExtra("welvemex.intent.extra.CALL_FROM"));
        assertFalse(teacher.hasExtra("welvemex.intent.extra.STUDENT_ID"));

        // The admin's row keeps card type W but sends Dashboard as the origin and no id, so it is
        // not limited to one teacher or student.
        Intent admin = tap(openSettings("admin"), R.id.txtWarningCard);
        assertEquals("Dashboard", admin.getStringExtra("welvemex.intent.extra.CALL_FROM"));
        assertEquals("W", admin.getStringExtra("welvemex.intent.extra.card_type"));
        assertFalse(admin.hasExtra("welvemex.intent.extra.STUDENT_ID") || admin.hasExtra("welvemex.intent.extra.TEACHER_ID"));
    }
}
