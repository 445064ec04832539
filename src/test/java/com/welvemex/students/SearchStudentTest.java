/*
 * Exercises student search from the dashboard: a name typed into the box and sent with the
 * keyboard's search key loads matching students asynchronously, and their rows lead to messaging,
 * calling and a profile editor whose saved change the search shows on return. The admin searches
 * across classes, while the two teachers in the second test get different result counts for the
 * same letter. The find helper is the only way text reaches the search here, always followed by
 * the search key.
 */
package com.welvemex.students;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.R;
import com.welvemex.ui.ProfileActivityNew;
import com.welvemex.ui.SearchStudentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Student search (SearchStudentActivity) from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class SearchStudentTest extends StudentsTest {

    @Test
    public void adminSearchesByNameActsOnTheResultAndSeesTheProfilesChange() {
        SearchStudentActivity search = open(SearchStudentActivity.class, clickEntry(signIn("admin"), "Student Search"));
        assertEquals("Student Search", search.getSupportActionBar().getTitle());
        EditText box = search.findViewById(R.id.edtSearch);
        RecyclerView list = search.findViewById(R.id.recyclerSearchStudent);
        // Searching with an empty box is refused at once by a toast, with no wait.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter name to search.", ShadowToast.getTextOfLatestToast());

        // The upper-case query still finds the one matching student, so matching ignores case.
        find(box, "ZOYA");
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("7-B", ((TextView) row(list, 0).findViewById(R.id.txtClassName)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Tapping the contact number starts a message intent to that number, not a call.
        Intent message = tap(search, list, 0, R.id.txt_contactNumber);
        assertEquals("smsto:9810000022", message.getDataString());

        // Clicking the row starts the profile for result with request code 200; the result is
        // handed back by hand below.
        row(list, 0).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(200, forResult.requestCode);
        ProfileActivityNew profile = open(ProfileActivityNew.class, forResult.intent);
        assertTrue(textOf(profile, R.id.txtProfile).contains("Class 7-B, roll no 1"));
        EditText phone = profile.findViewById(R.id.edtPhone);
        assertEquals("9810000022", phone.getText().toString());
        // A five-digit number is refused by a toast and the profile stays open; a ten-digit number
        // saves and finishes with RESULT_OK.
        phone.setText("12345");
        profile.findViewById(R.id.btnSave).performClick();
        idleUntil(() -> "Enter a phone number of ten digits.".equals(ShadowToast.getTextOfLatestToast()));
        phone.setText("9820000099");
        profile.findViewById(R.id.btnSave).performClick();
        idleUntil(profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        // Handing RESULT_OK back makes the search run again, so the row's number changes once the
        // new answer lands.
        shadowOf(search).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        idleUntil(() -> list.getAdapter().getItemCount() == 1
                && ((TextView) row(list, 0).findViewById(R.id.txt_contactNumber)).getText().toString().equals("9820000099"));

        // A name with no match shows the no-record view and a toast and leaves the list empty.
        find(box, "nobody");
        idleUntil(() -> search.findViewById(R.id.relative_no_record).getVisibility() == View.VISIBLE);
        assertEquals("No record found.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        // The clear icon empties the box and then hides itself.
        search.findViewById(R.id.imageView).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.imageView).getVisibility());
    }

    @Test
    public void aTeacherFindsOnlyTheirClassesAndCallAsksForThePermissionThenCalls() {
        SearchStudentActivity search = open(SearchStudentActivity.class, clickEntry(signIn("t.mehta"), "Student Search"));
        RecyclerView list = search.findViewById(R.id.recyclerSearchStudent);
        // A one-letter query matches inside names; this teacher gets three students, in this
        // order.
        find(search.findViewById(R.id.edtSearch), "a");
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Riya Sharma", "Arjun Nair", "Zoya Khan"), names(list));

        // Option 6 without the call permission asks for it; Robolectric records the request as a
        // started intent with this action, and the request code is 4.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", more(search, list, 2, 6).getAction());
        assertEquals(4, shadowOf(search).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is delivered by hand, and the looper runs one second ahead so the call it
        // triggers gets started.
        search.onRequestPermissionsResult(4, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent call = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9810000022", call.getDataString());

        // Signing in as the other teacher and searching the same letter yields four students.
        search = open(SearchStudentActivity.class, clickEntry(signIn("t.rao"), "Student Search"));
        RecyclerView all = search.findViewById(R.id.recyclerSearchStudent);
        find(search.findViewById(R.id.edtSearch), "a");
        idleUntil(() -> all.getAdapter().getItemCount() == 4);
    }

    /** Types the name and presses the keyboard's search key. */
    private static void find(EditText box, String name) {
        box.setText(name);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
