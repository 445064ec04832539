/*
 * Drives the card screens end to end: a class's student list for cards opened with teacher,
 * subject, class, card type and admin extras, the issue form reached from one row or from several
 * checked rows, and the cards screens that then list what was issued. Each test signs in first,
 * and the teacher id passed in the intent then decides what the list accepts. The inherited
 * helpers open screens, tap rows and wait for server answers, while openCardList fills the extras
 * every test here needs.
 */
package com.welvemex.students;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.Fragment.NewWarningCardFragment;
import com.welvemex.Fragment.PreviousWarningCardFragment;
import com.welvemex.R;
import com.welvemex.ui.CreateCardsActivity;
import com.welvemex.ui.FragmentHolderActivity;
import com.welvemex.ui.StudentWarningCardListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Warning and appreciation cards: the class's students, the card forms and the cards given. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest extends StudentsTest {
    @Test
    public void aTeacherGivesAStudentACardThatThenShowsInTheStudentsCards() {
        // Teacher id 11 is passed below, and the issued card is later listed with this user's name
        // as issuer.
        signIn("t.rao");
        StudentWarningCardListActivity students = openCardList(11, "W", false);
        assertEquals("Class Students(Warning Cards)", students.getSupportActionBar().getTitle());
        RecyclerView list = students.findViewById(R.id.recyclerStudent);
        // The list fills from an asynchronous answer, so the row count is polled rather than read
        // at once; the class has two students.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // The first student already holds one card before this test issues another.
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.txtCardCount)).getText().toString());
        // With is_admin false the row's checkbox is hidden, so a tap on the row opens the form for
        // that one student instead of selecting it.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.checkStudent).getVisibility());

        // Tapping the whole row (View.NO_ID) starts the single-card form, which is then built from
        // the started intent.
        CreateCardsActivity form = open(CreateCardsActivity.class, tap(students, list, 0, View.NO_ID));
        assertEquals("Riya Sharma", ((TextView) form.findViewById(R.id.txtNewWarningCard)).getText().toString());
        // A first issue with no reason is refused by a toast and leaves the form open; only the
        // second click, after the reason is set, finishes it.
        form.findViewById(R.id.btnIssue).performClick();
        idleUntil(() -> "Choose the students and write the reason.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.edtReason)).setText("Talked during the test.");
        form.findViewById(R.id.btnIssue).performClick();
        idleUntil(form::isFinishing);

        // Reopening the class's student list and taking option 3 of the first row's menu leads to
        // that student's cards.
        FragmentHolderActivity holder = openStudentList(1);
        FragmentHolderActivity cards = open(FragmentHolderActivity.class, more(holder, holder.findViewById(R.id.mRecyclerView), 0, 3));
        assertEquals("Cards", cards.getSupportActionBar().getTitle());
        // Each card is one line of the text view; the test expects three cards, with the one just
        // issued on the first line and still pending.
        String[] lines = textOf(cards, R.id.txtPreviousWarningCard).split("\n");
        assertEquals(3, lines.length);
        assertTrue(lines[0].endsWith(" Warning card to Riya Sharma (6-A) by Kiran Rao: Talked during the test. (Pending)"));
    }

    @Test
    public void anAdminPicksSeveralStudentsAndTheListClosesOnceTheyHaveTheirCards() {
        // Teacher id 99 is unknown, so the screen reports it by toast; the test moves on without
        // using that screen.
        signIn("admin");
        openCardList(99, "W", true);
        idleUntil(() -> "Teacher not found.".equals(ShadowToast.getTextOfLatestToast()));

        StudentWarningCardListActivity students = openCardList(12, "W", true);
        RecyclerView list = students.findViewById(R.id.recyclerStudent);
        View buttons = students.findViewById(R.id.layoutButtons);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // With is_admin true the rows carry checkboxes, and checking one reveals the proceed and
        // cancel buttons.
        tap(students, list, 0, R.id.checkStudent);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        // Cancel clears the selection and hides the buttons again, so both rows are checked afresh
        // before proceeding.
        students.findViewById(R.id.btnCancel).performClick();
        assertEquals(View.GONE, buttons.getVisibility());
        tap(students, list, 0, R.id.checkStudent);
        tap(students, list, 1, R.id.checkStudent);
        // Proceed starts the multi-student form for result with request code 101, hosted by
        // FragmentHolderActivity under the new-card fragment's tag.
        students.findViewById(R.id.btnProceed).performClick();
        ShadowActivity.IntentForResult proceed = shadowOf(students).getNextStartedActivityForResult();
        assertEquals(101, proceed.requestCode);
        assertEquals(NewWarningCardFragment.TAG, proceed.intent.getStringExtra(X + "frag_tag"));

        FragmentHolderActivity form = open(FragmentHolderActivity.class, proceed.intent);
        // The form names every checked student, joined by a comma and a space in row order.
        assertEquals("Riya Sharma, Arjun Nair", textOf(form, R.id.txtNewWarningCard));
        ((EditText) form.findViewById(R.id.edtReason)).setText("No lab coat.");
        form.findViewById(R.id.btnIssue).performClick();
        idleUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The list finishes once the form's RESULT_OK for request 101 is handed back to it.
        shadowOf(students).receiveResult(proceed.intent, Activity.RESULT_OK, null);
        assertTrue(students.isFinishing());

        // The given-cards screen for teacher 12 is opened directly with its fragment tag, card
        // type W and a Teacher caller.
        FragmentHolderActivity given = open(FragmentHolderActivity.class, new Intent()
                .putExtra(X + "frag_tag", PreviousWarningCardFragment.EXTRA_PREVIOUS_WARNING_CARD).putExtra(X + "card_type", "W")
                .putExtra(X + "TEACHER_ID", "12").putExtra(X + "CALL_FROM", "Teacher"));
        assertEquals("Warning Cards", given.getSupportActionBar().getTitle());
        String[] lines = textOf(given, R.id.txtPreviousWarningCard).split("\n");
        // Two cards are listed for this teacher; the second line ends with the card just issued to
        // the first checked student.
        assertEquals(2, lines.length);
        assertTrue(lines[1].endsWith(" Warning card to Riya Sharma (6-A) by Neha Mehta: No lab coat. (Pending)"));
    }

    /** The card list as a period's card option opens it for class 6-A. */
    private static StudentWarningCardListActivity openCardList(int teacherId, String cardType, boolean admin) {
        // SUBID is 1 for teacher 11 and 2 for any other id, so teachers 12 and 99 both get subject
        // 2; the class id is always 1.
        return open(StudentWarningCardListActivity.class, new Intent().putExtra(X + "TEACHER_ID", teacherId).putExtra(X + "SUBID", teacherId == 11 ? 1 : 2)
                .putExtra(X + "CLASS_ID", 1).putExtra(X + "card_type", cardType).putExtra(X + "is_admin", admin));
    }
}
