/*
 * Drives screens the way a user would, under Robolectric: it idles the main looper, lays windows
 * out at a fixed phone size, reads row text, and taps rows, dialog items, popup menu items and
 * date picker buttons. Each tap that may start a screen returns the next started intent, or null
 * if none was started. RecyclerView rows are found through the layout manager after layout, so
 * only rows that fit in the 1080 by 2200 window can be read or tapped. Plain ListViews are clicked
 * through their adapters and need no layout.
 */
package com.welvemex.timetable;

import static com.welvemex.AppTest.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.welvemex.R;
import com.welvemex.ui.ClassListActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

/** What the timetable tests do on screen: grids, rows, the week strip, dialogs, menus and the date picker. */
final class Ui {
    /** The class grid of the intent, once its classes are there. */
    static ClassListActivity grid(Intent intent) {
        // setup() takes the activity through create, start and resume before the grid is read.
        ClassListActivity grid = Robolectric.buildActivity(ClassListActivity.class, intent).setup().get();
        // The condition needs at least one class tile; the adapter is expected to be set already.
        idleUntil(() -> ((RecyclerView) grid.findViewById(R.id.recyclerPreviousWork)).getAdapter().getItemCount() > 0);
        return grid;
    }

    /** Taps the grid's class ("6-A"); returns the screen it starts. */
    static Intent tapClass(ClassListActivity grid, String name) {
        RecyclerView tiles = grid.findViewById(R.id.recyclerPreviousWork);
        // A name not on the grid gives index -1, for which findViewByPosition returns null, so the
        // tap throws.
        return tap(grid, tiles, texts(grid, tiles, R.id.txtClassName).indexOf(name), 0);
    }

    static List<String> texts(Activity screen, RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is fetched through row(), which lays the screen out again before every
            // read.
            texts.add(((TextView) row(screen, list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Lays the screen out as on a phone; returns the list's row (without a list, the screen). */
    static View row(Activity screen, RecyclerView list, int position) {
        // Runs pending main-looper work first so that adapter updates are bound before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        // Exact specs force a phone-sized window; without a measure and layout, the layout manager
        // would have no row views to return.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2200);
        // findViewByPosition returns null for a position that is not laid out.
        return list == null ? root : list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps view id of a row (0: the row); returns the screen that starts, if any. */
    static Intent tap(Activity screen, RecyclerView list, int position, int id) {
        View row = row(screen, list, position);
        (id == 0 ? row : row.findViewById(id)).performClick();
        return started(screen);
    }

    static Intent started(Activity screen) {
        // Clicks may post their work; idling lets any startActivity run before the next started
        // intent is taken.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when nothing was started; each intent is returned only once.
        return shadowOf(screen).getNextStartedActivity();
    }

    static void tapDay(Activity screen, RecyclerView strip, String day) {
        List<String> days = texts(screen, strip, R.id.txtDate);
        for (int i = 0; i < days.size(); i++) {
            // Matches by prefix, so "Sat" finds a label that begins with it; every matching day is
            // tapped.
            if (days.get(i).startsWith(day)) {
                tap(screen, strip, i, 0);
            }
        }
    }

    static List<String> dialogItems(FragmentActivity screen) {
        ListView list = dialogList(screen);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are read by toString, so they compare with the plain labels the dialog shows.
            items.add(list.getAdapter().getItem(i).toString());
        }
        return items;
    }

    /** Taps the item of the list dialog shown; returns the screen that starts, if any. */
    static Intent pick(FragmentActivity screen, String item) {
        // An item that is not listed gives index -1.
        click(dialogList(screen), dialogItems(screen).indexOf(item));
        return started(screen);
    }

    /** The field ("title" or "subtitle") of each record that a plain screen lists. */
    static List<String> records(Activity screen, String field) {
        ListView list = screen.findViewById(android.R.id.list);
        idleUntil(() -> list.getAdapter() != null);
        List<String> records = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item is taken to be a map keyed by field name; a missing field throws on
            // toString.
            records.add(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get(field).toString());
        }
        return records;
    }

    /** Taps the list's item once the list is there (a plain screen's list comes with the server's answer). */
    static void click(ListView list, int position) {
        idleUntil(() -> list.getAdapter() != null);
        // Builds a fresh row view for the click; position is also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static ListView dialogList(FragmentActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        // Only the latest dialog is used, and it must be an androidx AlertDialog with a list.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** Chooses the item of the popup menu shown; returns the screen that starts. */
    static Intent menu(Activity screen, String title) {
        // Uses the latest popup menu; every item with a matching title is run.
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
        return started(screen);
    }

    /** Taps the date label, picks the date (month from 0) in the picker (tag) and taps OK. */
    static void pickDate(FragmentActivity screen, int label, String tag, int year, int month, int day) {
        screen.findViewById(label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker shows as a fragment under the tag; the idle above commits it so it can be
        // found.
        DatePickerDialog picker = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag(tag);
        // Sets the date directly in the picker's calendar; the month counts from 0.
        picker.onDayOfMonthSelected(year, month, day);
        // OK sends the picked date to the screen's listener, which may change the label or show a
        // toast.
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
