/*
 * Tests for sending notices. A teacher validates, fills, attaches a picture to, previews and sends
 * a class notice, then checks that the server stored the picture byte for byte and that the notice
 * shows for a parent. A coordinator sends a school-wide notice that reaches another parent, and a
 * plain teacher has no entry for it.
 */
package com.welvemex.notice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.R;
import com.welvemex.ui.DashboardActivity;
import com.welvemex.ui.FragmentHolderActivity;
import com.welvemex.ui.NoticeDashboardTabActivity;
import com.welvemex.ui.NoticeTabActivity;
import com.welvemex.ui.PreviewActivity;
import com.welvemex.ui.ViewDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The picture pick is answered with a file URI, so no real gallery is needed.
 */
@RunWith(RobolectricTestRunner.class)
public class NewNoticeTest extends NoticeTest {
    /**
     * Relative to the working directory, this is the server's copy of the quiz poster, reused both
     * as the upload and as the expected stored bytes.
     */
    private static final Path POSTER = Paths.get("stubs/server/files/NoticeImages/WMX01/quiz-poster.png");

    /** A teacher writes a notice for the class with a picture, previews it and sends it; it shows in the lists. */
    @Test
    public void teacherCreatesANoticeForTheClass() throws Exception {
        signIn("t.rao");
        NoticeTabActivity tabs = open(NoticeTabActivity.class, fromTimetable(1));
        idleUntil(() -> tabs.findViewById(R.id.btnNoticeSend) != null);
        EditText title = tabs.findViewById(R.id.edtNoticeTitle);
        tabs.findViewById(R.id.btnNoticeSend).performClick();
        // With an empty title, sending only sets an error on the field.
        assertEquals("Please enter the title.", title.getError().toString());

        title.setText("Class picnic");
        ((EditText) tabs.findViewById(R.id.edtNoticeDescription)).setText("6-A goes to the lake park on Friday.");
        ((Spinner) tabs.findViewById(R.id.spnNoticeType)).setSelection(1);
        ((CheckBox) tabs.findViewById(R.id.chkNoticeComments)).setChecked(true);
        File picture = new File(tabs.getCacheDir(), "picnic.png");
        // The picker has to return a URI to a real file, so the poster is first copied into the
        // cache directory.
        Files.copy(POSTER, picture.toPath());
        tabs.findViewById(R.id.btnNoticeAttach).performClick();
        Intent pick = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Handing back RESULT_OK with the file's URI acts as the user choosing it in the picker.
        shadowOf(tabs).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        tabs.findViewById(R.id.btnNoticePreview).performClick();
        PreviewActivity preview = open(PreviewActivity.class, shadowOf(tabs).getNextStartedActivity());
        assertEquals("Class picnic\n", text(preview.findViewById(R.id.txtTitleDetail)));
        // The preview shows the one attached picture.
        assertEquals(1, ((ViewGroup) preview.findViewById(R.id.linearImage)).getChildCount());

        tabs.findViewById(R.id.btnNoticeSend).performClick();
        // After the notice is sent, the list reloads with three notices.
        idleUntil(() -> tabs.findViewById(R.id.recyclerView) != null && count(tabs.findViewById(R.id.recyclerView)) == 3);
        RecyclerView list = tabs.findViewById(R.id.recyclerView);
        assertEquals("Class picnic", title(list, 0));
        // The server stores the upload as notice23-1.png, and its bytes must match the poster
        // exactly.
        try (InputStream stored = new URL(server.baseUrl() + "NoticeImages/WMX01/notice23-1.png").openStream()) {
            assertArrayEquals(Files.readAllBytes(POSTER), stored.readAllBytes());
        }
        row(list, 0).performClick();
        ViewDetailsActivity notice = open(ViewDetailsActivity.class, shadowOf(tabs).getNextStartedActivity());
        String shown = text(notice.getWindow().getDecorView());
        // The whole page text is passed as the failure message so that a miss shows what was on
        // screen.
        assertTrue(shown, shown.contains("Class picnic\n") && shown.contains("Sent to Class\n6-A\n"));
        assertEquals(1, ((ViewGroup) notice.findViewById(R.id.mLinearImage)).getChildCount());

        NoticeDashboardTabActivity parent = open(NoticeDashboardTabActivity.class, clickEntry(signIn("p.sharma"), "Notices and Homework"));
        // The parent's first page is full at 20, and the new class notice heads it.
        idleUntil(() -> count(parent.findViewById(R.id.mRecyclerView)) == 20);
        assertEquals("Class picnic", title(parent.findViewById(R.id.mRecyclerView), 0));
    }

    /** A coordinator's notice, from the dashboard, goes to the whole school; a teacher who is no coordinator has no such entry. */
    @Test
    public void coordinatorSendsANoticeToTheSchool() {
        FragmentHolderActivity holder = open(FragmentHolderActivity.class, clickEntry(signIn("t.rao"), "Coordinator Notice"));
        ((EditText) holder.findViewById(R.id.edtNoticeTitle)).setText("Staff photo");
        ((EditText) holder.findViewById(R.id.edtNoticeDescription)).setText("The school photo is taken on Monday.");
        holder.findViewById(R.id.btnNoticeSend).performClick();
        // The holder finishes once the notice is sent, so waiting for that confirms the send.
        idleUntil(holder::isFinishing);

        NoticeDashboardTabActivity parent = open(NoticeDashboardTabActivity.class, clickEntry(signIn("p.khan"), "Notices and Homework"));
        idleUntil(() -> count(parent.findViewById(R.id.mRecyclerView)) > 0);
        // A parent of another class sees the notice, which shows it went school-wide.
        assertEquals("Staff photo", title(parent.findViewById(R.id.mRecyclerView), 0));
        DashboardActivity teacher = signIn("t.mehta");
        // clickEntry fails with AssertionError when no such entry exists, which is the outcome
        // expected for a teacher who is not a coordinator.
        assertThrows(AssertionError.class, () -> clickEntry(teacher, "Coordinator Notice"));
    }
}
