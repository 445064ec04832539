/*
 * Parent-side homework tests: a signed-in parent sees the child's works page by page, filters them
 * by subject, and recovers a chunk that failed to load offline. A parent also opens a work, plays
 * its video, and submits an answer that then shows as read-only. Each test drives real screens and
 * reads results only after idleUntil sees them.
 */
package com.welvemex.homework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welvemex.R;
import com.welvemex.ui.NoticeDashboardTabActivity;
import com.welvemex.ui.SubmitHomeworkActivity;
import com.welvemex.ui.VideoActivity;
import com.welvemex.ui.ViewDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric runs these screens on the JVM, and Shadows expose the intents, toasts and URLs they
 * produce.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentHomeworkTest extends HomeworkTest {

    /** The parent's "Notices and Homework", on its Homework tab. */
    private NoticeDashboardTabActivity homework(String parent) {
        NoticeDashboardTabActivity screen = open(NoticeDashboardTabActivity.class, clickEntry(signIn(parent), "Notices and Homework"));
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The fab becomes visible only once the Homework tab is live, so waiting on it keeps list
        // reads from running against the Notices tab.
        idleUntil(() -> screen.findViewById(R.id.fab) != null && screen.findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void aParentListsTheChildsHomeworkInPagesAndBySubject() {
        NoticeDashboardTabActivity screen = homework("p.sharma");
        RecyclerView list = list(screen, R.id.mRecyclerView);
        // The first chunk holds 20 works; scrolling to the end fetches the rest, 23 in total, so
        // the second chunk has 3.
        assertEquals(20, count(list));
        assertEquals("Poem recitation", title(list, 0));
        list.scrollBy(0, 100000);
        idleUntil(() -> count(list) == 23);

        // The fab opens a subject picker; item 2 is English, which leaves a single work.
        assertEquals("English", pick(screen, R.id.fab, 2));
        idleUntil(() -> count(list) == 1);
        assertEquals("Poem recitation", title(list, 0));
        // Choosing "All" reloads from the first chunk, so the count returns to 20 rather than 23.
        assertEquals("All", pick(screen, R.id.fab, 0));
        idleUntil(() -> count(list) == 20);

        // The second parent's child has no works, so the empty layout and its message show instead
        // of rows.
        NoticeDashboardTabActivity none = homework("p.khan");
        idleUntil(() -> none.findViewById(R.id.mLayoutNoRecord).getVisibility() == View.VISIBLE);
        assertEquals("Work not found.", text(none, R.id.mTxtEmpty));
    }

    /** The next chunk, which could not come offline, comes when the list is next scrolled down to its end. */
    @Test
    public void aChunkThatCouldNotComeIsAskedForAgain() {
        NoticeDashboardTabActivity screen = homework("p.sharma");
        RecyclerView list = list(screen, R.id.mRecyclerView);
        online(false);
        list.scrollBy(0, 100000);
        // While offline, reaching the end only raises the no-network toast and adds no rows.
        waitForToast(screen.getString(R.string.no_network));
        online(true);
        // The list is already at its end, so it moves up 200 pixels and back down so that reaching
        // the end triggers a new request.
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        idleUntil(() -> count(list) == 23);
    }

    @Test
    public void aParentOpensAWorkWatchesItsVideoAndSubmitsTheAnswer() {
        NoticeDashboardTabActivity screen = homework("p.sharma");
        row(list(screen, R.id.mRecyclerView), 0).performClick();
        // The row tap records the details intent on the tab activity's shadow; open builds the
        // details screen from that intent.
        ViewDetailsActivity details = open(ViewDetailsActivity.class, shadowOf(screen).getNextStartedActivity());

        click(details, R.id.imgYouTube);
        Intent video = shadowOf(details).getNextStartedActivity();
        WebView player = open(VideoActivity.class, video).findViewById(R.id.webVideo);
        assertEquals("https://www.youtube.com/embed/kXyQ9NQzqJ0", shadowOf(player).getLastLoadedUrl());

        // The label carries a trailing space, so the comparison must keep it.
        assertEquals("Submit Homework ", text(details, R.id.btnSubmitHomework));
        click(details, R.id.btnSubmitHomework);
        SubmitHomeworkActivity submit = open(SubmitHomeworkActivity.class, shadowOf(details).getNextStartedActivity());
        click(submit, R.id.btnSubmit);
        // Submitting with an empty answer sets an error on the field and sends nothing.
        assertEquals("Write your answer", ((EditText) submit.findViewById(R.id.edtAnswer)).getError().toString());
        ((EditText) submit.findViewById(R.id.edtAnswer)).setText("I can recite all four verses.");
        click(submit, R.id.btnSubmit);
        waitForToast("Homework submitted successfully.");

        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(0).select();
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Switching tabs away and back reloads the list, so the work now carries its submitted
        // state.
        idleUntil(() -> true);
        row(list(screen, R.id.mRecyclerView), 0).performClick();
        details = open(ViewDetailsActivity.class, shadowOf(screen).getNextStartedActivity());
        // After a submission, the same button opens the answer for viewing instead of a new
        // submission.
        assertEquals("View Submitted Homework ", text(details, R.id.btnSubmitHomework));
        click(details, R.id.btnSubmitHomework);
        SubmitHomeworkActivity submitted = open(SubmitHomeworkActivity.class, shadowOf(details).getNextStartedActivity());
        idleUntil(() -> text(submitted, R.id.edtAnswer).equals("I can recite all four verses."));
        // In the read-only view the answer is filled in and the submit button is gone.
        assertEquals(View.GONE, submitted.findViewById(R.id.btnSubmit).getVisibility());
    }
}
