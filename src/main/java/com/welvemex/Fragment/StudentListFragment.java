/*
 * Shows the students of one class as a vertical list, with per-row actions, a name search and a
 * sort choice. The students come from a server call keyed by class id and sort key, or, when a
 * parcelable list is passed in the arguments, from that list with no call made. The students field
 * holds the full list. Search copies matching names from it into the adapter, and the sort dialog
 * either reloads from the server (roll number) or sorts it in place (name). Phone actions go
 * through a runtime permission request with code 4, and the result callback then calls
 * selectedStudent. Returning from the profile with RESULT_OK and code 200 triggers a reload.
 */
package com.welvemex.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.welvemex.R;
import com.welvemex.base.BaseFragment;
import com.welvemex.adapter.AllStudentAdapterNew;
import com.welvemex.adapter.BooleanTypeAdapter;
import com.welvemex.api.ApiClient;
import com.welvemex.db.PreferenceStore;
import com.welvemex.dialog.SortStudentDialog;
import com.welvemex.model.MenuEntry;
import com.welvemex.model.StudentItem;
import com.welvemex.ui.AdminEasyFeeDetailsActivity;
import com.welvemex.ui.FeeDetailsActivity;
import com.welvemex.ui.FragmentHolderActivity;
import com.welvemex.ui.GalleryActivity;
import com.welvemex.ui.LeaveApplicationsActivity;
import com.welvemex.ui.OutpassActivity;
import com.welvemex.ui.PerformanceActivity;
import com.welvemex.ui.ProfileActivityNew;
import com.welvemex.ui.StudentAcademicReportActivity;
import com.welvemex.ui.widget.LegendDialog;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.LoadingDialog;
import com.welvemex.utils.PermissionUtils;
import com.welvemex.utils.SessionUtils;
import com.welvemex.utils.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class StudentListFragment extends BaseFragment {

    public static String TAG = "StudentLisFragment";
    @BindView(com.welvemex.R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(com.welvemex.R.id.mRecyclerTime)
    RecyclerView mRecyclerTime;
    @BindView(com.welvemex.R.id.fab)
    FloatingActionButton fab;

    @BindView(com.welvemex.R.id.mTxtEmpty)
    TextView mTxtEmpty;
    @BindView(com.welvemex.R.id.mTxtDate)
    TextView mTxtDate;
    @BindView(com.welvemex.R.id.edtSearch)
    EditText edtSearch;
    private Context context;

    private AllStudentAdapterNew adapter;
    private LoadingDialog loadingDialog;

    /**
     * Read from the arguments with getInt, so it is 0 when no class id is given; it is sent as
     * ClassId to the server and forwarded to the performance, report and profile screens.
     */
    private int classId;
    /**
     * Stays 0 unless SUBID is given; it is only forwarded to the academic report screen, while the
     * server request sends SubjectId -1.
     */
    private int subjectId;
    private String subject = "";
    /**
     * Gates the info icon in onCreateOptionsMenu; it is cleared when a ready list arrives in the
     * arguments.
     */
    private boolean showInfoMenu = true;
    /**
     * Set on every adapter click before the action runs, so the permission result callback, which
     * arrives later, still knows which student to call.
     */
    private StudentItem selectedStudent;
    /**
     * The full list that search and name sort work from; null until a load succeeds or a list is
     * passed in, and replaced by a new list on each successful load.
     */
    private ArrayList<StudentItem> students;
    /**
     * Sent as SortBy in every load and updated by the sort dialog; the values used are "RollNo"
     * and "Name".
     */
    private String sortBy = "RollNo";
    /**
     * Given to SortStudentDialog so it can show the current choice; onSort keeps it in step with
     * sortBy.
     */
    private int sortType = 1;//1-roll sort 2-name
    /**
     * When it equals "Report" (ignoring case), a row click opens the academic report instead of
     * the profile, and menu item 2 is added.
     */
    private String callFrom = "";

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        super.onCreate(bundle);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.welvemex.R.layout.activity_all_teacher_timetable, container, false);
        // Fills the @BindView fields; every view field below is null until this runs.
        bindViews(view);
        mRecyclerView.setHasFixedSize(true);
        // The layout also has a time list and a date line, which this screen hides, while it shows
        // the search box and the sort button.
        mRecyclerTime.setVisibility(View.GONE);
        mTxtDate.setVisibility(View.GONE);
        edtSearch.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);
        AppUtils.setEditTextIcon(edtSearch, com.welvemex.R.drawable.ic_search_black_24dp, getActivity());
        // Each extra is optional: a missing class id reads as 0, and subject and callFrom keep
        // their empty defaults.
        if (getArguments() != null) {
            classId = getArguments().getInt("welvemex.intent.extra.CLASS_ID");
            if (getArguments().containsKey("welvemex.intent.extra.SUBID")) {
                subjectId = getArguments().getInt("welvemex.intent.extra.SUBID");
            }
            if (getArguments().containsKey("welvemex.intent.extra.SUBJECT")) {
                subject = getArguments().getString("welvemex.intent.extra.SUBJECT");
            }
            if (getArguments().containsKey("welvemex.intent.extra.CALL_FROM")) {
                callFrom = getArguments().getString("welvemex.intent.extra.CALL_FROM");
            }
        }
        mRecyclerView.setHasFixedSize(true);
        // The listener gets the clicked view, the student and a position. The view id picks the
        // action, and for the dot button the position picks which screen opens.
        adapter = new AllStudentAdapterNew(new AllStudentAdapterNew.OnStudentClickListener() {
            @Override
            public void onStudentClick(View m, StudentItem item, int position) {
                selectedStudent = item;

                // Cases that set i also fill b, and the check after the switch starts it; cases
                // that start a screen themselves, place a call or return early leave i null.
                Intent i = null;
                Bundle b = null;

                switch (m.getId()) {

                    // The notice history is found by parent id, not student id, with the name
                    // passed for display.
                    case com.welvemex.R.id.btn_notice:
                        b = new Bundle();
                        i = new Intent(context, FragmentHolderActivity.class);
                        b.putString("welvemex.intent.extra.frag_tag", "PreviousNoticeFragment");
                        b.putString("welvemex.intent.extra.PARENT_ID", item.getParentId());
                        b.putString("welvemex.intent.extra.name", item.getName());
                        break;
                    //---Homework
                    case com.welvemex.R.id.btn_homework:
                        b = new Bundle();
                        i = new Intent(context, FragmentHolderActivity.class);
                        b.putString("welvemex.intent.extra.frag_tag", PreviousHomeworkFragment.TAG);
                        b.putInt("welvemex.intent.extra.STUDENT_ID", item.getStudentId());
                        b.putString("welvemex.intent.extra.name", item.getName());
                        b.putString("extra_activity_from", "Admin Student List");
                        break;
                    //---More options
                    case com.welvemex.R.id.btn_dot:

                        // Options: 1 performance, 2 gallery, 3 warning cards, 4 leaves, 5 fees, 6
                        // call, 7 outpass; any other value does nothing.
                        switch (position) {
                            case 1:
                                b = new Bundle();

                                i = new Intent(context, PerformanceActivity.class);
                                b.putInt("welvemex.intent.extra.STUDENT_ID", item.getStudentId());
                                b.putInt("welvemex.intent.extra.CLASS_ID", classId);
                                b.putString("extra_activity_from", "ParentPerformance");
                                b.putString("welvemex.intent.extra.CLASS_NAME", item.getName());
                                break;
                            case 2:
                                b = new Bundle();
                                i = new Intent(context, GalleryActivity.class);
                                b.putString("extra_activity_from", "GalleryAdmin");
                                b.putInt("welvemex.intent.extra.ID", item.getStudentId());
                                b.putString("extra_entity_for", "Student");
                                b.putString("welvemex.intent.extra.name", item.getName());
                                break;
                            case 3:
                                b = new Bundle();
                                i = new Intent(context, FragmentHolderActivity.class);
                                b.putString("welvemex.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                                // Here the student id goes as a String, unlike the int used by the
                                // other screens, so the receiver must read it with getString.
                                b.putString("welvemex.intent.extra.STUDENT_ID", String.valueOf(item.getStudentId()));
                                b.putString("welvemex.intent.extra.CALL_FROM", "Dashboard");
                                break;
                            case 4: //Leaves
                                // With leave turned off for the session, a toast is shown and
                                // return skips the start at the end.
                                if (SessionUtils.isLeaveEnabled(getContext())) {
                                    b = new Bundle();
                                    i = new Intent(context, LeaveApplicationsActivity.class);
                                    b.putInt("welvemex.intent.extra.STUDENT_ID", item.getStudentId());
                                    b.putString("welvemex.intent.extra.CALL_FROM", "StudentLeaves");
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                break;
                            case 5: //Fee
                                b = new Bundle();
                                // The IsEasyFee preference picks which fee screen opens; both get
                                // only the admission code.
                                boolean isEasy = new PreferenceStore().getBoolean(context, "IsEasyFee");
                                i = isEasy ? new Intent(context, AdminEasyFeeDetailsActivity.class) : new Intent(context, FeeDetailsActivity.class);
                                b.putString("welvemex.intent.extra.Student Admission Code", item.getAdmissionCode());
                                break;
                            case 6: //Call
                                // Check if the call permission has been granted
                                if (PermissionUtils.hasPermissions(getActivity(), PermissionUtils.CALL_PERMISSIONS)) {
                                    // Permission is already available
                                    AppUtils.callPhoneNumber(getActivity(), selectedStudent.getPhone());
                                } else {
                                    // Permission is missing and must be requested.
                                    // Display a SnackBar with a button to request the missing permission.
                                    if (PermissionUtils.shouldShowRationale(getActivity(), PermissionUtils.CALL_PERMISSIONS)) {
                                        // Shown only when the platform asks for a rationale; it
                                        // stays until OK is tapped, and only then is the
                                        // permission requested.
                                        Snackbar.make(mTxtEmpty, R.string.permission_email_rationale,
                                                Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                requestCallPermission();
                                            }
                                        }).show();
                                    } else {
                                        // Request the permission. The result will be received in onRequestPermissionResult().
                                        requestCallPermission();
                                    }
                                }
                                break;
                            case 7://Outpass
                                // Started directly, so i stays null; the student id is sent as a
                                // String, as for warning cards.
                                StudentListFragment.this.startActivity(new Intent(StudentListFragment.this.getActivity(), OutpassActivity.class).
                                        putExtra("welvemex.intent.extra.STUDENT_ID", String.valueOf(item.getStudentId())).
                                        putExtra("welvemex.intent.extra.CALL_FROM", "Student"));
                                break;
                            default:
                                break;
                        }
                        break;
                    //---Attendance
                    case com.welvemex.R.id.btn_attandance:
                        b = new Bundle();
                        i = new Intent(context, FragmentHolderActivity.class);
                        b.putString("welvemex.intent.extra.frag_tag", "AttendanceReport");
                        b.putInt("welvemex.intent.extra.STUDENT_ID", item.getStudentId());
                        b.putString("welvemex.intent.extra.name", item.getName());
                        b.putString("extra_activity_from", "Admin Student List");
                        break;

                    // Same permission flow as option 6: call right away if granted, otherwise ask,
                    // and let onRequestPermissionsResult place the call for selectedStudent.
                    case com.welvemex.R.id.imgPhone:
                        // Check if the call permission has been granted
                        if (PermissionUtils.hasPermissions(getActivity(), PermissionUtils.CALL_PERMISSIONS)) {
                            // Permission is already available
                            AppUtils.callPhoneNumber(getActivity(), selectedStudent.getPhone());
                        } else {
                            // Permission is missing and must be requested.
                            if (PermissionUtils.shouldShowRationale(getActivity(), PermissionUtils.CALL_PERMISSIONS)) {
                                Snackbar.make(mTxtEmpty, R.string.permission_email_rationale,
                                        Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        requestCallPermission();
                                    }
                                }).show();
                            } else {
                                // Request the permission. The result will be received in onRequestPermissionResult().
                                requestCallPermission();
                            }
                        }
                        break;

                    //---Row click
                    default:
                        // With callFrom "Report" (any case), a row opens the academic report for
                        // that student with the class and subject from the bundle. Otherwise the
                        // profile opens. The 200 passed there is the code onActivityResult checks to reload the
                        // list.
                        if (callFrom.equalsIgnoreCase("Report")) {
                            StudentListFragment.this.startActivity(new Intent(StudentListFragment.this.getActivity(), StudentAcademicReportActivity.class).
                                    putExtra("welvemex.intent.extra.CLASS_ID", classId).
                                    putExtra("welvemex.intent.extra.SUBID", subjectId).
                                    putExtra("welvemex.intent.extra.SUBJECT", subject).
                                    putExtra("welvemex.intent.extra.name", item.getName()).
                                    putExtra("welvemex.intent.extra.STUDENT_ID", item.getStudentId()));
                        } else {
                            StudentListFragment.this.startActivityForResult(new Intent(StudentListFragment.this.getActivity(), ProfileActivityNew.class).
                                    putExtra("welvemex.intent.extra.STUDENT_ID", item.getStudentId()).
                                    putExtra("welvemex.intent.extra.CLASS_ID", classId).
                                    putExtra("welvemex.intent.extra.diary_item", item), 200);
                        }
                        break;
                }

                if (i != null) {
                    // Bundle extras are merged into the intent before starting; a null bundle
                    // starts the bare intent.
                    startActivity(b != null ? i.putExtras(b) : i);
                }

            }
        });

        // Vertical, not reversed, so the first student is at the top.
        LinearLayoutManager llManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llManager);
        mRecyclerView.setAdapter(adapter);
        // Created before loadStudents runs, because that method shows it.
        loadingDialog = new LoadingDialog(context, "Please wait...");
        // A list passed under diary_item is shown as given, and no server call is made. The info
        // icon is turned off and invalidateOptionsMenu rebuilds the menu, so onCreateOptionsMenu runs again with
        // showInfoMenu false.
        if (getArguments().containsKey("welvemex.intent.extra.diary_item")) {
            showInfoMenu = false;
            students = getArguments().getParcelableArrayList("welvemex.intent.extra.diary_item");
            // An empty passed list only shows the empty text, but students stays non-null, so
            // search still works over it.
            if (students.size() > 0) {
                adapter.addStudents(students);
                adapter.notifyDataSetChanged();
            } else {
                mTxtEmpty.setVisibility(View.VISIBLE);
            }
            // Rebuilds the menu so the info icon, which may already have been added, is dropped
            // now that showInfoMenu is false.
            getActivity().invalidateOptionsMenu();
        } else {
            loadStudents();
        }

        // The keyboard search action filters by case-insensitive substring of the name. An empty
        // query matches every name, because contains("") is true. Returning true marks the action
        // as handled even when there is no list to filter.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ArrayList<StudentItem> list = new ArrayList<>();
                    if (students != null && students.size() > 0) {
                        for (int i = 0; i < students.size(); i++) {
                            // Each name and the query are lower-cased before the match, so "ANU"
                            // finds "Anusha".
                            if (students.get(i).getName().toLowerCase().contains(edtSearch.getText().toString().toLowerCase())) {
                                list.add(students.get(i));
                            }
                        }
                        // The adapter is cleared before adding, so the results replace the shown
                        // rows rather than being appended.
                        adapter.clearStudents();
                        if (list.size() > 0) {
                            adapter.addStudents(list);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else {
                            mTxtEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // Filtering also runs on every keystroke, in the same way as the search action.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    ArrayList<StudentItem> list = new ArrayList<>();
                    if (students != null && students.size() > 0) {
                        for (int i3 = 0; i3 < students.size(); i3++) {
                            if (students.get(i3).getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                list.add(students.get(i3));
                            }
                        }
                        adapter.clearStudents();
                        if (list.size() > 0) {
                            adapter.addStudents(list);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else {
                            mTxtEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Clearing the text puts the full list back and hides the empty text.
                    adapter.clearStudents();
                    adapter.addStudents(students);
                    mTxtEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Ids 1 and 2 are the ones added in onCreateOptionsMenu.
        switch (menuItem.getItemId()) {
            case 1:// information
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                ArrayList<MenuEntry> list = new ArrayList<>();
                // Legend rows pair each row icon with its colour so the user can read the row
                // buttons.
                list.add(new MenuEntry(com.welvemex.R.drawable.attendance, "Attendance", "#FA8072"));
                list.add(new MenuEntry(com.welvemex.R.drawable.notice, "Notice", "#97afc3"));

                LegendDialog legendDialog = new LegendDialog(context, list);
                legendDialog.show(fragmentManager, "");
                break;
            case 2:// Report
                // Opens the class report with -1 in place of a student id, where a row click in
                // Report mode sends that student's own id.
                startActivity(new Intent(getActivity(), StudentAcademicReportActivity.class).
                        putExtra("welvemex.intent.extra.CLASS_ID", classId).
                        putExtra("welvemex.intent.extra.SUBID", subjectId).
                        putExtra("welvemex.intent.extra.SUBJECT", subject).
                        putExtra("welvemex.intent.extra.STUDENT_ID", -1));
                break;
        }
        // The super result is returned even after an item was handled here.
        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * Ids 1 and 2 added here must match the cases handled in onOptionsItemSelected.
     */
    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Add items manually
        if (SessionUtils.getUserType(context) == 1 && showInfoMenu) {
            // Group 0, id 1, order 1 and an empty title, so only the icon shows; added only for
            // user type 1 while showInfoMenu is true.
            menu.add(0, 1, 1, "").setIcon(com.welvemex.R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS
                    | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }

        if (callFrom.equalsIgnoreCase("Report")) {
            // Id 2 opens the class-wide academic report from onOptionsItemSelected.
            menu.add(0, 2, 2, "").setIcon(com.welvemex.R.drawable.ic_test_color).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS
                    | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context is held from here until onDetach clears it. The adapter, dialogs and network callbacks
        // all use it.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @OnClick({
            com.welvemex.R.id.fab
    })
    public void OnClick(View p0) {
        switch (p0.getId()) {
            case com.welvemex.R.id.fab:
                showSortDialog();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed here so the dialog does not outlive the view when a load is still running.
        if (loadingDialog != null) {
            loadingDialog.dismiss(context);
        }
    }

    // Loads the students of the class from the server, ordered by sortBy
    private void loadStudents() {
        // Without a network only a toast is shown: the dialog is not shown and the current list
        // stays.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the call is enqueued and dismissed in both the response and failure
        // callbacks.
        loadingDialog.show();
        try {
            // Body example: DbCon from the session, ClassId 12, SortBy "RollNo", SubjectId -1.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", SessionUtils.getDbCon(context));
            jsonObject.addProperty("ClassId", classId);
            jsonObject.addProperty("SortBy", sortBy);
            jsonObject.addProperty("SubjectId", -1);

            // Enqueued, not executed, so the callbacks run later, on the main thread as Retrofit
            // delivers them on Android; the auth header comes from the activity.
            ApiClient.getInstance(context).getApiService().getClassStudents(AppUtils.getAuthHeader(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // An answer that comes after the screen was left has nothing to show on.
                    if (!isAdded()) return;
                    if (response.isSuccessful() && response.body() != null) {
                        // Status is compared ignoring case; any other value shows the server's
                        // Message as a toast.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // A null Students field leaves both the adapter and the students list
                            // as they were.
                            if (!response.body().get("Students").isJsonNull()) {
                                JsonArray array = response.body().getAsJsonArray("Students");
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                // Lenient parsing, with BooleanTypeAdapter handling primitive
                                // boolean fields of StudentItem.
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = gsonBuilder.create();
                                // A fresh list replaces the old one, so search and name sort work
                                // on the data just loaded.
                                students = new ArrayList<>();
                                if (array.size() > 0) {
                                    for (int i3 = 0; i3 < array.size(); i3++) {
                                        StudentItem e = gson.fromJson(array.get(i3).getAsJsonObject(), StudentItem.class);
                                        // Every loaded student is marked selected before it goes
                                        // to the adapter.
                                        e.setSelected(true);
                                        students.add(e);
                                    }
                                    adapter.clearStudents();
                                    adapter.addStudents(students);
                                    adapter.notifyDataSetChanged();
                                    mTxtEmpty.setVisibility(View.GONE);
                                } else {
                                    // An empty array clears the rows and shows the empty text.
                                    adapter.clearStudents();
                                    mTxtEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // On an HTTP error the response's status message is shown.
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(context);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Same guard as onResponse: nothing to show on once the fragment has gone.
                    if (!isAdded()) return;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(context);
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Request code 4 is the value onRequestPermissionsResult checks for.
     */
    private void requestCallPermission() {
        // Permission has not been granted and must be requested.
        requestPermissions(PermissionUtils.CALL_PERMISSIONS, 4);
    }


    private void showSortDialog() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The dialog reports the chosen key through onSort; the listener updates sortBy and
        // sortType before acting.
        SortStudentDialog dialog = new SortStudentDialog(sortType, new SortStudentDialog.OnSortListener() {
            @Override
            public void onSort(String p0) {
                switch (p0) {
                    // Roll number order comes from the server, so this choice reloads the list
                    // with SortBy "RollNo".
                    case "RollNo":
                        sortType = 1;
                        sortBy = p0;
                        loadStudents();
                        break;
                    // Name order is done locally on the held list, with no server call.
                    case "Name":
                        sortBy = p0;
                        sortType = 2;
                        // Case-insensitive order by name. "bina" comes before "Charu" here, but a
                        // plain compareTo would put "Charu" first because upper case sorts before
                        // lower case.
                        // With no students loaded there is nothing to sort.
                        if (students == null) break;
                        Collections.sort(students, new Comparator<StudentItem>() {
                            @Override
                            public int compare(StudentItem studentItem, StudentItem t1) {
                                return studentItem.getName().toLowerCase().compareTo(t1.getName().toLowerCase());
                            }
                        });
                        // The sorted list replaces the shown rows.
                        adapter.clearStudents();
                        adapter.addStudents(students);
                        break;
                    // Any other key leaves sortBy and sortType unchanged.
                    default:
                        //Nothing to do
                        break;
                }
            }
        });
        dialog.show(fragmentManager, "");
    }

    //Call back
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 4 is handled here; other codes go to super.
        if (requestCode == 4) {
            // Request for call permission.
            if (PermissionUtils.allGranted(grantResults)) {
                // Permission has been granted. Place the call once the snackbar is shown.
                Snackbar.make(mTxtEmpty,
                        "Permission granted.", Snackbar.LENGTH_SHORT)
                        .setCallback(new Snackbar.Callback() {
                            @Override
                            public void onShown(Snackbar transientBottomBar) {
                                super.onShown(transientBottomBar);
                                // selectedStudent still holds the student whose button started the
                                // request, since no other click can happen while the permission
                                // dialog is up.
                                callStudent(selectedStudent);
                            }
                        }).show();

            } else {
                // Permission request was denied.
                Snackbar.make(mTxtEmpty,
                        "Permissions not granted. ", Snackbar.LENGTH_LONG)
                        .setCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar transientBottomBar, int event) {
                                super.onDismissed(transientBottomBar, event);
                            }
                        }).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Cleans up the stored phone text before calling. Example: " :12345,67890" loses the colon to
     * give " 12345,67890", trim gives "12345,67890", and the split keeps "12345". ACTION_CALL
     * dials right away, which is why this runs only after the call permission is granted.
     */
    public void callStudent(StudentItem studentItem) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        String number = studentItem.getPhone().replace(":", "").trim();
        if (number.contains(",")) {
            number = number.split(",")[0];
        }
        // The number is put into a tel: URI for the dialer.
        callIntent.setData(Uri.parse("tel:" + number));
        startActivity(callIntent);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 200 && i2 == Activity.RESULT_OK) {
            loadStudents();
        }
    }
}
