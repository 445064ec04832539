/*
 * Shows a paged list of earlier homework works in a RecyclerView, fetched from the server twenty
 * at a time by loadPreviousWorks and turned into Homework rows by showWorks. The fields chunkStart
 * and hasMorePages are the paging state shared by every loader: chunkStart holds the last work id
 * received, or -1 to start over, and the endless scroll listener asks for another chunk only while
 * hasMorePages is true. The fragment arguments pick the first data source: a student's day report,
 * a JSON list passed in, or the normal fetch. The filter button, a restore from a row, and an OK
 * result from a screen opened with request code 101 each reset chunkStart to -1 and fetch again. A
 * shared loading dialog is shown around each server call and dismissed when its answer or failure
 * arrives, unless the fragment has already been removed.
 */
package com.welvemex.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.welvemex.R;
import com.welvemex.adapter.BooleanTypeAdapter;
import com.welvemex.adapter.PreviousWorkAdapterNew;
import com.welvemex.api.ApiClient;
import com.welvemex.dialog.HomeworkFilterDialog;
import com.welvemex.model.Homework;
import com.welvemex.model.MenuEntry;
import com.welvemex.ui.FragmentHolderActivity;
import com.welvemex.ui.ViewDetailsActivity;
import com.welvemex.ui.widget.LegendDialog;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.EndlessScrollListener;
import com.welvemex.utils.LoadingDialog;
import com.welvemex.utils.SessionUtils;
import com.welvemex.utils.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads its setup from the arguments in onCreateView, and keeps the attached context from onAttach
 * to onDetach so that network callbacks can show toasts and dismiss the dialog.
 */
public class PreviousHomeworkFragment extends Fragment {

    public static String TAG = "PreviousHomeworkFragment";
    /**
     * Set in onAttach and cleared in onDetach; the callbacks that use it check isAdded first.
     */
    private Context context;
    FloatingActionButton fab;
    RecyclerView recyclerView;
    TextView emptyText;
    /**
     * Shown in place of the list whenever showWorks receives an empty array.
     */
    RelativeLayout noRecordLayout;
    ImageView noRecordImage;


    /**
     * Created in onCreateView; showWorks appends each chunk to it, and the reset paths clear it.
     */
    private PreviousWorkAdapterNew adapter;
    /**
     * Set by showWorks. It is true when the last chunk was full, so the scroll listener knows
     * another chunk may exist.
     * A load that fails sets it too, so that scrolling asks again.
     */
    private boolean hasMorePages;
    /**
     * Stays true unless the arguments select the day report or a passed-in JSON list; while true,
     * onCreateView ends by calling loadPreviousWorks.
     */
    private boolean isFirstLoad = true;
    private LoadingDialog loadingDialog;

    /**
     * -1 makes the next request ask for the first page and lets showWorks clear the adapter;
     * otherwise it is the id of the last work shown and is sent as ChunkStart. Example: a first
     * chunk of 20 whose last work has id 457 makes the next scroll request send ChunkStart 457.
     */
    private int chunkStart = -1;
    /**
     * Read from the arguments, sent with every list request, and passed on to the detail and
     * new-homework screens; it is 0 when the bundle lacks the key.
     */
    private int teacherClassId;
    /**
     * Holds the Works array from the most recent successful day report.
     */
    private JsonArray works;
    /**
     * Only set when the arguments come from "Admin Student List"; it is sent with the day report
     * request.
     */
    private int studentId;
    /**
     * Stays -1 unless the arguments carry the SUBID key.
     */
    private int subId = -1;
    /**
     * -1 only when there is no argument bundle at all; with a bundle that lacks the key, getInt
     * gives 0.
     */
    private int classId = -1;
    private String teacherId;
    private String className;
    /**
     * False unless the arguments carry is_admin; it is only forwarded to the details screen.
     */
    private boolean isAdmin;

