/*
 * Shows a two-column grid of subjects with performance results for one class, fetched from a web
 * service, and opens a tapped subject in PerformanceTabActivity. onCreate reads the class,
 * student, class name and origin screen from the intent extras, then sets up the toolbar, the
 * empty-state view and the adapter. It then calls loadPerformanceByRole for the "TestAdmin" and
 * "teacherPerformance" origins and loadPerformance for any other origin. Both loaders post a JSON
 * request carrying the session's DbCon and the class id, turn the returned "Subjects" array into
 * Subject objects and hand them to the one shared adapter. The loading dialog shown before a
 * request is dismissed in both callbacks and again in onDestroy.
 */
package com.welvemex.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.adapter.BooleanTypeAdapter;
import com.welvemex.adapter.SyllabusCoveredAdapter;
import com.welvemex.model.Subject;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.LoadingDialog;
import com.welvemex.utils.SessionUtils;

import com.welvemex.base.BaseActivity;
import com.welvemex.utils.NetworkUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PerformanceActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these views by id through
     * PerformanceActivity_ViewBinding, so they are null until that call.
     */
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.headerbar)
    LinearLayout mLayout;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;

    private LoadingDialog loadingDialog;
    /**
     * classId starts as the CLASS_ID extra and is replaced by the session's class id on the plain
     * student path; studentId comes from the intent and is sent only in the parent flow.
     */
    int classId, studentId;
    /**
     * activityFrom picks the loader and the request fields and is forwarded to the tab screen;
     * className is only forwarded.
     */
    private String activityFrom, className;
    /**
     * Created once in onCreate and shared by both loaders; it is attached to the RecyclerView only
     * when a non-empty subject list arrives.
     */
    private SyllabusCoveredAdapter syllabusAdapter;

    /**
     * Sends DbCon and ClassId to the class endpoint, unless the user type and origin select the
     * student or teacher endpoint.
     */
    private void loadPerformanceByRole() {


        JsonObject request = new JsonObject();

        request.addProperty("DbCon", SessionUtils.getDbCon(PerformanceActivity.this));
        request.addProperty("ClassId", classId);

        // The class call is the default: it is kept for any user type other than 2 or 3, and for
        // type 3 in the "ParentPerformance" flow.
        Call<JsonObject> call = com.welvemex.api.ApiClient.getInstance(PerformanceActivity.this).getApiService().getClassPerformance(AppUtils.getToken(this), request);


        // The user type decides which endpoint is queried: 2 uses the student's id, 3 the teacher's
        if (SessionUtils.getUserType(PerformanceActivity.this) == 2) {
            // The id is added before the student call is built so that it is part of that call's
            // request body.
            request.addProperty("StudentId", SessionUtils.getStudentId(PerformanceActivity.this));


            call = com.welvemex.api.ApiClient.getInstance(PerformanceActivity.this).getApiService().getStudentPerformance(AppUtils.getToken(this), request);
        } else if (SessionUtils.getUserType(PerformanceActivity.this) == 3
                && !activityFrom.equalsIgnoreCase("ParentPerformance")) {
            request.addProperty("TeacherId", SessionUtils.getTeacherId(PerformanceActivity.this));
            call = com.welvemex.api.ApiClient.getInstance(PerformanceActivity.this).getApiService().getTeacherPerformance(AppUtils.getToken(this), request);
        }


        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread,
        // so they may touch the views directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Status is compared case-insensitively; any other value shows the server's
                    // "Message" as a toast and leaves the grid unchanged.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null for "Subjects" changes neither the grid nor the empty-state
                        // view.
                        if (!response.body().get("Subjects").isJsonNull()) {

                            JsonArray array = response.body().getAsJsonArray("Subjects");

                            // Lenient parsing, with primitive boolean fields of Subject read
                            // through BooleanTypeAdapter instead of Gson's default handling.
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();

                            ArrayList<Subject> objectArrayList = new ArrayList<>();

                            // An empty array shows the no-record layout without detaching the
                            // adapter, so a list from an earlier load would stay on screen. With
                            // three entries, three Subject objects are built and the layout is
                            // hidden.
                            if (array.size() > 0) {
                                for (int k = 0; k < array.size(); k++) {
                                    objectArrayList.add(gson.fromJson(array.get(k).getAsJsonObject(), Subject.class));
                                }

                                // setList replaces the adapter's data and notifyDataSetChanged
                                // makes the grid redraw it.
                                mRecyclerView.setAdapter(syllabusAdapter);
                                syllabusAdapter.setList(objectArrayList);
                                syllabusAdapter.notifyDataSetChanged();
                                mLayoutNoRecord.setVisibility(View.GONE);
                            } else {
                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        Toast.makeText(PerformanceActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached on an HTTP error status or an empty body; the toast shows the HTTP
                    // reason text.
                    Toast.makeText(PerformanceActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }


                // Placed after every branch, so the dialog closes on success, on a server-reported
                // error and on an HTTP error alike.
                if (loadingDialog != null) {
                    loadingDialog.dismiss(PerformanceActivity.this);
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached when no response could be obtained or the body could not be converted.
                Toast.makeText(PerformanceActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (loadingDialog != null) {
                    loadingDialog.dismiss(PerformanceActivity.this);
                }

            }
        });


    }

    /**
     * Always queries the student endpoint. StudentId comes from the session unless the origin is
     * "ParentPerformance", where the intent's studentId is used; a parent opening the screen with
     * student extra 57 sends StudentId 57.
     */
    private void loadPerformance() {

        JsonObject request = new JsonObject();

        request.addProperty("DbCon", SessionUtils.getDbCon(PerformanceActivity.this));
        request.addProperty("ClassId", classId);
        if (!activityFrom.equalsIgnoreCase("ParentPerformance")) {
            request.addProperty("StudentId", SessionUtils.getStudentId(PerformanceActivity.this));
        } else request.addProperty("StudentId", studentId);


        // The response handling repeats loadPerformanceByRole step for step, so a change to the
        // parsing or the empty-state logic belongs in both.
        com.welvemex.api.ApiClient.getInstance(PerformanceActivity.this).getApiService().getStudentPerformance(AppUtils.getToken(this), request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("Subjects").isJsonNull()) {

                            JsonArray array = response.body().getAsJsonArray("Subjects");

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();

                            ArrayList<Subject> objectArrayList = new ArrayList<>();

                            if (array.size() > 0) {
                                for (int k = 0; k < array.size(); k++) {
                                    objectArrayList.add(gson.fromJson(array.get(k).getAsJsonObject(), Subject.class));
                                }

                                mRecyclerView.setAdapter(syllabusAdapter);
                                syllabusAdapter.setList(objectArrayList);
                                syllabusAdapter.notifyDataSetChanged();
                                mLayoutNoRecord.setVisibility(View.GONE);
                            } else {
                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        Toast.makeText(PerformanceActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }


                if (loadingDialog != null) {
                    loadingDialog.dismiss(PerformanceActivity.this);
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(PerformanceActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (loadingDialog != null) {
                    loadingDialog.dismiss(PerformanceActivity.this);
                }

            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding follows super.onCreate and comes before any bound field is used below.
        ButterKnife.bind(this);

        mLayout.setVisibility(View.VISIBLE);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        // Created before either loader runs, so the callbacks always find a dialog to dismiss.
        loadingDialog = new LoadingDialog(this, "please wait...");

        // getInt yields 0 for a missing class or student id.
        if (getIntent().getExtras() != null) {
            activityFrom = getIntent().getExtras().getString("extra_activity_from");

            classId = getIntent().getExtras().getInt("welvemex.intent.extra.CLASS_ID");
            studentId = getIntent().getExtras().getInt("welvemex.intent.extra.STUDENT_ID");


            // The class name becomes the title when given; otherwise the formatted "Results" title
            // is used.
            if (getIntent().getExtras().containsKey("welvemex.intent.extra.CLASS_NAME")) {
                if (hasToolbar())
                    getSupportActionBar().setTitle(getIntent().getExtras().getString("welvemex.intent.extra.CLASS_NAME"));
            } else {
                if (hasToolbar())
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Results"));
            }

            className = getIntent().getExtras().getString("welvemex.intent.extra.CLASS_NAME");
        }

        this.mRecyclerView.setHasFixedSize(true);

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // mutate on a fresh copy keeps the orange MULTIPLY tint from changing other users of the
        // same drawable resource.
        Drawable performanceIcon = ContextCompat.getDrawable(PerformanceActivity.this, R.drawable.performance).getConstantState().newDrawable().mutate();
        performanceIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#FC4C02"), PorterDuff.Mode.MULTIPLY));
        mImgHW.setBackground(performanceIcon);
        mTxtEmpty.setText("Performance not found.");


        // The tab screen receives the class and student ids as strings, although they arrive here
        // as ints.
        syllabusAdapter = new SyllabusCoveredAdapter(new SyllabusCoveredAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Subject subject, int position) {

                Intent intent = new Intent(PerformanceActivity.this, PerformanceTabActivity.class);
                intent.putExtra("welvemex.intent.extra.SUBJECT", subject.getSubjectName());
                intent.putExtra("welvemex.intent.extra.CLASS_NAME", className);
                intent.putExtra("welvemex.intent.extra.CLASS_ID", String.valueOf(classId));
                intent.putExtra("welvemex.intent.extra.SUBID", subject.getSubjectId());
                intent.putExtra("extra_activity_from", activityFrom);
                // The TYPE extra is forwarded only when this screen received one.
                if (getIntent().hasExtra("welvemex.intent.extra.TYPE")) // the term results entries
                    intent.putExtra("welvemex.intent.extra.TYPE", getIntent().getStringExtra("welvemex.intent.extra.TYPE"));

                intent.putExtra("welvemex.intent.extra.STUDENT_ID", String.valueOf(studentId));
                startActivity(intent);

            }
        });


        // Origins are matched case-insensitively. When offline, a toast is shown, no request is
        // made and the dialog is never shown.
        if (activityFrom.equalsIgnoreCase("TestAdmin") || activityFrom.equalsIgnoreCase("teacherPerformance")) {
            if (NetworkUtils.isConnected(this)) {
                loadingDialog.show();
                loadPerformanceByRole();
            } else {
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();

            }
        } else {
            if (NetworkUtils.isConnected(this)) {
                loadingDialog.show();
                // Outside the parent flow the class comes from the logged-in session
                if (!activityFrom.equalsIgnoreCase("ParentPerformance")) {
                    // The session keeps the class id as a string, so it is parsed to an int before
                    // the request is built; "12" becomes 12.
                    classId = Integer.parseInt(SessionUtils.getClassId(this));
                }
                loadPerformance();
            } else {
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();

            }
        }


    }


    @Override
    protected void onDestroy() {
        // Dismisses the dialog so that it does not outlive the activity while a request is still
        // pending.
        if (null != loadingDialog) {
            loadingDialog.dismiss(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The toolbar's up arrow simply closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
