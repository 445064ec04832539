/*
 * Shows a teacher's timetable for one selected day, plus a strip of that day's week for switching
 * days. onCreate wires the views, sets today's date, then loadTimetable fetches all entries once
 * and stores them in timetableEntries. A successful response calls loadWeekDays, which builds the
 * seven-day strip and calls filterByDay to list that day's entries sorted by start time. The date
 * picker and taps on the strip only re-filter the stored list and never fetch again. Each date
 * change sets the displayed date text and isToday, and the screens launched from a row or from the
 * options dialog receive both as extras.
 */
package com.welvemex.ui;

import android.annotation.SuppressLint;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvemex.Fragment.StudentListFragment;
import com.welvemex.R;
import com.welvemex.adapter.AdapterHorizontalList;
import com.welvemex.adapter.BooleanTypeAdapter;
import com.welvemex.adapter.TimetableAdapter;
import com.welvemex.api.ApiClient;
import com.welvemex.dialog.TeacherTimetableDialog;
import com.welvemex.model.DayItem;
import com.welvemex.model.MenuEntry;
import com.welvemex.model.TimetableEntry;
import com.welvemex.ui.widget.LegendDialog;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.DateUtils;
import com.welvemex.utils.LoadingDialog;
import com.welvemex.utils.SessionUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import com.welvemex.utils.NetworkUtils;
import com.welvemex.base.BaseActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

/**
 * Every day-switch path works from the single list loaded in loadTimetable, so data for another
 * teacher or a refresh needs a new call to loadTimetable.
 */
public class TimeTableActivity extends BaseActivity {
    @BindView(R.id.rv_day_time)
    RecyclerView mRecyclerViewTime;

    @BindView(R.id.rv_time)
    RecyclerView mRecyclerView;

    @BindView(R.id.txt_date)
    TextView mTxtDate;

    @BindView(R.id.txt_empty)
    TextView mTxtEmpty;

    /**
     * Holds every entry from the server across all weekdays. It stays null until a response with a
     * non-null TimeTableData array arrives, and filterByDay treats null and empty the same way.
     */
    private ArrayList<TimetableEntry> timetableEntries;

    /**
     * True when the displayed date is today or earlier. It goes out as the DATE extra, and for
     * user type 1 the attendance actions set it to true, where it stays until the next date change
     * recomputes it.
     */
    boolean isToday = false;

    private TimetableAdapter timetableAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Seeds the date picker and keeps the last picked year, month and day, so reopening the picker
     * starts on the previous choice.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Comes from the TEACHER_ID extra, so it is 0 when the extras lack that key. The request sends
     * it only for user type 1.
     */
    int teacherId;
    /**
     * Set once in onCreate to today at midnight and read only by the first loadWeekDays after the
     * response; later date changes pass their own Date instead.
     */
    private Date selectedDate;
    String todayText;
    /**
     * Today parsed from the "MMM dd, yyyy" text, so its time is midnight and it can be compared
     * with other dates parsed the same way.
     */
    Date initialDate = null;