    /**
     * Asks for one student's day report for the day after the current date, with EffectiveText
     * PENDING. This method does not show the loading dialog itself: the caller shows it, and each
     * branch here dismisses it.
     */
    private void loadDayReport() {
        JsonObject jsonObject = new JsonObject();
        Calendar c = Calendar.getInstance();
        // Adding a day of the year rolls over month and year ends, so the last day of December
        // becomes the first of January.
        c.add(Calendar.DAY_OF_YEAR, 1);
        String effectiveDate = com.welvemex.utils.DateUtils.formatMillis("MMM dd, yyyy", c.getTimeInMillis());

        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(getActivity()));
        jsonObject.addProperty("EffectiveDate", effectiveDate);
        jsonObject.addProperty("EffectiveText", "PENDING");
        jsonObject.addProperty("StudentId", studentId);

        ApiClient.getClient(getActivity())
                .getApi()
                .getDayReport(AppUtils.getToken(getActivity()), jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call,
                                  Response<JsonObject> response) {
                        // An answer that comes after the screen was left has nothing to show on.
                        if (!isAdded()) return;
                        if (response.isSuccessful() && response.body() != null) {
                            // An OK status ends the call without touching the list; the dialog is
                            // dismissed here because the return skips the dismissal at the end.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                                if (loadingDialog != null)
                                    loadingDialog.dismiss(getActivity());
                                return;
                            } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                JsonObject dayReport = response.body().getAsJsonObject("DayReport");
                                // The array is kept in works and shown; because chunkStart is
                                // still -1 the adapter is cleared first, and showWorks then sets
                                // chunkStart and hasMorePages from this array, which a later
                                // scroll request will use.
                                works = dayReport.getAsJsonArray("Works");
                                showWorks(works);
                            } else {
                                Toast.makeText(getActivity(), response.body().get("Message").getAsString(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), response.message(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Reached for Success, for any other status, and for unsuccessful
                        // responses, so the dialog closes in each of those cases.
                        if (loadingDialog != null)
                            loadingDialog.dismiss(getActivity());
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), getString(R.string.not_responding),
                                Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null)
                            loadingDialog.dismiss(getActivity());
                    }
                });

    }

    /**
     * Fetches one chunk of previous works for teacherClassId, starting after chunkStart and
     * honouring the inactive filter; results go through showWorks, which appends them or resets
     * the list.
     */
    private void loadPreviousWorks() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network),
                    Toast.LENGTH_SHORT).show();
        }
        // loadingDialog must exist before this runs; onCreateView creates it before any path that
        // can call here.
        loadingDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(getActivity()));
        jsonObject.addProperty("TeacherClassId", teacherClassId);
        // The size 20 must stay equal to the threshold in showWorks, which treats a chunk of 20 as
        // a sign that more may follow.
        jsonObject.addProperty("ChunkSize", 20);
        jsonObject.addProperty("ChunkStart", chunkStart);
        jsonObject.addProperty("ShowInactive", showInactive);
        ApiClient.getClient(context)
                .getApi()
                .getPreviousWorks(AppUtils.getToken(getActivity()), jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call,
                                  Response<JsonObject> response) {
                        if (!isAdded()) return;
                        if (response.isSuccessful() && response.body() != null) {
                            // A Success with a null PrevWorks changes nothing, so hasMorePages
                            // keeps the false value onLoadMore set and scrolling asks for no more
                            // chunks.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                if (!response.body().get("PrevWorks").isJsonNull()) {
                                    JsonArray jsonArray = response.body().getAsJsonArray("PrevWorks");
                                    showWorks(jsonArray);
                                }
                            } else {
                                hasMorePages = true;
                                Toast.makeText(context, response.body().get("Message").getAsString(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            hasMorePages = true;
                            Toast.makeText(context, response.message(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        if (loadingDialog != null)
                            loadingDialog.dismiss(context);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (!isAdded()) return;
                        hasMorePages = true;
                        Toast.makeText(context, getString(R.string.not_responding),
                                Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null)
                            loadingDialog.dismiss(context);
                    }
                });
    }

    /**
     * Parses each element into a Homework and appends the batch to the adapter, updating
     * chunkStart and hasMorePages. An empty array only shows the no-record layout and leaves the
     * adapter, chunkStart and hasMorePages unchanged.
     */
    private void showWorks(JsonArray jsonArray) {
        GsonBuilder builder = new GsonBuilder();
        builder.setLenient();
        // Primitive boolean fields of Homework are read through BooleanTypeAdapter rather than
        // Gson's default handling.
        builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
        Gson gson = builder.create();
        ArrayList<Homework> homeworkList = new ArrayList<>();
        if (jsonArray.size() > 0) {
            // a chunk start of -1 means a fresh first page
            if (chunkStart == -1)
                adapter.clear();

            for (int i = 0; i < jsonArray.size(); i++) {
                Homework work = gson.fromJson(jsonArray.get(i).getAsJsonObject(),
                        Homework.class);

                // Every work is stamped with previous set to true and with the showInactive value
                // in force when its chunk was parsed.
                work.setPrevious(true);
                work.setShowInactive(showInactive);
                homeworkList.add(work);
                // the last work id is where the next chunk starts
                chunkStart = work.getWorkId();
            }

            adapter.addItems(homeworkList);
            // The whole list is redrawn after each appended chunk.
            adapter.notifyDataSetChanged();
            noRecordLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Example: a chunk of 20 sets the flag, so the next scroll asks again; a chunk of 7
            // clears it and scrolling stops fetching.
            if (jsonArray.size() >= 20)
                hasMorePages = true;
            else
                hasMorePages = false;
        } else {
            noRecordLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to restore one work by id, reached when a row's approval-status image is
     * clicked. Without a network it only warns and returns. On Success it shows a snackbar whose
     * dismissal reloads the list; every other outcome dismisses the dialog and shows a toast. The
     * try block only covers building and enqueuing the call, since the callbacks run later,
     * outside it.
     */
    private void restoreWork(int workId) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", SessionUtils.getDbCon(getActivity()));
            jsonObject.addProperty("Id", workId);
            ApiClient.getClient(getActivity())
                    .getApi()
                    .restoreHomework(AppUtils.getToken(getActivity()), jsonObject)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call,
                                      Response<JsonObject> response) {
                            if (!isAdded()) return;
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                        // The snackbar is anchored on the list view, so it needs
                                        // the view to still exist, which the isAdded check above
                                        // guards.
                                        Snackbar snackbar = Snackbar
                                                .make(recyclerView, "Homework restore successfully.",
                                                        Snackbar.LENGTH_SHORT)
                                                .addCallback(new Snackbar.Callback() {
                                                    @Override
                                                    public void onDismissed(Snackbar snackbar,
                                                                  int event) {
                                                        super.onDismissed(snackbar, event);
                                                        // Runs when the snackbar is dismissed, whatever the
                                                        // reason, because the event is not checked. The list
                                                        // is reloaded from the first chunk only after the
                                                        // message goes away.
                                                        // Once the screen is gone there is nothing to reload.
                                                        if (!isAdded()) return;
                                                        chunkStart = -1;
                                                        adapter.clear();
                                                        loadPreviousWorks();
                                                    }
                                                });
                                        snackbar.show();
                                        // The dialog closes while the snackbar is visible; the
                                        // reload after dismissal shows it again through
                                        // loadPreviousWorks.
                                        if (loadingDialog != null)
                                            loadingDialog.dismiss(getActivity());
                                    } else {
                                        if (loadingDialog != null)
                                            loadingDialog.dismiss(getActivity());
                                        Toast.makeText(getActivity(), response.body().get("Message").getAsString(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (loadingDialog != null)
                                        loadingDialog.dismiss(getActivity());
                                    Toast.makeText(getActivity(), response.message(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (loadingDialog != null)
                                    loadingDialog.dismiss(getActivity());
                                Toast.makeText(getActivity(), response.message(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if (!isAdded()) return;
                            if (loadingDialog != null)
                                loadingDialog.dismiss(getActivity());
                            Toast.makeText(getActivity(), getString(R.string.not_responding),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False by default; the filter dialog sets it when position 1 is chosen. It is sent as
     * ShowInactive in each list request and copied onto each parsed Homework.
     */
    private boolean showInactive = false;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // All the views used by this fragment are found in this layout, so these ids must exist in
        // fragment_list.
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        fab = view.findViewById(R.id.fab);
        // The button is forced visible because it opens the filter dialog.
        fab.setVisibility(View.VISIBLE);
        recyclerView = view.findViewById(R.id.recyclerPreviousWork);
        emptyText = view.findViewById(R.id.empty_text);
        noRecordLayout = view.findViewById(R.id.relative_no_record);
        noRecordImage = view.findViewById(R.id.image_no_record);

        // newDrawable followed by mutate gives this view its own drawable state, so the colour
        // filter below does not tint other users of the same drawable resource.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.homework).getConstantState().newDrawable().mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        noRecordImage.setBackground(drawable);
        emptyText.setText("Work not found.");

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // The dialog opens with position 1 selected when inactive works are shown, else 0;
                // choosing position 1 turns the filter on and any other position turns it off.
                new HomeworkFilterDialog(getActivity(), showInactive ? 1 : 0, "Homework", new HomeworkFilterDialog.OnFilterListener() {
                    @Override
                    public void onFilterSelected(int position) {
                        showInactive = position == 1;
                        chunkStart = -1;
                        // The adapter is cleared at once here, before the new first chunk arrives,
                        // so the old rows vanish during the reload.
                        adapter.clear();
                        loadPreviousWorks();
                    }
                }).show(fm, "");
            }
        });


        // A click on the approval-status image restores that work; any other click opens the
        // details screen, but only for works that are not inactive, so clicks on inactive rows do
        // nothing.
        adapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.OnWorkClickListener() {
            @Override
            public void onWorkClick(View view, Homework work, int position) {
                if (view.getId() == R.id.img_approved_status) {
                    restoreWork(work.getWorkId());
                    return;
                }
                if (!work.isInactive()) {
                    Bundle bundle = new Bundle();

                    bundle.putString("welvemex.intent.extra.TYPE", work.getWorkType());
                    // Test and Assignment dates keep the time, in the "MMM dd yyyy hh:mma" form;
                    // other types show the date only. If conversion throws, the DATE extra is left
                    // out and the exception is logged.
                    try {
                        bundle.putString("welvemex.intent.extra.DATE", (!work.getWorkType().equalsIgnoreCase("Test") && !work.getWorkType().equalsIgnoreCase("Assignment") ? com.welvemex
                                .utils.DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getDate(), "MMM dd, yyyy") : com.welvemex
                                .utils.DateUtils.convertDateTime("MM/dd/yyyy HH:mm:ss", work.getDate(), "MMM dd yyyy hh:mma")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Same rule as DATE, applied to the selected date; a failure leaves
                    // SELECTED_DATE out.
                    try {
                        bundle.putString("welvemex.intent.extra.SELECTED_DATE", (!work.getWorkType().equalsIgnoreCase("Test") && !work.getWorkType().equalsIgnoreCase("Assignment") ? com.welvemex
                                .utils.DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getSelectedDate(), "MMM dd, yyyy") : com.welvemex
                                .utils.DateUtils.convertDateTime("MM/dd/yyyy HH:mm:ss", work.getSelectedDate(), "MMM dd yyyy hh:mma")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bundle.putString(AppUtils.EXTRA_NAME, work.getName());
                    bundle.putString("welvemex.intent.extra.DESCRIPTION", work.getDescription());
                    bundle.putString("welvemex.intent.extra.SUBJECT", work.getSubject());
                    bundle.putString("welvemex.intent.extra.TEACHER", work.getTeacher());
                    bundle.putString("welvemex.intent.extra.CLASS_NAME", work.getClassName());
                    bundle.putInt("welvemex.intent.extra.WORK_ID", work.getWorkId());
                    bundle.putInt("welvemex.intent.extra.APPROVAL_STATUS", work.getApprovalStatus());
                    bundle.putString("welvemex.intent.extra.CALL_FROM", PreviousHomeworkFragment.class
                            .getSimpleName());
                    bundle.putParcelableArrayList("welvemex.intent.extra.IMAGES", work.getImages());
                    bundle.putBoolean("welvemex.intent.extra.enable_comment", work.isCommentEnabled());
                    bundle.putBoolean("welvemex.intent.extra.is_solution", work.isSolution());

                    bundle.putString(AppUtils.EXTRA_FILE_URL, work.getFileUrl());
                    bundle.putString(AppUtils.EXTRA_NAME, work.getName());
                    // When the arguments gave no TEACHER_ID, teacherId is null and String.valueOf
                    // turns it into the text "null".
                    bundle.putString("welvemex.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                    bundle.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                    bundle.putInt("welvemex.intent.extra.CLASS_ID", classId);
                    bundle.putInt("welvemex.intent.extra.SUBID", subId);
                    bundle.putBoolean("welvemex.intent.extra.is_admin", isAdmin);
                    // Works opened from this list are always passed is_delete set to true.
                    bundle.putBoolean("welvemex.intent.extra.is_delete", true);

                    // These two extras are only added when non-empty, so the details screen finds
                    // the keys absent rather than empty.
                    if (!TextUtils.isEmpty(work.getStudyLink()))
                        bundle.putString(AppUtils.EXTRA_STUDY_LINK, work.getStudyLink());
                    if (!TextUtils.isEmpty(work.getSolutionFileName()))
                        bundle.putString(AppUtils.EXTRA_SOLUTION_FILE_NAME, work.getSolutionFileName());

                    // Request code 101 is checked in onActivityResult, where an OK result reloads the list from
                    // the first chunk.
                    startActivityForResult(new Intent(getActivity(), ViewDetailsActivity.class).putExtras(bundle), 101);
                }
            }
        });

        // Tells the RecyclerView that changes to the items do not change its own size.
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The page and count arguments are not used; paging relies only on chunkStart and
        // hasMorePages.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The flag is cleared before loading so that more scroll events do not send
                // duplicate requests. A full chunk arriving in showWorks, or a failed load, sets it
                // again.
                if (hasMorePages) {
                    hasMorePages = false;
                    loadPreviousWorks();
                }
            }
        });
        // Created before any load below, because loadPreviousWorks calls show on it without a null
        // check.
        loadingDialog = new LoadingDialog(getActivity(), "Please wait...");
        Bundle b = getArguments();
        if (b != null) {
            // The arguments choose one of three starts. Coming from "Admin Student List" loads
            // that student's day report. A JSON list is shown without fetching. Otherwise the list
            // is fetched. In the day-report case isFirstLoad is set false, so the list request
            // below is not sent.
            if (b.containsKey("extra_activity_from")) {
                // Any other value of extra_activity_from leaves isFirstLoad true, so the normal
                // list fetch runs.
                if (b.getString("extra_activity_from").equalsIgnoreCase("Admin Student List")) {
                    studentId = b.getInt("welvemex.intent.extra.STUDENT_ID");
                    isFirstLoad = false;
                    // With no network the toast is the only result: isFirstLoad is already false,
                    // so nothing is loaded at all.
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        loadingDialog.show();
                        loadDayReport();
                    } else Toast.makeText(getActivity(), getString(R.string.no_network),
                            Toast.LENGTH_SHORT)
                            .show();
                }

            } else if (b.containsKey("welvemex.intent.extra.JSON")) {
                isFirstLoad = false;
                JsonArray data =
                        new JsonParser().parse(b.getString("welvemex.intent.extra.JSON")).getAsJsonArray();
                showWorks(data);
            }
            // These reads run for every argument bundle and come before the fetch at the end of
            // this method, which sends the teacherClassId read here; a missing int key yields 0.
            teacherClassId = b.getInt("welvemex.intent.extra.TEACHER_CLASS_ID");
            classId = b.getInt("welvemex.intent.extra.CLASS_ID");
            teacherId = b.getString("welvemex.intent.extra.TEACHER_ID");
            className = b.getString("welvemex.intent.extra.CLASS_NAME");
            if (b.containsKey("welvemex.intent.extra.SUBID"))
                subId = b.getInt("welvemex.intent.extra.SUBID");
            if (b.containsKey("welvemex.intent.extra.is_admin"))
                isAdmin = b.getBoolean("welvemex.intent.extra.is_admin");
        }
        // Runs when there are no arguments, or when the arguments chose neither the day report nor
        // a JSON list.
        if (isFirstLoad) loadPreviousWorks();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Callbacks that answer after the fragment is removed return before dismissing, so the
        // dialog is closed here with the view.
        if (loadingDialog != null)
            loadingDialog.dismiss(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the context here matches the isAdded checks in the callbacks, which stop them
        // from using it after detach.
        context = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handles the two items made in onCreateOptionsMenu. Case 2 consumes the click and returns
        // true; case 1 shows the legend and then falls through to the superclass result, as any
        // other item does.
        Bundle bundle = new Bundle();
        switch (menuItem.getItemId()) {
            // Item 2 is the add button, which onCreateOptionsMenu creates only for user type 1. It opens
            // NewHomeworkFragment with request code 101, so an OK result refreshes this list.
            case 2:
                bundle.putBoolean("welvemex.intent.extra.DATE", true);
                bundle.putString("welvemex.intent.extra.frag_tag", NewHomeworkFragment.TAG);
                bundle.putString("welvemex.intent.extra.CLASS_NAME", className);
                bundle.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                startActivityForResult(new Intent(getActivity(), FragmentHolderActivity.class).putExtras(bundle), 101);
                return true;
            case 1:
                FragmentManager fm = getActivity().getSupportFragmentManager();
                ArrayList<MenuEntry> menuEntries = new ArrayList<>();
                menuEntries.add(new MenuEntry(R.drawable.ic_homework, "Homework", ""));
                menuEntries.add(new MenuEntry(R.drawable.ic_test_color, "Test", ""));
                menuEntries.add(new MenuEntry(R.drawable.ic_assignment, "Assignment", ""));
                menuEntries.add(new MenuEntry(R.drawable.add_event, "Save to Calender", ""));
                // Example: user type 2 sees the four entries above, while any other type sees
                // seven, including the three approval states.
                if (SessionUtils.getUserType(getActivity()) != 2) {
                    menuEntries.add(new MenuEntry(R.drawable.ic_waiting, "Pending for approval", ""));
                    menuEntries.add(new MenuEntry(R.drawable.ic_approved, "Approved", ""));
                    menuEntries.add(new MenuEntry(R.drawable.ic_not_approved, "Not Approved", ""));
                }
                new LegendDialog(getActivity(), menuEntries).show(fm, "");
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 is handled, and only an OK result reloads; a cancelled screen
        // leaves the list as it was.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                // The adapter is not cleared here; showWorks clears it when the first non-empty
                // chunk arrives.
                chunkStart = -1;
                loadPreviousWorks();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the menu callbacks below are never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only user type 1 gets the add item, with id 2 and order 2; every user gets the info item
        // with id 1 and order 1, which places info before add.
        if (SessionUtils.getUserType(getActivity()) == 1) {
            MenuItem addHW = menu.add(Menu.NONE, 2, 2, "");
            addHW.setIcon(getResources().getDrawable(R.drawable.plus)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        menu.add(Menu.NONE, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem
                .SHOW_AS_ACTION_WITH_TEXT);
    }

}
