/*
 * Checks the change-password form reached from Settings. A correct old password stores the new one
 * on the server, and after that only the new one signs in. Empty fields, a differing confirm and a
 * wrong old password are each refused. submit fills all three fields and clears their errors
 * before each tap, so one form can be reused across refusals, and returns the first field showing
 * an error. The form's own checks show field errors without a toast, while a wrong old password
 * comes back as a toast.
 */
package com.welvemex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.welvemex.AppTest;
import com.welvemex.R;
import com.welvemex.ui.ChangePasswordActivity;
import com.welvemex.ui.DashboardActivity;
import com.welvemex.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest extends AppTest {

    private ChangePasswordActivity openForm(String userName) {
        SettingsActivity settings = open(SettingsActivity.class, clickEntry(signIn(userName), "Settings"));
        settings.findViewById(R.id.txtChangePwd).performClick();
        // Idling the main looper lets the click's work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return open(ChangePasswordActivity.class, shadowOf(settings).getNextStartedActivity());
    }

    /** Fills in the form, taps change, and returns the field that shows an error, if any. */
    private static EditText submit(ChangePasswordActivity form, String old, String newPassword, String confirm) {
        // This order decides which field submit returns when several show errors: old, then new,
        // then confirm.
        int[] ids = {R.id.edtOldPwd, R.id.edtNewPwd, R.id.edtConfirmPwd};
        String[] values = {old, newPassword, confirm};
        for (int i = 0; i < ids.length; i++) {
            EditText field = form.findViewById(ids[i]);
            field.setText(values[i]);
            // Errors left from the previous submit are cleared so they are not read as this one's.
            field.setError(null);
        }
        form.findViewById(R.id.btnChangePwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : ids) {
            if (((EditText) form.findViewById(id)).getError() != null) {
                return form.findViewById(id);
            }
        }
        // null means no field shows an error, as when the form's checks pass and the server
        // decides.
        return null;
    }

    @Test
    public void newPasswordIsStoredAndSigningInTakesItNotTheOld() {
        // The parent changes the password; then the old password fails to sign in and the new one
        // reaches the dashboard.
        ChangePasswordActivity form = openForm("p.sharma");
        submit(form, "parent123", "riya2026", "riya2026");
        idleUntil(form::isFinishing);
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());

        typeLogin("p.sharma", "parent123");
        // Waiting for a count of 2 separates the login refusal from the earlier success toast.
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Invalid user name or password.", ShadowToast.getTextOfLatestToast());

        ShadowActivity login = shadowOf(typeLogin("p.sharma", "riya2026"));
        Intent[] next = new Intent[1];
        // Sign-in finishes asynchronously, so the test polls for the started intent, held in a
        // one-slot array for the lambda.
        idleUntil(() -> (next[0] = login.getNextStartedActivity()) != null);
        assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());
        // The server holds the new password, not just the form.
        assertEquals("riya2026", server.passwordOf("p.sharma"));
    }

    @Test
    public void emptyFieldsDifferingConfirmAndWrongOldPasswordAreRefused() {
        ChangePasswordActivity form = openForm("t.mehta");
        // An empty old password flags the old field. New fields made only of spaces flag the new
        // field, so whitespace counts as empty.
        assertEquals(R.id.edtOldPwd, submit(form, "", "new1", "new1").getId());
        assertEquals(R.id.edtNewPwd, submit(form, "teach456", "   ", "   ").getId());
        // A confirm that differs puts the mismatch error on the returned field, and none of these
        // three refusals shows a toast.
        assertEquals("The passwords do not match.", submit(form, "teach456", "new1", "new2").getError().toString());
        assertEquals(0, ShadowToast.shownToastCount());

        // A wrong old password passes the form's checks, so no field error shows. The server
        // refuses it with a toast, the form stays open and the stored password is unchanged.
        assertEquals(null, submit(form, "teach999", "new1", "new1"));
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("The old password is wrong.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals("teach456", server.passwordOf("t.mehta"));
    }
}
