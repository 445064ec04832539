/*
 * Checks the router for push notifications: for each notice type, the screen it starts and the ids
 * it passes on, or that it starts nothing.
 */
package com.welvemex.notification;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationDetailActivityTest extends NotificationTest {

    @Test
    public void aPushOpensTheScreenOfItsTypeWithItsIdsAndTheRouterAlwaysFinishes() {
        signIn("admin");
        // The format fills in ID, NOTICE_TYPE and STUDENT_ID as strings. CLASS_ID is always "1"
        // and extra_activity_from is always null.
        String ids = "CLASS_ID=\"1\", ID=\"%s\", NOTICE_TYPE=\"%s\", STUDENT_ID=\"%s\", extra_activity_from=null";
        assertEquals("NotificationViewActivity {" + String.format(ids, "1", "Notice", "101") + "}", describe(push("Notice", "1", "101")));
        assertEquals("NotificationViewActivity {" + String.format(ids, "1", "work", "101") + "}", describe(push("work", "1", "101")));
        assertEquals("AdminWaningCardActivity {" + String.format(ids, "3", "WCardApproval", "102") + "}", describe(push("WCardApproval", "3", "102")));
        // WCardParent goes to the warning-card list in FragmentHolderActivity, which adds
        // CALL_FROM "Dashboard" and the frag_tag.
        assertEquals("FragmentHolderActivity {CALL_FROM=\"Dashboard\", " + String.format(ids, "1", "WCardParent", "101")
                + ", frag_tag=\"PreviousWarningCardFragment\"}", describe(push("WCardParent", "1", "101")));
        assertEquals("AdminNoteDetailActivity {" + String.format(ids, "1", "ParentNoteComment", "101") + "}", describe(push("ParentNoteComment", "1", "101")));
        assertEquals("OutpassActivity {" + String.format(ids, "2", "Outpass", "101") + "}", describe(push("Outpass", "2", "101")));
        // A type with no route, and a push with no values at all, both start nothing.
        assertEquals("nothing", describe(push("FeeReminder", "1", "101")));
        assertEquals("nothing", describe(push(null, null, null)));
    }
}
