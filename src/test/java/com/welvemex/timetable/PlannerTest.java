/*
 * Drives the planner end to end through Robolectric, signing in through AppTest's helpers and
 * opening each screen from the intent the one before it started. Returned forms are fed back by
 * taking the result intent from a finished FragmentHolderActivity (write) and handing it to the
 * caller through receiveResult, as the system would. The teacher test adds an entry, edits a
 * different page in the slider and checks the new text in the pager and in a freshly opened
 * planner. The parent test only checks that both add and edit controls are hidden.
 */
package com.welvemex.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welvemex.AppTest;
import com.welvemex.R;
import com.welvemex.ui.DiaryActivity;
import com.welvemex.ui.FragmentHolderActivity;
import com.welvemex.ui.SliderDiaryActivity;
import com.welvemex.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The planner (DiaryActivity), a new entry (CreateDiaryFragment), its pages and their edit (SliderDiaryActivity). */
@RunWith(RobolectricTestRunner.class)
public class PlannerTest extends AppTest {

    /**
     * Returns the planner's list only once it holds exactly count entries, so it serves both for
     * the first load and for waiting on a reload after a save.
     */
    private static ListView entries(DiaryActivity diary, int count) {
        ListView list = diary.findViewById(android.R.id.list);
        // The null check comes first because the adapter is only set once the list data has
        // arrived.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /** Writes the text in the form of the intent, saves it and returns the form's result. */
    private static Intent write(Intent form, String text) {
        // Opens a new form screen from the same intent the caller received, so the form gets the
        // extras the caller chose, such as the diary id.
        FragmentHolderActivity holder = open(FragmentHolderActivity.class, form);
        ((EditText) holder.findViewById(R.id.edtDescription)).setText(text);
        holder.findViewById(R.id.btnSave).performClick();
        // Saving finishes the holder; the result code and intent are only final after that.
        idleUntil(holder::isFinishing);
        // The returned intent is the form's own result, ready to be handed back to the screen that
        // asked for it.
        assertEquals(Activity.RESULT_OK, shadowOf(holder).getResultCode());
        return shadowOf(holder).getResultIntent();
    }

    @Test
    public void aTeacherAddsAnEntryAndEditsAPage() {
        // Taps "6-A" in the Planner grid; the intent is kept so the planner can be reopened later
        // to check the saved edit.
        Intent intent = Ui.tapClass(Ui.grid(clickEntry(signIn("t.rao"), "Planner")), "6-A");
        DiaryActivity diary = open(DiaryActivity.class, intent);
        assertEquals("Planner - 6", diary.getSupportActionBar().getTitle().toString());
        // Three entries before the add, four after it.
        ListView list = entries(diary, 3);

        diary.findViewById(R.id.btnAction).performClick();
        ShadowActivity.IntentForResult create = shadowOf(diary).getNextStartedActivityForResult();
        // First opens the create form and saves it empty; write then opens a second form from the
        // same intent for the real save.
        FragmentHolderActivity empty = open(FragmentHolderActivity.class, create.intent);
        empty.findViewById(R.id.btnSave).performClick();
        // An empty description is refused on its own field.
        assertNotNull(((EditText) empty.findViewById(R.id.edtDescription)).getError());
        // Hands the saved form's result back to the planner as if the create screen had returned,
        // which makes the planner reload.
        shadowOf(diary).receiveResult(create.intent, Activity.RESULT_OK, write(create.intent, "Ratios: bring a ruler."));
        entries(diary, 4);
        // Index 3 is the fourth entry, so the new entry is listed last.
        assertEquals("Ratios: bring a ruler.", Ui.records(diary, "subtitle").get(3));

        // The pages open on the entry tapped; the page turned to is the one edited.
        Ui.click(list, 1);
        Intent pages = shadowOf(diary).getNextStartedActivity();
        // The slider receives every entry, including the new one, as a parcelable list.
        assertEquals(4, pages.getParcelableArrayListExtra(AppUtils.EXTRA_LIST).size());
        SliderDiaryActivity slider = open(SliderDiaryActivity.class, pages);
        ViewPager pager = slider.findViewById(R.id.view_pager);
        // Tapping item 1 opens the pager on page 1.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        slider.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(slider).getNextStartedActivityForResult();
        // Page 2 is the one turned to, and the edit form is asked for diary id "3".
        assertEquals("3", edit.intent.getStringExtra("welvemex.intent.extra.diary_id"));
        shadowOf(slider).receiveResult(edit.intent, Activity.RESULT_OK, write(edit.intent, "Test on fractions on Monday."));
        // The static flag is set by the returned result and persists across activities in the same
        // test.
        assertTrue(SliderDiaryActivity.diaryChanged);
        // Idles and lays the slider out at phone size so the pager's page views hold their text
        // before they are read.
        Ui.row(slider, null, 0);
        boolean shown = false;
        // The pager keeps only some pages as children, in no fixed order, so any child showing the
        // new text counts.
        for (int i = 0; i < pager.getChildCount(); i++) {
            shown |= ((TextView) pager.getChildAt(i).findViewById(R.id.txtDiaryText)).getText().toString().equals("Test on fractions on Monday.");
        }
        assertTrue(shown);
        // A new planner from the first intent lists the edited text at index 2, so the edit
        // reached the stored data.
        assertEquals("Test on fractions on Monday.", Ui.records(open(DiaryActivity.class, intent), "subtitle").get(2));
    }

    @Test
    public void aParentReadsTheChildsPlanner() {
        // The parent's Planner entry opens the planner directly, without a class grid.
        DiaryActivity diary = open(DiaryActivity.class, clickEntry(signIn("p.sharma"), "Planner"));
        ListView list = entries(diary, 3);
        // No add button for a parent.
        assertEquals(View.GONE, diary.findViewById(R.id.btnAction).getVisibility());
        Ui.click(list, 0);
        SliderDiaryActivity slider = open(SliderDiaryActivity.class, shadowOf(diary).getNextStartedActivity());
        // No edit button on the pages either.
        assertEquals(View.GONE, slider.findViewById(R.id.fab).getVisibility());
    }
}
