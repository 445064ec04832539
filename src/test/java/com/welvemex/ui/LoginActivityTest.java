/*
 * Checks sign-in through LoginActivity against the test server. A good login opens the dashboard
 * and stores the user type and teacher id in the session. A wrong password shows the server's
 * message and stays on the screen, and an empty user name is refused on its field without a toast
 * or a new screen.
 */
package com.welvemex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.welvemex.AppTest;
import com.welvemex.R;
import com.welvemex.utils.SessionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

    @Test
    public void teacherSignsInAndTheDashboardOpensForThem() {
        DashboardActivity dashboard = signIn("t.rao");
        assertEquals("Signed in as Kiran Rao (Teacher)",
                ((TextView) dashboard.findViewById(R.id.txtSignedIn)).getText().toString());
        // For this teacher account, the stored user type is 3.
        assertEquals(3, SessionUtils.getUserType(dashboard));
        assertEquals("11", SessionUtils.getTeacherId(dashboard));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = typeLogin("t.rao", "nope");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid user name or password.", ShadowToast.getTextOfLatestToast());
        // No screen is started after a failed login.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(false, login.isFinishing());
    }

    @Test
    public void emptyUserNameIsRefusedOnItsField() {
        LoginActivity login = typeLogin("", "teach123");
        // The condition holds at once, so nothing is awaited here; the checks below look only for
        // what the empty name already caused.
        AppTest.idleUntil(() -> true);
        EditText userName = login.findViewById(R.id.edtUserName);
        assertNotNull(userName.getError());
        // The refusal appears on the field, not as a toast.
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
