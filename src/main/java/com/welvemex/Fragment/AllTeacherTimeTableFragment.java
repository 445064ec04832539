/*
 * Shows one class's weekly timetable one day at a time and lets the user open related school
 * screens from any period. On creation it reads the class id and mode from the arguments and sets
 * up a horizontal seven-day strip and a vertical period list. It then fetches both the timetable
 * and the class list over Retrofit. A timetable response fills timeTableEntries, and
 * buildWeekStrip lays out the week around selectedDate and calls showEntriesForDay to filter and
 * sort that weekday's periods. Taps on the strip, the date picker and the class chooser update
 * selectedDate, isToday or classId and feed back into this same path, while period taps build
 * Intent extras from the tapped entry.
 */
package com.welvemex.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.adapter.AdapterHorizontalList;
import com.welvemex.adapter.AdminTecherTimeTableAdapter;
import com.welvemex.adapter.BooleanTypeAdapter;
import com.welvemex.api.ApiClient;
import com.welvemex.dialog.ClassSelectDialog;
import com.welvemex.dialog.ClassTimetableDialog;
import com.welvemex.model.ClassItem;
import com.welvemex.model.DayItem;
import com.welvemex.model.MenuEntry;
import com.welvemex.model.TimeTableEntry;
import com.welvemex.ui.AddOnlineScheduleActivity;
import com.welvemex.ui.AllTeacherTimeTableActivity;
import com.welvemex.ui.AttendanceActivity;
import com.welvemex.ui.DiaryActivity;
import com.welvemex.ui.FragmentHolderActivity;
import com.welvemex.ui.GalleryActivity;
import com.welvemex.ui.HomeworkTabActivity;
import com.welvemex.ui.LeaveApplicationsActivity;
import com.welvemex.ui.NoticeTabActivity;
import com.welvemex.ui.PerformanceTabActivity;
import com.welvemex.ui.StudentWarningCardListActivity;
import com.welvemex.ui.SyllabusCoveredNextScreen;
import com.welvemex.ui.TeacherProfileActivity;
import com.welvemex.ui.widget.LegendDialog;
import com.welvemex.base.BaseFragment;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.DateUtils;
import com.welvemex.utils.LoadingDialog;
import com.welvemex.utils.SessionUtils;
import com.welvemex.utils.NetworkUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnDateSetListener so the picker opened by showDatePicker reports back through
 * onDateSet. The fields below are the state shared by the two loaders, the week strip and the
 * click handlers.
 */