    /**
     * Rebuilds the list for one weekday name such as "Mon". An entry matches when its day text,
     * cut to at most three characters, occurs inside selectedDay: "Monday" becomes "Mon" and
     * matches "Mon"; "Tu" stays "Tu" and matches "Tue".
     */
    private void filterByDay(String selectedDay) {
        ArrayList<TimetableEntry> timetableEntryListFiltered = new ArrayList<>();
        // Clearing first means the previous day's rows disappear even when nothing below is added.
        if(timetableAdapter!=null) {
            timetableAdapter.clear();
            timetableAdapter.notifyDataSetChanged();
        }
        // With no stored entries the adapter stays empty and only the check at the end runs, which
        // shows the empty label.
        if (timetableEntries != null && timetableEntries.size() > 0) {
            for (int i = 0; i < timetableEntries.size(); i++) {
                String day = timetableEntries.get(i).getDay();
                // Logs each entry's three-character prefix at error level while matching.
                Log.e("TimetableActivity", "" + day.substring(0, Math.min(day.length(), 3)));
                if (selectedDay.contains(day.substring(0, Math.min(day.length(), 3)))) {
                    timetableEntryListFiltered.add(timetableEntries.get(i));
                }
            }

            // Orders the rows by the natural compareTo of getStartTime. When either entry has a
            // null period the pair counts as equal, and Collections.sort is stable, so such rows
            // keep their server order relative to each other.
            Collections.sort(timetableEntryListFiltered, new Comparator<TimetableEntry>() {
                @Override
                public int compare(TimetableEntry t1, TimetableEntry t2) {
                    if ((t1.getPeriod() != null) &&
                            (t2.getPeriod() != null)) {
                        return t1.getStartTime().
                                compareTo(t2.getStartTime());
                    }
                    return 0;
                }
            });

            // The adapter receives the new filtered list. The empty label is hidden here and shown
            // again just below if no entry matched.
            timetableAdapter.setItems(timetableEntryListFiltered);
            timetableAdapter.notifyDataSetChanged();
            mTxtEmpty.setVisibility(View.GONE);
        }
        // Covers both the no-data case and a day that simply has no periods.
        if (timetableEntryListFiltered.size() == 0) {
            mTxtEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts DbCon and TeacherId to the timetable service with the saved token, asynchronously. For
     * user type 1 the id comes from the launching intent; any other type sends the session's own
     * teacher id.
     */
    private void loadTimetable() {
        JsonObject requestObject = new JsonObject();

        requestObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        if (SessionUtils.getUserType(this) == 1) {
            requestObject.addProperty("TeacherId", teacherId);
        } else {
            requestObject.addProperty("TeacherId", SessionUtils.getTeacherId(this));
        }
        // Retrofit runs enqueue callbacks on the Android main thread, so the callbacks below touch
        // views directly.
        Call<JsonObject> call = ApiClient.getInstance(this).getService().getTimeTable(AppUtils.getToken(this), requestObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Status is compared case-insensitively. Any other status shows the server's
                    // Message in a toast and leaves the list unchanged.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null TimeTableData leaves timetableEntries, the strip and the
                        // empty label as they were, so the screen stays blank without the empty
                        // text.
                        if (!response.body().get("TimeTableData").isJsonNull()) {
                            JsonArray timetableArray = response.body().getAsJsonArray("TimeTableData");

                            // Lenient parsing plus BooleanTypeAdapter for primitive boolean fields
                            // lets entries carry booleans in whatever form that adapter accepts.
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();

                            // The list is replaced, not appended to, so a repeated load never
                            // duplicates entries.
                            timetableEntries = new ArrayList<>();
                            if (timetableArray.size() > 0) {
                                for (int i = 0; i < timetableArray.size(); i++) {
                                    TimetableEntry timetableEntry = gson.fromJson(timetableArray.get(i).getAsJsonObject(), TimetableEntry.class);

                                    timetableEntries.add(timetableEntry);
                                }

                                // Only a non-empty result builds the day strip; loadWeekDays then
                                // filters for selectedDate, which is today on first load.
                                loadWeekDays(TimeTableActivity.this, selectedDate);
                            } else {
                                // An empty array shows the empty label and builds no strip, so no
                                // day can be picked from the strip.
                                mTxtEmpty.setVisibility(View.VISIBLE);
                            }
                        }


                    } else {
                        Toast.makeText(TimeTableActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TimeTableActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                // The dialog is dismissed after every onResponse path, whether it succeeded or
                // not, and again in onFailure.
                if (loadingDialog != null) {
                    loadingDialog.dismissSafely(TimeTableActivity.this);
                }
            }

            // Covers transport errors such as no connection or a timeout, which never reach
            // onResponse.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(TimeTableActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismissSafely(TimeTableActivity.this);
                }
            }
        });
    }

    /**
     * Opens the per-entry menu, passing the entry's menu options to TeacherTimetableDialog. The
     * listener maps menu ids 1–8 and 10 to screens; any other id leaves intent null, so nothing
     * starts.
     */
    private void showOptionsDialog(final TimetableEntry entry) {
        int menuOptions = entry.getMenuOptions();

        FragmentManager fm = getSupportFragmentManager();
        TeacherTimetableDialog optionsDialog = new TeacherTimetableDialog(this, menuOptions, new TeacherTimetableDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int menuId) {
                // Extras arrive two ways: most cases fill the Bundle b, while cases 6, 7 and 10
                // put values on the intent directly. Both end on the same intent because b is
                // merged at the end.
                Intent intent = null;
                Bundle b = new Bundle();
                switch (menuId) {
                    case 1:
                        intent = new Intent(TimeTableActivity.this, AttendanceActivity.class);
                        b.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        b.putString("welvemex.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        b.putString("welvemex.intent.extra.CLASS_NAME", entry.getClassName());
                        b.putInt("welvemex.intent.extra.CLASS_ID", entry.getClassId());
                        b.putString("welvemex.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));

                        // Admin users (type 1) may take attendance for any date, so isToday is
                        // forced true. This changes the field itself, so later launches also see
                        // true until the date changes.
                        if(SessionUtils.getUserType(TimeTableActivity.this)==1)
                            isToday=true;

                        b.putBoolean("welvemex.intent.extra.DATE", isToday);
                        // For attendance this key is a boolean: false for user type 1 and true for
                        // everyone else.
                        if (SessionUtils.getUserType(TimeTableActivity.this) == 1)
                            b.putBoolean("extra_activity_from", false);
                        else
                            b.putBoolean("extra_activity_from", true);

                        b.putString("welvemex.intent.extra.CALL_FROM", "Dashboard");

                        break;
                    case 3:
                        intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                        b.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        b.putInt("welvemex.intent.extra.CLASS_ID", entry.getClassId());
                        b.putString("welvemex.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        b.putString("welvemex.intent.extra.CLASS_NAME", entry.getClassName());
                        b.putString("welvemex.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        b.putString("welvemex.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        b.putString("welvemex.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                        b.putBoolean(AppUtils.IS_CLASS_TEACHER, entry.isClassTeacher());
                        // A Bundle keeps one value per key, so extra_activity_from ends as
                        // "AdminTeacherNotice", and the two DATE lines below leave a single
                        // isToday value.
                        b.putString("extra_activity_from", "AdminTeacher");
                        b.putString("extra_activity_from", "AdminTeacherNotice");
                        b.putBoolean("welvemex.intent.extra.DATE", isToday);
                        b.putBoolean("welvemex.intent.extra.DATE", isToday);
                        break;
                    case 2:
                        intent = new Intent(TimeTableActivity.this, HomeworkTabActivity.class);
                        b.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        b.putInt("welvemex.intent.extra.CLASS_ID", entry.getClassId());
                        b.putString("welvemex.intent.extra.CLASS_NAME", entry.getClassName());
                        // The homework screen receives SUBID as an int, while the attendance and
                        // notice screens get the same key as a String.
                        b.putInt("welvemex.intent.extra.SUBID", entry.getSubjectId());
                        b.putString("welvemex.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        b.putBoolean("welvemex.intent.extra.DATE", isToday);
                        break;
                    case 4:
                        intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                        b.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        b.putInt("welvemex.intent.extra.CLASS_ID", entry.getClassId());
                        // Unlike the other cases, the syllabus screen gets the entry's own teacher
                        // id as an int, not the teacherId field.
                        b.putInt("welvemex.intent.extra.TEACHER_ID", entry.getTeacherId());
                        b.putInt("welvemex.intent.extra.SUBJECT", entry.getSubjectId());
                        b.putString("welvemex.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                        b.putBoolean("welvemex.intent.extra.DATE", isToday);
                        break;
                    case 5:
                        intent = new Intent(TimeTableActivity.this, DiaryActivity.class);
                        b.putInt("welvemex.intent.extra.CLASS_ID", entry.getClassId());
                        b.putString("welvemex.intent.extra.CLASS_NAME", entry.getClassName());
                        b.putInt("welvemex.intent.extra.SUBJECT", entry.getSubjectId());
                        b.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        break;
                    case 6:
                        intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                        // Cases 6 and 7 differ only in card_type: "W" here and "A" below. is_admin
                        // is true just for user type 1.
                        intent.putExtra("welvemex.intent.extra.TEACHER_ID", teacherId);
                        intent.putExtra("welvemex.intent.extra.SUBID", entry.getSubjectId());
                        intent.putExtra("welvemex.intent.extra.CLASS_ID", entry.getClassId());
                        intent.putExtra("welvemex.intent.extra.card_type", "W");
                        if(SessionUtils.getUserType(TimeTableActivity.this)==1)
                            intent.putExtra("welvemex.intent.extra.is_admin",true);
                        else
                            intent.putExtra("welvemex.intent.extra.is_admin",false);
                        break;
                    case 7:
                        intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                        intent.putExtra("welvemex.intent.extra.TEACHER_ID", teacherId);
                        intent.putExtra("welvemex.intent.extra.SUBID", entry.getSubjectId());
                        intent.putExtra("welvemex.intent.extra.CLASS_ID", entry.getClassId());
                        intent.putExtra("welvemex.intent.extra.card_type", "A");
                        if(SessionUtils.getUserType(TimeTableActivity.this)==1)
                            intent.putExtra("welvemex.intent.extra.is_admin",true);
                        else
                            intent.putExtra("welvemex.intent.extra.is_admin",false);
                        break;
                    case 8:
                        intent = new Intent(TimeTableActivity.this, PerformanceTabActivity.class);
                        b.putString("welvemex.intent.extra.SUBJECT", entry.getSubjectName());
                        b.putString("welvemex.intent.extra.CLASS_NAME", entry.getClassName());
                        b.putString("welvemex.intent.extra.CLASS_ID", String.valueOf(entry.getClassId()));
                        b.putString("welvemex.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        b.putString("extra_activity_from", "teacherPerformance");
                        break;

                    // Opens a generic holder activity and names the fragment to show through
                    // frag_tag, with the class and subject for the student list.
                    case 10:
                        intent = new Intent(TimeTableActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("welvemex.intent.extra.frag_tag", StudentListFragment.TAG);
                        intent.putExtra("welvemex.intent.extra.CLASS_ID", entry.getClassId());
                        intent.putExtra("welvemex.intent.extra.SUBID", entry.getSubjectId());
                        intent.putExtra("welvemex.intent.extra.SUBJECT", entry.getSubjectName());
                        intent.putExtra("welvemex.intent.extra.CALL_FROM", "Report");
                        break;
                }

                // An empty b is still merged; a null intent means the id matched no case.
                if (intent != null) {
                    startActivity(intent.putExtras(b));
                }
            }
        });
        optionsDialog.show(fm, "");
    }

    /**
     * Shows a single date picker: any earlier "date_dialog" fragment is removed in the same
     * transaction that shows the new one. The picker opens on the date stored in calendar.
     */
    private void showDatePicker() {
        // Init.start date picker fragment
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        final Fragment prev = getSupportFragmentManager().findFragmentByTag("date_dialog");

        if (prev != null) {
            ft.remove(prev);
        }

        // Back-stack entry lets the back button pop the dialog transaction.
        ft.addToBackStack(null);
        // monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored without
        // adjustment.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.set(Calendar.YEAR, year);
                mCalendar.set(Calendar.MONTH, monthOfYear);
                mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Formatting and parsing again drops the time of day: a pick made at 14:30 becomes
                // 00:00 of that day, so it can be compared with initialDate, which is also
                // midnight.
                String selectedString = DateUtils.format("MMM dd, yyyy", calendar.getTimeInMillis());
                Date parsedDate = DateUtils.parse("MMM dd, yyyy", selectedString);

                // Dates outside the session only show a toast; the text, isToday and strip keep
                // their previous values.
                if (AppUtils.isInSession(parsedDate, TimeTableActivity.this)) {

                    mTxtDate.setText(selectedString);

                    isToday = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
                    // This second assignment decides isToday: true when the picked date equals
                    // today or is before it, false for any future date.
                    isToday = initialDate.equals(DateUtils.parse("MMM dd, yyyy", mTxtDate.getText().toString())) || initialDate.after(DateUtils.parse("MMM dd, yyyy", mTxtDate.getText().toString()));
                    loadWeekDays(TimeTableActivity.this, parsedDate);
                } else {
                    Toast.makeText(TimeTableActivity.this, "Time table is not available for this session.", Toast.LENGTH_SHORT).show();
                }
            }
        },

                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show(ft, "date_dialog");

        // Styling is applied after show.
        AppUtils.applyDatePickerStyle(this, datePickerDialog);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timetable;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife binds the annotated fields to the views of the content view, so it must run
        // after super.onCreate and before any field is used.
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        mRecyclerView.setHasFixedSize(true);
        mRecyclerViewTime.setHasFixedSize(true);

        // The day strip scrolls horizontally; the timetable list gets a vertical manager further
        // down.
        mRecyclerViewTime.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        mTxtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        // Handles taps inside a row: the id of the tapped view picks the action, and img_dot
        // branches again on the position argument.
        timetableAdapter = new TimetableAdapter(new TimetableAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final TimetableEntry entry, int position) {
                // The menu button opens the options dialog; the other actions start their screen.
                Intent intent = null;
                Bundle b = new Bundle();
                switch (view.getId()) {
                    case R.id.img_menu:
                        showOptionsDialog(entry);
                        break;

                    case R.id.img_dot:
                        // Position 1 opens syllabus, 2 notice, 3 diary, 5 and 7 warning cards "W"
                        // and "A", and 6 performance; any other value starts nothing.
                        switch (position) {
                            case 2:
                                intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);

                                b.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                b.putInt("welvemex.intent.extra.CLASS_ID", entry.getClassId());
                                b.putString("welvemex.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                                b.putString("welvemex.intent.extra.CLASS_NAME", entry.getClassName());
                                b.putString("welvemex.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                b.putString("welvemex.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                                b.putString("welvemex.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                                b.putBoolean(AppUtils.IS_CLASS_TEACHER, entry.isClassTeacher());
                                b.putString("extra_activity_from", "AdminTeacher");
                                b.putString("extra_activity_from", "AdminTeacherNotice");
                                break;

                            case 1:
                                intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                                b.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                b.putInt("welvemex.intent.extra.CLASS_ID", entry.getClassId());
                                b.putInt("welvemex.intent.extra.SUBJECT", entry.getSubjectId());
                                b.putString("welvemex.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());

                                break;
                            case 3:

                                intent = new Intent(TimeTableActivity.this, DiaryActivity.class);
                                b.putInt("welvemex.intent.extra.CLASS_ID", entry.getClassId());
                                b.putString("welvemex.intent.extra.CLASS_NAME", entry.getClassName());
                                b.putInt("welvemex.intent.extra.SUBJECT", entry.getSubjectId());
                                b.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                break;

                            case 6:
                                b = new Bundle();
                                intent = new Intent(TimeTableActivity.this, PerformanceTabActivity.class);

                                b.putString("welvemex.intent.extra.SUBJECT", entry.getSubjectName());
                                b.putString("welvemex.intent.extra.CLASS_NAME", entry.getClassName());
                                b.putString("welvemex.intent.extra.CLASS_ID", String.valueOf(entry.getClassId()));
                                b.putString("welvemex.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                b.putString("extra_activity_from", "teacherPerformance");
                                break;

                            case 5:

                                intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                intent.putExtra("welvemex.intent.extra.card_type", "W");
                                intent.putExtra("welvemex.intent.extra.TEACHER_ID", teacherId);

                                break;

                            case 7:

                                intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                intent.putExtra("welvemex.intent.extra.card_type", "A");
                                intent.putExtra("welvemex.intent.extra.TEACHER_ID", teacherId);

                                break;
                        }

                        break;

                    case R.id.btn_attendance:

                        intent = new Intent(TimeTableActivity.this, AttendanceActivity.class);

                        b.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        b.putString("welvemex.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        b.putString("welvemex.intent.extra.CLASS_NAME", entry.getClassName());
                        b.putInt("welvemex.intent.extra.CLASS_ID", entry.getClassId());
                        b.putString("welvemex.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));

                        // Same admin override as in the options dialog: user type 1 always gets
                        // isToday true for attendance.
                        if(SessionUtils.getUserType(TimeTableActivity.this)==1)
                        isToday=true;

                        b.putBoolean("welvemex.intent.extra.DATE", isToday);

                        if (SessionUtils.getUserType(TimeTableActivity.this) == 1)
                            b.putBoolean("extra_activity_from", false);
                        else
                            b.putBoolean("extra_activity_from", true);

                        b.putString("welvemex.intent.extra.CALL_FROM", "Dashboard");

                        break;

                    case R.id.btn_syllabus:
                        intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                        b.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        b.putInt("welvemex.intent.extra.CLASS_ID", entry.getClassId());
                        b.putInt("welvemex.intent.extra.SUBJECT", entry.getSubjectId());
                        b.putString("welvemex.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                        break;

                    case R.id.btn_notice:
                        intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);

                        b.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        b.putInt("welvemex.intent.extra.CLASS_ID", entry.getClassId());
                        b.putString("welvemex.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        b.putString("welvemex.intent.extra.CLASS_NAME", entry.getClassName());
                        b.putString("welvemex.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        b.putString("welvemex.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                        break;
                    case R.id.btn_homework:
                        intent = new Intent(TimeTableActivity.this, HomeworkTabActivity.class);

                        b.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        b.putString("welvemex.intent.extra.CLASS_NAME", entry.getClassName());
                        b.putString("welvemex.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        break;
                }
                // The DATE extra is added here for every screen started from a row, including
                // diary and warning cards, and replaces any DATE value already in b.
                if (intent != null) {
                    b.putBoolean("welvemex.intent.extra.DATE", isToday);
                    startActivity(intent.putExtras(b));
                }
            }
        });
        // Without extras, teacherId stays 0 and no title is set here.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            teacherId = mBundle.getInt("welvemex.intent.extra.TEACHER_ID");
            if (mBundle.containsKey("welvemex.intent.extra.name"))
                getSupportActionBar().setTitle("Time Table" + " - " + mBundle.getString("welvemex.intent.extra.name"));
            else
                getSupportActionBar().setTitle("Time Table");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(timetableAdapter);

        // The screen opens on today, and the same formatted string becomes the reference for later
        // isToday checks.
        mTxtDate.setText(DateUtils.getCurrentDate("MMM dd, yyyy"));
        todayText = DateUtils.getCurrentDate("MMM dd, yyyy");
        initialDate = DateUtils.parse("MMM dd, yyyy", DateUtils.getCurrentDate("MMM dd, yyyy"));
        isToday = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
        // Both assignments give true at startup because the displayed date is today.
        isToday = initialDate.equals(DateUtils.parse("MMM dd, yyyy", DateUtils.getCurrentDate("MMM dd, yyyy")));

        // Stored for the first strip build, which waits until the timetable response arrives.
        selectedDate = DateUtils.parse("MMM dd, yyyy", mTxtDate.getText().toString());

        loadingDialog = new LoadingDialog(this, "Please wait...");

        // Offline, only a toast appears: no request is sent, so the strip and list stay empty
        // until the screen is opened again.
        if (NetworkUtils.isConnected(this)) {
            loadingDialog.show();
            loadTimetable();
        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so the options menu is shown.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog if the activity is destroyed while the request is still
        // pending.
        super.onDestroy();

        if (loadingDialog != null) {
            loadingDialog.dismissSafely(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Item id 1 shows a legend with two colour-coded entries, Attendance and Work.
            case 1:
                FragmentManager fm = getSupportFragmentManager();
                ArrayList<MenuEntry> menuEntryList = new ArrayList<>();

                menuEntryList.add(new MenuEntry(R.drawable.attendance, "Attendance", "#FA8072"));
                menuEntryList.add(new MenuEntry(R.drawable.homework, "Work", "#aa6eab"));
                LegendDialog legendDialog = new LegendDialog(this, menuEntryList);
                legendDialog.show(fm, "");
                break;
        }
        // Returns super's result even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the seven days of the week containing day, starting at the locale's first weekday. If
     * the week starts on Sunday and day is a Wednesday, i = 0..6 yields Sunday through Saturday of
     * that week. Each item also carries day's "dd" so the strip adapter can mark the selected
     * date. It then filters the list for day and installs a new strip adapter on every call.
     */
    public void loadWeekDays(final Context context, final Date day) {
        List<DayItem> dayItemList = new ArrayList<>();
        for (int i = 0; i <= 6; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(day);
            // A fresh Calendar per pass starts again from day, so each item is the week start plus
            // i days and offsets never build on each other.
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
            calendar.add(Calendar.DAY_OF_YEAR, i);
            Date currentMonthDate = calendar.getTime();

            String dayName = (String) DateFormat.format("EEE", currentMonthDate);

            String date = (String) DateFormat.format("dd", currentMonthDate);

            // Same value on every pass: the selected date's day of month.
            String selectedDay = (String) DateFormat.format("dd", day);

            dayItemList.add(new DayItem(dayName, date, selectedDay, calendar.getTimeInMillis()));
        }

        // The weekday name of day in "EEE" form, such as "Wed", is what filterByDay matches
        // against the entries' day prefixes.
        String selectedDay = (String) DateFormat.format("EEE", day);
        filterByDay(selectedDay);

        // A tap shows the tapped date, recomputes isToday as on or before today, colours the
        // tapped cell and filters for its weekday.
        AdapterHorizontalList adapterHorizontalList = new AdapterHorizontalList(context, mRecyclerViewTime, new AdapterHorizontalList.OnDateClickListener() {
            @Override
            public void onDateClick(View view, final DayItem dayItem, int positions) {
                mTxtDate.setText(DateUtils.format("MMM dd, yyyy", dayItem.timeInMillis));
                isToday = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
                isToday = initialDate.equals(DateUtils.parse("MMM dd, yyyy", mTxtDate.getText().toString())) || initialDate.after(DateUtils.parse("MMM dd, yyyy", mTxtDate.getText().toString()));
                TextView mtvDate = view.findViewById(R.id.txtDate);
                mtvDate.setTextColor(AppUtils.getColor(context, android.R.color.white));
                mtvDate.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));
                filterByDay(dayItem.dayName);
                // Rebuilding around the tapped date calls filterByDay again for the same weekday
                // and replaces the strip adapter, here created with the application context.
                loadWeekDays(getApplicationContext(), new Date(dayItem.timeInMillis));
            }
        });
        // The new adapter replaces the old one, so the strip always shows the week of the last
        // date passed in.
        adapterHorizontalList.setItems(dayItemList);
        mRecyclerViewTime.setAdapter(adapterHorizontalList);
    }
}
