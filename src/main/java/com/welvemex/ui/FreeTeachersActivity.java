/*
 * Lists the teachers the server reports as free on a weekday chosen from a spinner. onCreate
 * preselects today's weekday, wires the spinner and the list adapter, then loads once, and each
 * later spinner change starts a new load. loadFreeTeachers posts the session's DbCon and the
 * 1-based day id. Its callback turns the FreeTeachersInfo array into FreeTeacher objects with Gson
 * and shows either the list or the no-record layout. The loads counter ties each response to the
 * load that started it, so only the latest load fills the list or dismisses the dialog.
 */
package com.welvemex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.welvemex.R;
import com.welvemex.adapter.BooleanTypeAdapter;
import com.welvemex.adapter.FreeTeacherAdapter;
import com.welvemex.api.ApiClient;
import com.welvemex.model.FreeTeacher;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.LoadingDialog;
import com.welvemex.utils.SessionUtils;

import com.welvemex.base.BaseActivity;
import com.welvemex.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeTeachersActivity extends BaseActivity {

    @BindView(R.id.spinDays)
    Spinner mSpnDays;
    @BindView(R.id.recyclerFreeTeachers)
    RecyclerView mRecyclerTeachers;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    private LoadingDialog loadingDialog;
    private FreeTeacherAdapter adapter;
    /**
     * This field holds the 1-based day id of the current load. It is 0 only until onCreate picks a
     * day.
     */
    private int selectedDay = 0;
    /** Counts the loads started; only the answer to the last one fills the list. */
    private int loads = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_teachers;
    }

    /**
     * The full English weekday name, for example "Monday", comes from the "EEEE" pattern. Fixing
     * Locale.ENGLISH keeps the match against the day array independent of the device language.
     */
    public String getTodayName() {
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
    }

    public void loadFreeTeachers(int selectedDay) {
        // The network check comes before the dialog and the clearing, so an offline attempt leaves
        // the previous day's list on screen.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        // The counter is bumped before the request is sent, so any response still pending from an
        // earlier load no longer matches loads.
        final int load = ++loads;
        // Clearing at once keeps the old day's teachers from showing while the new day loads.
        adapter.clearItems();
        adapter.notifyDataSetChanged();

        JsonObject param = new JsonObject();
        param.addProperty("DbCon", SessionUtils.getDbCon(this));
        param.addProperty("Id", selectedDay);

        ApiClient.getInstance(this)
                .getApiService()
                .getFreeTeachers(AppUtils.getAuthToken(this), param)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // The answer to a load that a later one replaced is left out, so that two
                        // loads in flight do not both fill the list.
                        if (load != loads) return;
                        // A failed HTTP response or an empty body only shows the response message.
                        // The list stays cleared and the view visibility is not changed.
                        if (!response.isSuccessful() || response.body() == null) {
                            Toast.makeText(FreeTeachersActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                        } else {
                            // A Status other than "Success" leaves the list empty and both views
                            // as they were, and the dialog is still dismissed below.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                JsonArray jsonArray = response.body().get("FreeTeachersInfo").getAsJsonArray();
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    ArrayList<FreeTeacher> freeTeacherList = new ArrayList<>();
                                    // Lenient parsing and the registered BooleanTypeAdapter decide
                                    // how boolean fields in each FreeTeacher are read.
                                    Gson gson = new GsonBuilder()
                                            .setLenient()
                                            .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                                            .create();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        FreeTeacher freeTeacher = gson
                                                .fromJson(response.body().get("FreeTeachersInfo")
                                                        .getAsJsonArray()
                                                        .get(i)
                                                        .getAsJsonObject(), FreeTeacher.class);
                                        freeTeacherList.add(freeTeacher);
                                    }

                                    adapter.addItems(freeTeacherList);
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                    mRecyclerTeachers.setVisibility(View.VISIBLE);
                                } else {
                                    // An empty array swaps the list for the no-record layout.
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerTeachers.setVisibility(View.GONE);
                                }
                            }
                        }

                        // The dialog is dismissed on every path that reaches here, but not for
                        // stale responses, whose newer load dismisses it instead.
                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(FreeTeachersActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A network or parsing failure of a stale load is ignored, like its
                        // response.
                        if (load != loads) return;
                        Activity activity = FreeTeachersActivity.this;
                        Toast.makeText(activity, activity.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(FreeTeachersActivity.this);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        loadingDialog = new LoadingDialog(this, "Please wait...");

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Free Teachers");
        }

        mRecyclerTeachers.setHasFixedSize(true);
        // Preselect today's weekday; day ids are 1-based.
        String[] Days_array = getResources().getStringArray(R.array.Days_array);
        for (int i = 0; i < Days_array.length; i++) {
            if (Days_array[i].equalsIgnoreCase(getTodayName())) {
                mSpnDays.setSelection(i);
                selectedDay = i + 1;
                break;
            }
        }
        // Today is not in the list (Sunday): the spinner shows its first day, so that day loads.
        if (selectedDay == 0)
            selectedDay = 1;
        // selectedDay already holds today's id, so the spinner's initial selection callback does
        // not load a second time. Without today, selectedDay is 1, so position 0 triggers no second
        // load.
        mSpnDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position maps to the day id by adding one, so position 2 loads day
                // 3, and reselecting the loaded day does nothing.
                if (selectedDay != position + 1) {
                    selectedDay = position + 1;
                    loadFreeTeachers(selectedDay);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Rows are given a click listener that does nothing.
        adapter = new FreeTeacherAdapter(new FreeTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, FreeTeacher freeTeacher) {
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerTeachers.setLayoutManager(layoutManager);
        mRecyclerTeachers.setAdapter(adapter);
        // The adapter and loadingDialog must exist before this first load, because
        // loadFreeTeachers clears the adapter and shows the dialog.
        loadFreeTeachers(selectedDay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the loading dialog from outliving the activity's window.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog(this);
        }
    }
}