public class AllTeacherTimeTableFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {
    public static String TAG = "AllTeacherTimeTableFragment";
    TextView dateText;
    TextView emptyView;
    FloatingActionButton fab;
    RecyclerView dateRecycler, previousWorkRecycler;
    /**
     * True when the text in dateText equals todayDate. It is recomputed on every date change and
     * sent as the DATE extra to the homework, notice and attendance screens.
     */
    boolean isToday = false;
    /**
     * Today in "MMM dd, yyyy", fixed when the view is created. The comparisons against it are
     * plain text matches that ignore case.
     */
    String todayDate;
    private Date selectedDate;
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * Every entry the server returned for the class, across all weekdays. It stays null until a
     * load returns data, and showEntriesForDay picks one weekday out of it each time.
     */
    private ArrayList<TimeTableEntry> timeTableEntries;
    private AdminTecherTimeTableAdapter timeTableAdapter;
    /**
     * Stays null until loadClassList succeeds. While it is null or empty, tapping the fab does
     * nothing.
     */
    private ArrayList<ClassItem> classList;
    /**
     * Created with the fragment. onDateSet overwrites only year, month and day, so its time of day
     * is left over from creation and is then dropped by the format and parse round trip.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Chooses the endpoint in loadTimeTable and whether StudentId is sent. It becomes false only
     * when the arguments contain the USER_TYPE key.
     */
    private boolean isTeacher = true;
    /**
     * Sent as ClassId to the timetable endpoint and replaced by the class chooser. It is 0 when
     * the arguments lack CLASS_ID, because Bundle.getInt defaults to 0.
     */
    private int classId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts, dialogs and API calls. onDetach sets it back to null.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_all_teacher_timetable, container, false);
        bindViews(view);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        dateText = (TextView) view.findViewById(R.id.date);
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        dateRecycler = (RecyclerView) view.findViewById(R.id.recyclerTime);
        previousWorkRecycler = (RecyclerView) view.findViewById(R.id.recyclerPreviousWork);
        // One dialog is shared by both network calls and by buildWeekStrip, and each path
        // dismisses it when it finishes.
        loadingDialog = new LoadingDialog(context, "Please wait...");
        Bundle bundle = getArguments();
        if (bundle != null) {
            classId = bundle.getInt("welvemex.intent.extra.CLASS_ID");
            // Only the presence of the key matters here; its value is never read.
            if (bundle.containsKey("welvemex.intent.extra.USER_TYPE")) {
                isTeacher = false;
            }
        }
        int userType = SessionUtils.getUserType(getActivity());
        // User type 2 gets no fab and so no way to open the class chooser.
        if (userType == 2) {
            fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }

        dateText.setText(DateUtils.formatToday("MMM dd, yyyy"));
        todayDate = DateUtils.formatToday("MMM dd, yyyy");
        // Both strings come from the same pattern and the same day, so isToday starts true; the
        // check matters once the shown date changes.
        isToday = todayDate.equalsIgnoreCase(dateText.getText().toString());
        // selectedDate starts at today and follows each tapped or picked day, so every reload
        // rebuilds the strip around the day last chosen.
        selectedDate = new Date();
        // setupRecyclerViews also starts both network loads, so it has to run after the views,
        // classId and selectedDate are set.
        setupRecyclerViews();
        return view;
    }

    /**
     * Opens the date picker. The picker starts on the current day, not on selectedDate.
     */
    @OnClick
    void onClick() {
        showDatePicker();
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                // The chooser opens only after loadClassList has filled a non-empty list; before
                // that a tap on the fab has no effect.
                if (classList != null && classList.size() > 0) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    // The current classId is passed in along with the loaded list and the
                    // "TimeTable" label.
                    ClassSelectDialog classSelectDialog = new ClassSelectDialog(getActivity(), classList, classId, "TimeTable", new ClassSelectDialog.OnClassSelectListener() {
                        @Override
                        public void onClassSelected(int classId, String className) {
                            ((AllTeacherTimeTableActivity) getActivity()).getSupportActionBar().setTitle(className);
                            // Runs after the action bar title is set from the host, which is cast
                            // to AllTeacherTimeTableActivity, so this fragment must live in that
                            // activity. The new id is kept both here, where loadTimeTable reads
                            // it, and in the activity's static selectedClassId.
                            AllTeacherTimeTableFragment.this.classId = classId;
                            AllTeacherTimeTableActivity.selectedClassId = classId;
                            // When NetworkUtils.isNetworkAvailable returns false the class is still recorded above but the
                            // timetable is not reloaded, and the old class's entries stay on
                            // screen.
                            if (NetworkUtils.isNetworkAvailable(context)) {
                                // Shown here and shown again inside loadTimeTable. Every outcome
                                // of that call dismisses it.
                                loadingDialog.show();
                                loadTimeTable();
                            } else {
                                Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Position changes in the chooser are ignored; only a final selection
                        // reloads.
                        @Override
                        public void onClassPositionChanged(int position) {
                        }
                    });
                    classSelectDialog.show(fm, "");
                }
                break;
        }
    }

    /**
     * Builds the seven days of the week that holds date, shows that weekday's periods and installs
     * a fresh adapter whose day click calls this method again. It ends by dismissing the loading
     * dialog, since it is the last step of a successful timetable load. Any exception is printed
     * and the strip is left as it was.
     */
    private void buildWeekStrip(final Context context, Date date) {

        try {
            List<DayItem> dayList = new ArrayList<>();
            //Add 7 items to the list
            for (int i = 0; i <= 6; i++) {

                // Each pass starts again from date, snaps to the locale's first day of the week,
                // then adds i days. For a Wednesday in a Sunday-first locale, i=0 gives Sunday,
                // i=3 that Wednesday and i=6 Saturday; a Monday-first locale gives Monday through
                // Sunday.
                Calendar startOfWeek = Calendar.getInstance();
                startOfWeek.setTime(date);
                startOfWeek.set(Calendar.DAY_OF_WEEK, startOfWeek.getFirstDayOfWeek());
                startOfWeek.add(Calendar.DAY_OF_YEAR, i);
                Date day = startOfWeek.getTime();

                // Android's DateFormat gives the short day name in the device locale, and "dd"
                // gives a two-digit day of month.
                String dayName = (String) DateFormat.format("EEE", day);
                String dayNumber = (String) DateFormat.format("dd", day);
                // Every item also carries the chosen date's day of month, the same for all seven,
                // together with its own timestamp.
                String todaysNumber = (String) DateFormat.format("dd", date);
                dayList.add(new DayItem(dayName, dayNumber, todaysNumber, startOfWeek.getTimeInMillis()));

            }
            // This short name drives the filter, so the server's day names must begin with the
            // same three letters in the device's language.
            String currentDate = (String) DateFormat.format("EEE", date);
            showEntriesForDay(currentDate);
            AdapterHorizontalList adapterHorizontalList = new AdapterHorizontalList(context, dateRecycler, new AdapterHorizontalList.OnDateClickListener() {
                @Override
                public void onDateClick(View view, DayItem dayItem, int position) {
                    // The text is set before isToday is computed, because isToday compares this
                    // text with todayDate.
                    dateText.setText(DateUtils.formatMillis("MMM dd, yyyy", dayItem.timeInMillis));
                    // Storing the tapped day makes a later timetable reload, such as one after a
                    // class change, rebuild the strip on this day.
                    selectedDate = new Date(dayItem.timeInMillis);
                    isToday = todayDate.equalsIgnoreCase(dateText.getText().toString());

                    // highlight the selected day
                    TextView textView = (TextView) view.findViewById(R.id.txtDate);
                    textView.setTextColor(AppUtils.getColor(context, android.R.color.white));
                    textView.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));
                    showEntriesForDay(dayItem.dayName);
                    // The tapped day lies in the current week, so the rebuilt strip covers the
                    // same seven days under a new adapter. buildWeekStrip also runs
                    // showEntriesForDay again for the same day.
                    buildWeekStrip(context, new Date(dayItem.timeInMillis));
                }
            });
            adapterHorizontalList.setItems(dayList);
            dateRecycler.setAdapter(adapterHorizontalList);
            if (loadingDialog != null) {
                loadingDialog.dismissDialog(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a short day name such as "Mon". It empties the adapter first so rows from the previous
     * day never stay, copies each entry whose day's first three letters match ignoring case, sorts
     * them by start time and then shows either the list or the empty view.
     */
    private void showEntriesForDay(String day) {
        try {
            List<TimeTableEntry> finalList = new ArrayList<>();
            if (timeTableAdapter != null) {
                timeTableAdapter.clearItems();
                timeTableAdapter.notifyDataSetChanged();
            }
            if (timeTableEntries != null && timeTableEntries.size() > 0) {
                timeTableAdapter.clearItems();
                for (int i = 0; i < timeTableEntries.size(); i++) {
                    String currentDay = timeTableEntries.get(i).getDay();
                    // Math.min keeps substring in range for day strings under three characters.
                    // "Monday" becomes "Mon", and "TUE" stays "TUE" and still matches "Tue".
                    currentDay = currentDay.substring(0, Math.min(currentDay.length(), 3));
                    if (currentDay.equalsIgnoreCase(day)) {
                        finalList.add(timeTableEntries.get(i));
                    }
                }
                Collections.sort(finalList, new Comparator<TimeTableEntry>() {
                    @Override
                    public int compare(TimeTableEntry o1, TimeTableEntry o2) {
                        try {
                            // Sorts by start time: the text before the first "-" is parsed as
                            // 12-hour English time. For "09:30 AM-10:15 AM" against "01:00
                            // PM-01:45 PM", 09:30 comes before 13:00. If either side fails to
                            // parse the result is 0, and because Collections.sort is stable those
                            // entries keep their server order.
                            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(o1.getTime().split("-")[0]).compareTo(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(o2.getTime().split("-")[0]));
                        } catch (ParseException e) {
                            return 0;
                        }
                    }
                });
                // Hidden whenever entries were loaded. The check below shows it again when no
                // entry matched this day.
                emptyView.setVisibility(View.GONE);
                timeTableAdapter.addItems(finalList);
                timeTableAdapter.notifyDataSetChanged();

            }
            // Also true when timeTableEntries is null or empty, so a day with no periods and a
            // class with no data both show the empty view.
            if (finalList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDatePicker() {
        Calendar now = Calendar.getInstance();
        // Opens on the real current year, month and day each time, whatever day is currently
        // shown.
        DatePickerDialog dpd = DatePickerDialog.newInstance(AllTeacherTimeTableFragment.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // The context must be an AppCompatActivity. The picker is shown through the activity's
        // support fragment manager, and styling is applied after show.
        dpd.show(((AppCompatActivity) context).getSupportFragmentManager(), "Datepickerdialog");
        AppUtils.styleDatePicker(context, dpd);
    }

    @Override
    public void onDateSet(DatePickerDialog dateDialog, int year, int month, int dayOfMonth) {

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // dateString uses the same pattern as todayDate and dateText, which lets the isToday check
        // and the label use it directly.
        String dateString = DateUtils.formatMillis("MMM dd, yyyy", calendar.getTimeInMillis());

        // Parsing the formatted text back gives midnight of the picked day, with the leftover time
        // of day from calendar dropped.
        Date date = DateUtils.parseDate("MMM dd, yyyy", dateString);
        if (AppUtils.isInSession(date, context)) {
            isToday = todayDate.equalsIgnoreCase(dateString);
            // Builds the strip around the picked date before selectedDate is stored.
            // buildWeekStrip takes the date as an argument, so this order does not change its
            // output.
            buildWeekStrip(context, date);
            selectedDate = date;
            dateText.setText(dateString);
        } else {
            // For an out-of-session date the toast is the only effect; the shown date,
            // selectedDate and the list stay as they were.
            Toast.makeText(context, "Time table is not available for this session.", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Shows the full option dialog for one period, passing the entry's isActivityFrom flag. The
     * chosen option number picks the target screen. Each case either fills intent and bundle for
     * the shared startActivity at the end, or starts its screen itself and leaves intent null.
     */
    private void showClassOptions(final TimeTableEntry classItem) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        ClassTimetableDialog classTimetableDialog = new ClassTimetableDialog(getActivity(), classItem.isActivityFrom(), new ClassTimetableDialog.OnClassOptionListener() {
            @Override
            public void onClassOption(int option) {
                Intent intent = null;
                android.os.Bundle bundle = null;
                switch (option) {
                    case 1:
                        bundle = new Bundle();
                        intent = new Intent(context, SyllabusCoveredNextScreen.class);
                        bundle.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", classItem.getTeacherClassId());
                        bundle.putInt("welvemex.intent.extra.CLASS_ID", classItem.getClassId());
                        bundle.putInt("welvemex.intent.extra.SUBJECT", classItem.getSubjectId());
                        // The syllabus screen gets class and subject joined by a dash, for example
                        // "8A" and "Maths" become "8A-Maths".
                        bundle.putString("welvemex.intent.extra.CLASS_NAME", classItem.getClassName() + "-" + classItem.getSubjectName());
                        // The syllabus screen always gets DATE false, while homework and notices
                        // get isToday, and so does attendance.
                        bundle.putBoolean("welvemex.intent.extra.DATE", false);
                        break;
                    case 2:
                        bundle = new Bundle();
                        intent = new Intent(context, HomeworkTabActivity.class);
                        bundle.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", classItem.getTeacherClassId());
                        bundle.putInt("welvemex.intent.extra.CLASS_ID", classItem.getClassId());
                        bundle.putString("welvemex.intent.extra.CLASS_NAME", classItem.getClassName());
                        bundle.putInt("welvemex.intent.extra.SUBID", classItem.getSubjectId());
                        // The homework screen takes the teacher id as a string but the class ids
                        // as ints.
                        bundle.putString("welvemex.intent.extra.TEACHER_ID", String.valueOf(classItem.getTeacherId()));
                        bundle.putBoolean("welvemex.intent.extra.DATE", isToday);
                        break;
                    case 3:
                        bundle = new Bundle();
                        intent = new Intent(context, NoticeTabActivity.class);
                        bundle.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", classItem.getTeacherClassId());
                        bundle.putString("welvemex.intent.extra.TEACHER_ID", String.valueOf(classItem.getTeacherId()));
                        bundle.putString("welvemex.intent.extra.USer_TEACHER_ID", String.valueOf(classItem.getUserTeacherId()));
                        bundle.putInt("welvemex.intent.extra.CLASS_ID", classItem.getClassId());
                        // The date goes as the label text in "MMM dd, yyyy" form, not as a
                        // timestamp.
                        bundle.putString("welvemex.intent.extra.SELECTED_DATE", dateText.getText().toString());
                        bundle.putString("extra_activity_from", "AdminTeacherNotice");
                        bundle.putString("welvemex.intent.extra.CLASS_NAME", classItem.getClassName());
                        bundle.putBoolean("welvemex.intent.extra.DATE", isToday);
                        break;
                    case 4:
                        bundle = new Bundle();
                        intent = new Intent(context, GalleryActivity.class);
                        bundle.putString("extra_activity_from", "GalleryAdmin");
                        // The gallery gets the teacher's id under the generic ID key, with entity
                        // type "Teacher" and the teacher's name.
                        bundle.putInt("welvemex.intent.extra.ID", classItem.getTeacherId());
                        bundle.putString("extra_entity_for", "Teacher");
                        bundle.putString("welvemex.intent.extra.name", classItem.getTeacherName());
                        break;
                    case 5:
                        bundle = new Bundle();
                        intent = new Intent(context, DiaryActivity.class);
                        bundle.putInt("welvemex.intent.extra.CLASS_ID", classItem.getClassId());
                        bundle.putString("welvemex.intent.extra.CLASS_NAME", classItem.getClassName());
                        bundle.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", classItem.getTeacherClassId());
                        bundle.putInt("welvemex.intent.extra.SUBJECT", classItem.getSubjectId());
                        break;
                    case 6:
                        bundle = new Bundle();
                        intent = new Intent(context, AttendanceActivity.class);
                        bundle.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", classItem.getTeacherClassId());
                        bundle.putString("welvemex.intent.extra.SELECTED_DATE", dateText.getText().toString());
                        bundle.putString("welvemex.intent.extra.CLASS_NAME", classItem.getClassName());
                        bundle.putString("welvemex.intent.extra.SUBID", String.valueOf(classItem.getSubjectId()));
                        bundle.putBoolean("welvemex.intent.extra.DATE", isToday);
                        // Here extra_activity_from is a boolean, while the notice, gallery and
                        // performance screens receive the same key as a string.
                        if (classItem.isActivityFrom()) {
                            bundle.putBoolean("extra_activity_from", true);
                        } else {
                            bundle.putBoolean("extra_activity_from", false);
                        }
                        // Coordinators also get CALL_FROM set to "coordinateClass"; other users
                        // get no CALL_FROM extra.
                        if (SessionUtils.isCoordinator(context)) {
                            bundle.putString("welvemex.intent.extra.CALL_FROM", "coordinateClass");
                        }
                        break;
                    case 7:

                        // Options 7 and 8 open the same list with card type "W" or "A", and
                        // is_admin is true only for user type 1. intent stays null, so the shared
                        // start at the end is skipped.
                        startActivity(new Intent(context, StudentWarningCardListActivity.class).putExtra("welvemex.intent.extra.TEACHER_ID", classItem.getTeacherId()).putExtra("welvemex.intent.extra.SUBID", classItem.getSubjectId()).putExtra("welvemex.intent.extra.CLASS_ID", classItem.getClassId()).putExtra("welvemex.intent.extra.card_type", "W").putExtra("welvemex.intent.extra.is_admin", (SessionUtils.getUserType(getActivity()) == 1)));
                        break;
                    case 8:
                        startActivity(new Intent(context, StudentWarningCardListActivity.class).putExtra("welvemex.intent.extra.TEACHER_ID", classItem.getTeacherId()).putExtra("welvemex.intent.extra.SUBID", classItem.getSubjectId()).putExtra("welvemex.intent.extra.CLASS_ID", classItem.getClassId()).putExtra("welvemex.intent.extra.card_type", "A").putExtra("welvemex.intent.extra.is_admin", (SessionUtils.getUserType(getActivity()) == 1)));
                        break;
                    case 9:
                        // When leave is disabled, the return leaves the listener before the shared
                        // startActivity runs.
                        if (SessionUtils.isLeaveEnabled(getActivity())) {
                            bundle = new Bundle();
                            intent = new Intent(context, LeaveApplicationsActivity.class);
                            bundle.putInt("welvemex.intent.extra.TEACHER_ID", classItem.getTeacherId());
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        break;
                    case 10:
                        bundle = new Bundle();
                        intent = new Intent(context, PerformanceTabActivity.class);
                        bundle.putString("welvemex.intent.extra.SUBJECT", classItem.getSubjectName());
                        bundle.putString("welvemex.intent.extra.CLASS_NAME", classItem.getClassName());
                        // The performance screen takes class and subject ids as strings, unlike
                        // most screens here.
                        bundle.putString("welvemex.intent.extra.CLASS_ID", String.valueOf(classItem.getClassId()));
                        bundle.putString("welvemex.intent.extra.SUBID", String.valueOf(classItem.getSubjectId()));
                        bundle.putString("extra_activity_from", "teacherPerformance");
                        break;
                    case 12:
                        bundle = new Bundle();
                        intent = new Intent(context, FragmentHolderActivity.class);
                        bundle.putString("welvemex.intent.extra.frag_tag", StudentListFragment.TAG);
                        bundle.putInt("welvemex.intent.extra.CLASS_ID", classItem.getClassId());
                        bundle.putInt("welvemex.intent.extra.SUBID", classItem.getSubjectId());
                        // This extra goes straight onto the intent while the rest go into bundle;
                        // putExtras below merges both sets.
                        intent.putExtra("welvemex.intent.extra.SUBJECT", classItem.getSubjectName());
                        bundle.putString("welvemex.intent.extra.CALL_FROM", "Report");
                        break;
                    case 13:
                        bundle = new Bundle();
                        intent = new Intent(context, AddOnlineScheduleActivity.class);
                        bundle.putInt("welvemex.intent.extra.CLASS_ID", classItem.getClassId());
                        bundle.putInt("welvemex.intent.extra.SUBID", classItem.getSubjectId());
                        bundle.putInt("welvemex.intent.extra.TEACHER_ID", classItem.getTeacherId());
                        break;
                }
                // intent is null for the options that start their screen themselves and for any
                // option number with no case, so nothing more happens then. Whenever intent is
                // set, bundle is set too.
                if (intent != null) {
                    startActivity(intent.putExtras(bundle));
                }
            }
        });
        classTimetableDialog.show(fm, "");
    }

    /**
     * Wires both lists and then starts the loads. The adapter is created before loadTimeTable
     * because a successful response reaches showEntriesForDay, which fills timeTableAdapter.
     */
    private void setupRecyclerViews() {
        dateRecycler.setHasFixedSize(true);
        dateRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        previousWorkRecycler.setHasFixedSize(true);
        timeTableAdapter = new AdminTecherTimeTableAdapter(new AdminTecherTimeTableAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, TimeTableEntry classItem, int position) {
                Intent intent = null;
                android.os.Bundle bundle = null;
                // The id of the tapped child view inside a period row chooses the action.
                switch (view.getId()) {
                    // Same extras as option 1 of the options dialog, with DATE always false.
                    case R.id.btn_syllabus:
                        bundle = new Bundle();
                        intent = new Intent(context, SyllabusCoveredNextScreen.class);
                        bundle.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", classItem.getTeacherClassId());
                        bundle.putInt("welvemex.intent.extra.CLASS_ID", classItem.getClassId());
                        bundle.putInt("welvemex.intent.extra.SUBJECT", classItem.getSubjectId());
                        bundle.putString("welvemex.intent.extra.CLASS_NAME", classItem.getClassName() + "-" + classItem.getSubjectName());
                        bundle.putBoolean("welvemex.intent.extra.DATE", false);
                        break;
                    case R.id.img_category:
                        // The category image opens the full options dialog for this period.
                        showClassOptions(classItem);
                        break;
                    case R.id.btn_dot:
                        // For the dot button, the position argument selects the target screen, 1
                        // through 8; any other value starts nothing.
                        switch (position) {
                            case 1:
                                bundle = new Bundle();
                                intent = new Intent(context, NoticeTabActivity.class);
                                bundle.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", classItem.getTeacherClassId());
                                bundle.putString("welvemex.intent.extra.TEACHER_ID", String.valueOf(classItem.getTeacherId()));
                                bundle.putString("welvemex.intent.extra.USer_TEACHER_ID", String.valueOf(classItem.getUserTeacherId()));
                                bundle.putInt("welvemex.intent.extra.CLASS_ID", classItem.getClassId());
                                bundle.putString("welvemex.intent.extra.SELECTED_DATE", dateText.getText().toString());
                                bundle.putString("welvemex.intent.extra.CLASS_NAME", classItem.getClassName());
                                bundle.putString("extra_activity_from", "AdminTeacherNotice");
                                bundle.putBoolean("welvemex.intent.extra.DATE", isToday);
                                break;
                            case 2:
                                bundle = new Bundle();
                                intent = new Intent(context, GalleryActivity.class);
                                bundle.putString("extra_activity_from", "GalleryAdmin");
                                bundle.putInt("welvemex.intent.extra.ID", classItem.getTeacherId());
                                bundle.putString("extra_entity_for", "Teacher");
                                bundle.putString("welvemex.intent.extra.name", classItem.getTeacherName());

                                break;
                            case 3:
                                bundle = new Bundle();
                                intent = new Intent(context, DiaryActivity.class);
                                bundle.putInt("welvemex.intent.extra.CLASS_ID", classItem.getClassId());
                                bundle.putString("welvemex.intent.extra.CLASS_NAME", classItem.getClassName());
                                bundle.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", classItem.getTeacherClassId());
                                bundle.putInt("welvemex.intent.extra.SUBJECT", classItem.getSubjectId());
                                break;
                            case 4:
                                bundle = new Bundle();
                                intent = new Intent(context, AttendanceActivity.class);
                                bundle.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", classItem.getTeacherClassId());
                                bundle.putString("welvemex.intent.extra.SELECTED_DATE", dateText.getText().toString());
                                bundle.putString("welvemex.intent.extra.CLASS_NAME", classItem.getClassName());
                                bundle.putString("welvemex.intent.extra.SUBID", String.valueOf(classItem.getSubjectId()));
                                bundle.putBoolean("welvemex.intent.extra.DATE", isToday);
                                if (classItem.isActivityFrom()) {
                                    bundle.putBoolean("extra_activity_from", true);
                                } else {
                                    bundle.putBoolean("extra_activity_from", false);
                                }
                                if (SessionUtils.isCoordinator(context)) {
                                    bundle.putString("welvemex.intent.extra.CALL_FROM", "coordinateClass");
                                }
                                break;
                            case 5:
                                // The warning card list opened from here receives only the teacher
                                // id and card type, while options 7 and 8 of the dialog also send
                                // subject, class and is_admin.
                                startActivity(new Intent(context, StudentWarningCardListActivity.class).putExtra("welvemex.intent.extra.TEACHER_ID", classItem.getTeacherId()).putExtra("welvemex.intent.extra.card_type", "W"));

                                break;
                            case 6:
                                if (SessionUtils.isLeaveEnabled(getActivity())) {
                                    bundle = new Bundle();
                                    intent = new Intent(context, LeaveApplicationsActivity.class);
                                    bundle.putInt("welvemex.intent.extra.TEACHER_ID", classItem.getTeacherId());
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                break;
                            case 7:
                                bundle = new Bundle();
                                intent = new Intent(context, PerformanceTabActivity.class);
                                bundle.putString("welvemex.intent.extra.SUBJECT", classItem.getSubjectName());
                                bundle.putString("welvemex.intent.extra.CLASS_NAME", classItem.getClassName());
                                bundle.putString("welvemex.intent.extra.CLASS_ID", String.valueOf(classItem.getClassId()));
                                bundle.putString("welvemex.intent.extra.SUBID", String.valueOf(classItem.getSubjectId()));
                                bundle.putString("extra_activity_from", "teacherPerformance");
                                break;
                            case 8:
                                startActivity(new Intent(context, StudentWarningCardListActivity.class).putExtra("welvemex.intent.extra.TEACHER_ID", classItem.getTeacherId()).putExtra("welvemex.intent.extra.card_type", "A"));
                                break;
                        }
                        break;
                    // Unlike option 2 of the dialog, this path sends no CLASS_ID or SUBID.
                    case R.id.btn_homework:
                        bundle = new Bundle();
                        intent = new Intent(context, HomeworkTabActivity.class);
                        bundle.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", classItem.getTeacherClassId());
                        bundle.putString("welvemex.intent.extra.CLASS_NAME", classItem.getClassName());
                        bundle.putString("welvemex.intent.extra.TEACHER_ID", String.valueOf(classItem.getTeacherId()));
                        bundle.putBoolean("welvemex.intent.extra.DATE", isToday);
                        break;
                    // Any other view in the row lands here. User type 1 opens the teacher's
                    // profile with the id as a string; other users get nothing. The return skips
                    // the shared start, so a null bundle is never passed.
                    default:
                        int userType = SessionUtils.getUserType(getActivity());
                        if (userType == 1) {
                            intent = new Intent(getActivity(), TeacherProfileActivity.class);
                            intent.putExtra("welvemex.intent.extra.TEACHER_ID", String.valueOf(classItem.getTeacherId()));
                            startActivity(intent);
                        }
                        return;
                }


                if (intent != null) {
                    startActivity(intent.putExtras(bundle));
                }
            }
        });
        // The periods list scrolls vertically, while the day strip above it scrolls horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        previousWorkRecycler.setLayoutManager(layoutManager);
        previousWorkRecycler.setAdapter(timeTableAdapter);
        // Both requests run at once and show the same loading dialog, and each dismisses it on its
        // own outcome.
        loadTimeTable();
        loadClassList();
    }

    /**
     * Fetches the classes offered by the fab's chooser. Without a network it shows a toast and
     * never shows the loading dialog.
     */
    private void loadClassList() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", SessionUtils.getDbCon(getActivity()));
            // A user of type 3 who is also a coordinator sends their own user id; everyone else
            // sends -1.
            if ((SessionUtils.getUserType(getActivity()) == 3) && SessionUtils.isCoordinator(getActivity())) {
                jsonObject.addProperty("Id", SessionUtils.getUserId(getActivity()));
            } else {
                jsonObject.addProperty("Id", -1);
            }
            ApiClient.getInstance(getActivity()).getApiService().getClassList(AppUtils.getAuthToken(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // An answer that comes after the screen was left has nothing to show on.
                    if (!isAdded()) return;
                    // A null body and a failed HTTP status both end in a toast of the HTTP
                    // message. This check tests the body before the status, the reverse of
                    // loadTimeTable.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                JsonArray classList = response.body().getAsJsonArray("Classes");
                                // A successful answer always replaces the list, even when
                                // "Classes" is empty, which leaves the fab doing nothing.
                                AllTeacherTimeTableFragment.this.classList = new ArrayList<>();
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                // A lenient Gson with BooleanTypeAdapter registered for primitive
                                // boolean fields is built for each response and maps every array
                                // element to a ClassItem.
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = gsonBuilder.create();

                                if (classList.size() > 0) {
                                    for (int i = 0; i < classList.size(); i++) {
                                        ClassItem classItem = gson.fromJson(classList.get(i).getAsJsonObject(), ClassItem.class);
                                        AllTeacherTimeTableFragment.this.classList.add(classItem);
                                    }
                                }
                                if (loadingDialog != null) {
                                    loadingDialog.dismissDialog(getActivity());
                                }
                            } else {
                                if (loadingDialog != null) {
                                    loadingDialog.dismissDialog(getActivity());
                                }
                                // A Status other than "Success", compared ignoring case, shows the
                                // server's Message text.
                                Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            if (loadingDialog != null) {
                                loadingDialog.dismissDialog(getActivity());
                            }
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(getActivity());
                        }
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // The isAdded check also keeps getString from running on a detached fragment,
                    // where it would throw IllegalStateException.
                    if (!isAdded()) return;
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog(getActivity());
                    }
                    Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("AlwaysShowAction")
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only user type 1 gets the menu item with id 1, an info icon that is always shown in the
        // app bar.
        int roleId = SessionUtils.getUserType(context);
        if (roleId == 1) {
            MenuItem alertMenuItem = menu.add(0, 1, 1, "");
            alertMenuItem.setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS
                    | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Item 1 shows a legend with two icon, label and hex colour entries. The context must
            // be an AppCompatActivity to supply the fragment manager.
            case 1:
                FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
                ArrayList<MenuEntry> menuEntries = new ArrayList<>();
                menuEntries.add(new MenuEntry(R.drawable.syllabus, "Syllbus", "#bcbc51"));
                menuEntries.add(new MenuEntry(R.drawable.homework, "Work", "#aa6eab"));
                LegendDialog legendDialog = new LegendDialog(context, menuEntries);
                legendDialog.show(fm, "");
                break;
        }
        // The superclass result is returned even after item 1 has been handled.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The callbacks check isAdded before using context, so they skip their work once this has
        // run.
        context = null;
    }

    @Override
    public void onDestroyView() {
        // The shared dialog is dismissed before the view is torn down, so a pending load cannot
        // leave it on screen.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog(context);
        }
        super.onDestroyView();
    }


    /**
     * Fetches the class's timetable and, when entries come back, rebuilds the strip and list
     * around selectedDate. Every answer, whether data, empty, JSON null, server error, HTTP error
     * or network failure, dismisses the loading dialog, either directly or through buildWeekStrip.
     */
    private void loadTimeTable() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", SessionUtils.getDbCon(context));
            // The body carries DbCon and ClassId, and in student mode also the session's
            // StudentId.
            jsonObject.addProperty("ClassId", classId);
            if (!isTeacher) {
                jsonObject.addProperty("StudentId", SessionUtils.getStudentId(context));
            }
            // Teacher mode calls getTimeTable and student mode calls getStudentTimeTable; both get
            // the same body and the same handling below.
            Call<JsonObject> timeTableCall = isTeacher ? ApiClient.getInstance(context).getApiService().getTimeTable(AppUtils.getAuthToken(getActivity()), jsonObject) : ApiClient.getInstance(context).getApiService().getStudentTimeTable(AppUtils.getAuthToken(getActivity()), jsonObject);
            timeTableCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (!isAdded()) return;
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // A JSON null TimeTableData only dismisses the dialog, so
                                // timeTableEntries and the list keep whatever the previous load
                                // put there.
                                if (response.body().get("TimeTableData").isJsonNull()) {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismissDialog(context);
                                    }
                                } else {
                                    JsonArray timeTableJsonArray = response.body().getAsJsonArray("TimeTableData");
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();
                                    // A new list replaces the old entries, so the previous class's
                                    // periods are dropped before the new ones are added.
                                    timeTableEntries = new ArrayList<>();
                                    if (timeTableJsonArray.size() > 0) {
                                        for (int i = 0; i < timeTableJsonArray.size(); i++) {
                                            TimeTableEntry entry = gson.fromJson(timeTableJsonArray.get(i).getAsJsonObject(), TimeTableEntry.class);
                                            timeTableEntries.add(entry);
                                        }
                                        // buildWeekStrip refilters for selectedDate's weekday and
                                        // dismisses the loading dialog itself, so this branch
                                        // needs no dismiss of its own.
                                        buildWeekStrip(context, selectedDate);
                                        previousWorkRecycler.setVisibility(View.VISIBLE);
                                        emptyView.setVisibility(View.GONE);
                                    } else {
                                        if (loadingDialog != null) {
                                            loadingDialog.dismissDialog(context);
                                        }
                                        // With an empty array the list stays hidden until a later
                                        // load returns data. timeTableEntries is now empty, so day
                                        // taps keep showing the empty view.
                                        previousWorkRecycler.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // A Status other than "Success" shows the server's Message before
                                // dismissing the dialog.
                                Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                if (loadingDialog != null) {
                                    loadingDialog.dismissDialog(context);
                                }
                            }
                        } else {
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                            if (loadingDialog != null) {
                                loadingDialog.dismissDialog(context);
                            }
                        }

                    } else {
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(context);
                        }
                    }


                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (!isAdded()) return;
                    // Network or parse failures show a generic not-responding message and then
                    // dismiss the dialog.
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog(context);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
