/*
 * Checks, under Robolectric so that Android types such as Context and RecyclerView run on the JVM,
 * four helpers the screens use. It covers DateUtils turning date strings from one pattern into
 * another, Gson with BooleanTypeAdapter reading numbers and strings as booleans,
 * EndlessScrollListener deciding when to ask for the next page, and AppUtils judging a date
 * against the session that SessionUtils stored. Each test builds its own inputs. The paging test
 * drives the listener through a FakeLayout whose row count and last visible row it sets by hand.
 * The session test must save a user with SessionStart and SessionEnd before it asks AppUtils
 * anything.
 */
package com.welvemex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.welvemex.adapter.BooleanTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules the screens rest on: dates, the server's booleans, paging and the academic session. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void datesConvertBetweenTheServersAndTheScreensForms() {
        assertEquals("Dec 05, 2026", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", "12/05/2026 14:30:00", "MMM dd, yyyy"));
        // The test expects the same moment in two shapes: 14:30 given with the 24-hour HH comes
        // back through hh and a as 02:30PM, and the seconds are dropped.
        assertEquals("Dec 05 2026 02:30PM",
                DateUtils.convertDateTime("MM/dd/yyyy HH:mm:ss", "12/05/2026 14:30:00", "MMM dd yyyy hh:mma"));
        // A round trip: text in the screen's form is parsed, then formatted back into the server's
        // MM/dd/yyyy form.
        assertEquals("12/05/2026", DateUtils.format("MM/dd/yyyy", DateUtils.parse("MMM dd, yyyy", "Dec 05, 2026")));
        DateUtils.ParsedDate date = DateUtils.parseDate("MM/dd/yyyy", "12/05/2026");
        // ParsedDate is expected to give the same number from getTime and toMillis, so either can
        // feed formatDate.
        assertEquals(date.getTime(), date.toMillis());
        assertEquals("Dec 05, 2026", DateUtils.formatDate("MMM dd, yyyy", date.toMillis()));
        // Text in another form is not a date: parsing gives null, converting leaves it as it is.
        assertNull(DateUtils.parse("MM/dd/yyyy", "tomorrow"));
        assertEquals("tomorrow", DateUtils.convertDate("MM/dd/yyyy", "tomorrow", "MMM dd, yyyy"));
    }

    /**
     * Each field is named for the JSON form it gets below. All are primitive boolean, so the
     * adapter registered for boolean.class reads every one of them.
     */
    static class Flags {
        boolean number;
        boolean text;
        boolean zero;
        boolean yes;
        boolean plain;
        boolean missing;
    }

    @Test
    public void theServersBooleansAreReadInEachForm() {
        Gson gson = new GsonBuilder().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
        Flags flags = gson.fromJson(
                "{\"number\":1,\"text\":\"True\",\"zero\":0,\"yes\":\"yes\",\"plain\":true,\"missing\":null}", Flags.class);
        // Expected readings: 1, "True", "yes" and true give true; 0 and a JSON null give false.
        assertTrue(flags.number);
        assertTrue(flags.text);
        assertFalse(flags.zero);
        assertTrue(flags.yes);
        assertTrue(flags.plain);
        assertFalse(flags.missing);
        // A zero held in a string must read false, just like the number 0.
        assertFalse(gson.fromJson("{\"text\":\"0\"}", Flags.class).text);
    }

    /** A list of a set length, with its last row on screen set by the test. */
    static class FakeLayout extends LinearLayoutManager {
        /**
         * Plain fields that the test writes between scroll calls; the listener sees them only
         * through the two overrides below.
         */
        int count;
        int lastVisible;

        FakeLayout(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public int findLastVisibleItemPosition() {
            return lastVisible;
        }
    }

    @Test
    public void theNextPageIsAskedForOnceEachTimeTheEndIsNear() {
        Context context = RuntimeEnvironment.getApplication();
        FakeLayout layout = new FakeLayout(context);
        List<Integer> pages = new ArrayList<>();
        EndlessScrollListener listener = new EndlessScrollListener(layout) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                pages.add(page);
            }
        };
        // The list has no adapter and no layout of its own, so every count the listener acts on
        // must come from the FakeLayout given to its constructor.
        RecyclerView list = new RecyclerView(context);
        layout.count = 20;
        layout.lastVisible = 10;
        // With 20 rows, row 10 on screen is not near the end, but row 16 is. The test pins only
        // these two points, not the exact threshold.
        listener.onScrolled(list, 0, 10);
        assertTrue(pages.isEmpty());
        layout.lastVisible = 16;
        listener.onScrolled(list, 0, 10);
        // The repeated scroll, with no new rows loaded, must not ask for page 1 a second time.
        listener.onScrolled(list, 0, 10);
        assertEquals(List.of(1), pages);
        // Scrolling up never asks; a grown list asks again near its new end.
        layout.count = 40;
        // A negative dy is an upward scroll. Growing the list to 40 rows here must not by itself
        // ask for a page.
        listener.onScrolled(list, 0, -10);
        layout.lastVisible = 36;
        listener.onScrolled(list, 0, 10);
        assertEquals(List.of(1, 2), pages);
        // A list cleared for a reload starts again from page 1.
        layout.count = 10;
        layout.lastVisible = 9;
        // The count falling from 40 to 10 is what marks the reload in this test.
        listener.onScrolled(list, 0, 10);
        assertEquals(List.of(1, 2, 1), pages);
    }

    @Test
    public void theTimetableIsOnlyForDaysOfTheAcademicSession() {
        Context context = RuntimeEnvironment.getApplication();
        SessionUtils.setBaseUrl(context, "http://127.0.0.1/");
        JsonObject user = new JsonObject();
        user.addProperty("SessionStart", "04/01/2026");
        user.addProperty("SessionEnd", "03/31/2027");
        SessionUtils.saveUser(context, "token", user);
        // Both bounds count as in session: the first and the last day are accepted, while the day
        // before the start and the day after the end are refused.
        assertTrue(AppUtils.isInSession(DateUtils.parse("MM/dd/yyyy", "04/01/2026"), context));
        assertTrue(AppUtils.isInSession(DateUtils.parse("MM/dd/yyyy", "03/31/2027"), context));
        assertFalse(AppUtils.isInSession(DateUtils.parse("MM/dd/yyyy", "03/31/2026"), context));
        assertFalse(AppUtils.isInSession(DateUtils.parse("MM/dd/yyyy", "04/01/2027"), context));
    }
}
