/*
 * Shows the classes in a three-column grid and opens a class-specific screen when one is tapped.
 * The activity-from extra read in onCreate decides two things: which endpoint fills the grid
 * (loadTimeTable for seven teacher-side values, loadClasses otherwise) and which activity and
 * extras a tap launches. Both loaders post a JSON body with the session's DbCon and the current
 * categoryId, parse the returned classes and categories with Gson, and refresh the adapter. The
 * floating button opens a category dialog fed by the last loaded categories. Picking one stores
 * the id, clears the grid and reruns the same loader.
 */
package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvemex.Fragment.NewNoticeFragment;
import com.welvemex.R;
import com.welvemex.adapter.BooleanTypeAdapter;
import com.welvemex.adapter.ClassListAdapter;
import com.welvemex.api.ApiClient;
import com.welvemex.dialog.CategoryDialog;
import com.welvemex.model.Category;
import com.welvemex.model.ClassItem;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.LoadingDialog;
import com.welvemex.utils.SessionUtils;

import com.welvemex.base.BaseActivity;
import com.welvemex.utils.NetworkUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassListActivity extends BaseActivity {
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    @BindView(R.id.headerbar)
    LinearLayout mLayout;
    @BindView(R.id.toolbar)
    Toolbar mActionBarToolbar;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    /**
     * Set from the extra_activity_from intent extra. It is compared case-insensitively to pick
     * both the loader and the tap destination.
     */
    String activityFrom;
    /**
     * Rebuilt by each successful load, with a synthetic All entry (id -1) first and the server's
     * categories after it. It is handed to the category dialog.
     */
    private ArrayList<Category> categories;
    private ArrayList<ClassItem> classList;
    private ClassListAdapter adapter;
    /**
     * Category filter sent as CategoryId. The starting value -1 is the same id as the All entry,
     * and the category dialog replaces it before each reload.
     */
    private int categoryId = -1;

    /**
     * Created in onCreate before the first load. Each response and failure path of both loaders
     * dismisses it.
     */
    private LoadingDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the @BindView fields and the fab click handler through the generated
        // ClassListActivity_ViewBinding. Everything below relies on those fields being set.
        ButterKnife.bind(this);

        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        if (getIntent().getExtras() != null)
            activityFrom = getIntent().getExtras().getString("extra_activity_from");
        fab.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle(AppUtils.formatTitle("Classes"));

        mLayout.setVisibility(View.VISIBLE);

        // The adapter must exist before either loader runs, since their callbacks call
        // adapter.setItems.
        setupRecyclerView();

        // Built before the loader call below because both loaders call progressDialog.show() right
        // away.
        progressDialog = new LoadingDialog(this, "Please wait...");

        // These seven values take the teacher timetable endpoint. The same list is repeated in the
        // category-selection callback, so both must change together.
        if (activityFrom.equalsIgnoreCase("teacher")
                || activityFrom.equalsIgnoreCase("teacherDownload")
                || activityFrom.equalsIgnoreCase("teacherDiary")
                || activityFrom.equalsIgnoreCase("teacherPerformance")
                || activityFrom.equalsIgnoreCase("Study Videos")
                || activityFrom.equalsIgnoreCase("Study Links")
                || activityFrom.equalsIgnoreCase("Online Schedule")) {
            loadTimeTable();
        } else {
            loadClasses();
        }
    }


    /**
     * Configures a 3-column vertical grid and a tap listener that maps the activityFrom value to a
     * destination activity plus extras. The class id is sent on every branch; the other extras
     * vary by branch.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        ClassListAdapter.OnItemClickListener listener = new ClassListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ClassItem item, int position) {
                Bundle bundle = new Bundle();


                // The final else guarantees intent is assigned, so the startActivity call below
                // always has a destination. Any activityFrom value not listed falls through to
                // AllTeacherTimeTableActivity.
                Intent intent = null;
                if (activityFrom.equalsIgnoreCase("TestAdmin")) {
                    bundle.putInt("welvemex.intent.extra.CLASS_ID", item.getClassId());
                    // The display name joins class and section with a hyphen when a section
                    // exists. For example, class "5" with section "A" gives "5-A", and no section
                    // gives just "5".
                    String className = !TextUtils.isEmpty(item.getSection()) ? item.getClassName()
                            + "-" + item.getSection() : item.getClassName();
                    bundle.putString("welvemex.intent.extra.CLASS_NAME", className);
                    bundle.putString("extra_activity_from", "TestAdmin");
                    intent = new Intent(ClassListActivity.this, PerformanceActivity.class);
                } else if (activityFrom.equalsIgnoreCase("teacher")) {
                    bundle.putInt("welvemex.intent.extra.CLASS_ID", item.getClassId());
                    // Only this branch and teacherDiary pass TEACHER_CLASS_ID. This one also sets
                    // the DATE flag to true and names the NewNoticeFragment tag for
                    // FragmentHolderActivity.
                    bundle.putBoolean("welvemex.intent.extra.DATE", true);
                    bundle.putString("welvemex.intent.extra.frag_tag", NewNoticeFragment.TAG);
                    String className = !TextUtils.isEmpty(item.getSection()) ? item.getClassName()
                            + "-" + item.getSection() : item.getClassName();
                    bundle.putString("welvemex.intent.extra.CLASS_NAME", className);
                    bundle.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                    intent = new Intent(ClassListActivity.this, FragmentHolderActivity.class);

                } else if (activityFrom.equalsIgnoreCase("fromAdminForDownload")) {
                    bundle.putInt("welvemex.intent.extra.CLASS_ID", item.getClassId());
                    String className = !TextUtils.isEmpty(item.getSection()) ? item.getClassName() + "-" + item.getSection() : item.getClassName();
                    bundle.putString("welvemex.intent.extra.CLASS_NAME", className);
                    intent = new Intent(ClassListActivity.this, DownloadsActivity.class);

                } else if (activityFrom.equalsIgnoreCase("teacherDiary")) {
                    bundle.putInt("welvemex.intent.extra.CLASS_ID", item.getClassId());
                    // Unlike most branches, the diary and teacherDownload paths send the bare
                    // class name without the section suffix.
                    bundle.putString("welvemex.intent.extra.CLASS_NAME", item.getClassName());
                    bundle.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                    intent = new Intent(ClassListActivity.this, DiaryActivity.class);
                } else if (activityFrom.equalsIgnoreCase("teacherDownload")) {
                    bundle.putInt("welvemex.intent.extra.CLASS_ID", item.getClassId());
                    bundle.putString("welvemex.intent.extra.CLASS_NAME", item.getClassName());
                    intent = new Intent(ClassListActivity.this, DownloadsActivity.class);

                } else if (activityFrom.equalsIgnoreCase("teacherPerformance")) {
                    bundle.putInt("welvemex.intent.extra.CLASS_ID", item.getClassId());
                    String className = !TextUtils.isEmpty(item.getSection()) ? item.getClassName() + "-" + item.getSection() : item.getClassName();
                    bundle.putString("welvemex.intent.extra.CLASS_NAME", className);
                    bundle.putString("extra_activity_from", "teacherPerformance");
                    intent = new Intent(ClassListActivity.this, PerformanceActivity.class);
                } else if (activityFrom.equalsIgnoreCase("Study Videos")) {
                    bundle.putInt("welvemex.intent.extra.CLASS_ID", item.getClassId());
                    String className = !TextUtils.isEmpty(item.getSection()) ? item.getClassName() + "-" + item.getSection() : item.getClassName();
                    bundle.putString("welvemex.intent.extra.CLASS_NAME", className);
                    // Study Videos and AdminVideos both hand VideoSubjectActivity the value
                    // Videos, and the two Links sources both hand it Links. The target therefore
                    // receives only the content kind, not which screen opened it.
                    bundle.putString("extra_activity_from", "Videos");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else if (activityFrom.equalsIgnoreCase("Study Links")) {
                    bundle.putInt("welvemex.intent.extra.CLASS_ID", item.getClassId());
                    String className = !TextUtils.isEmpty(item.getSection()) ? item.getClassName() + "-" + item.getSection() : item.getClassName();
                    bundle.putString("welvemex.intent.extra.CLASS_NAME", className);
                    bundle.putString("extra_activity_from", "Links");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else if (activityFrom.equalsIgnoreCase("AdminLinks")) {
                    bundle.putInt("welvemex.intent.extra.CLASS_ID", item.getClassId());
                    String className = !TextUtils.isEmpty(item.getSection()) ? item.getClassName() + "-" + item.getSection() : item.getClassName();
                    bundle.putString("welvemex.intent.extra.CLASS_NAME", className);
                    bundle.putString("extra_activity_from", "Links");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else if (activityFrom.equalsIgnoreCase("AdminVideos")) {
                    bundle.putInt("welvemex.intent.extra.CLASS_ID", item.getClassId());
                    String className = !TextUtils.isEmpty(item.getSection()) ? item.getClassName() + "-" + item.getSection() : item.getClassName();
                    bundle.putString("welvemex.intent.extra.CLASS_NAME", className);
                    bundle.putString("extra_activity_from", "Videos");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else if (activityFrom.equalsIgnoreCase("Online Schedule")) {
                    bundle.putInt("welvemex.intent.extra.CLASS_ID", item.getClassId());
                    String className = !TextUtils.isEmpty(item.getSection()) ? item.getClassName() + "-" + item.getSection() : item.getClassName();
                    bundle.putString("welvemex.intent.extra.CLASS_NAME", className);
                    bundle.putString("extra_activity_from", "Online Schedule");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else {
                    bundle.putInt("welvemex.intent.extra.CLASS_ID", item.getClassId());
                    String className = !TextUtils.isEmpty(item.getSection()) ? item.getClassName() + "-" + item.getSection() : item.getClassName();
                    bundle.putString("welvemex.intent.extra.CLASS_NAME", className);
                    intent = new Intent(ClassListActivity.this, AllTeacherTimeTableActivity.class);
                }


                // On every branch, a TYPE extra on the incoming intent is copied through
                // unchanged.
                if (getIntent().hasExtra("welvemex.intent.extra.TYPE")) // the class term results entries
                    bundle.putString("welvemex.intent.extra.TYPE", getIntent().getStringExtra("welvemex.intent.extra.TYPE"));
                startActivity(intent.putExtras(bundle));
            }
        };

        adapter = new ClassListAdapter(listener);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);

    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return true;
    }


    /**
     * Fetches the class list for the current categoryId and shows it. With no network it only
     * shows a toast: the loading dialog is never shown and the grid is left as it was.
     */
    protected void loadClasses() {

        if (!NetworkUtils.isNetworkAvailable(ClassListActivity.this)) {
            Toast.makeText(ClassListActivity.this, getString(R.string.no_network),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JsonObject rootObj = new JsonObject();
            rootObj.addProperty("DbCon", SessionUtils.getDbCon(this));
            // user type 3 sends its own id, every other case sends -1
            if (SessionUtils.getUserType(this) == 3 &&
                    SessionUtils.isUserIdEnabled(this)) {
                // Both checks must pass; a type-3 user whose id flag is off still sends -1.
                rootObj.addProperty("Id",
                        SessionUtils.getUserId(this));
            } else {
                rootObj.addProperty("Id", -1);
            }
            rootObj.addProperty("CategoryId", categoryId);
            // Shown just before enqueue. Retrofit on Android delivers these callbacks on the main
            // thread, which is why they can update views and toasts directly.
            progressDialog.show();
            ApiClient.getInstance(this).getApiService().getClassList(AppUtils.getToken(this), rootObj).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Status is compared case-insensitively. Anything other than Success
                            // shows the server's Message as a toast and leaves the lists
                            // unchanged.
                            String rt = response.body().get("Status").getAsString();
                            if (rt.equalsIgnoreCase("Success")) {
                                JsonArray ary = response.body().getAsJsonArray("Classes");
                                JsonArray catAry = response.body().getAsJsonArray("Categories");
                                categories = new ArrayList<>();
                                // The All entry is inserted first so it sits at index 0 ahead of
                                // the server list. Two server categories, for example, give a
                                // three-item list.
                                categories.add(0, new Category(-1, "All"));
                                if (catAry.size() > 0) {

                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    // Lenient parsing, with the BooleanTypeAdapter registered for
                                    // primitive boolean fields, is used for both category and
                                    // class items.
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();
                                    for (int i = 0; i < catAry.size(); i++) {
                                        Category item = gson.fromJson(catAry.get(i).getAsJsonObject(), Category.class);
                                        categories.add(item);

                                    }
                                }

                                classList = new ArrayList<>();
                                // On an empty list only the empty text is shown and the adapter
                                // keeps whatever it holds. The category path clears the adapter
                                // before reloading, so there the grid ends up empty.
                                if (ary.size() > 0) {
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();
                                    for (int i = 0; i < ary.size(); i++) {
                                        ClassItem item = gson.fromJson(ary.get(i).getAsJsonObject(), ClassItem.class);
                                        classList.add(item);

                                    }

                                    mTxtEmpty.setVisibility(View.GONE);
                                    adapter.setItems(classList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    mTxtEmpty.setVisibility(View.VISIBLE);
                                }

                                if (progressDialog != null)
                                    progressDialog.dismiss(ClassListActivity.this);

                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismiss(ClassListActivity.this);


                                Toast.makeText(ClassListActivity.this, response.body().
                                        get("Message").getAsString(), Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            if (progressDialog != null)
                                progressDialog.dismiss(ClassListActivity.this);
                            Toast.makeText(ClassListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismiss(ClassListActivity.this);

                        Toast.makeText(ClassListActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog != null)
                        progressDialog.dismiss(ClassListActivity.this);

                    Toast.makeText(ClassListActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception exception) {
            // Only exceptions thrown while building and enqueuing the request land here. The
            // callbacks run later and are outside this try.
            exception.printStackTrace();
        }
    }

    /**
     * Same flow as loadClasses, but posts to the teacher timetable endpoint with the user id as
     * TeacherId and reads the class items from TimeTableData.
     */
    protected void loadTimeTable() {

        if (!NetworkUtils.isNetworkAvailable(ClassListActivity.this)) {
            Toast.makeText(ClassListActivity.this, getString(R.string.no_network),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JsonObject rootObj = new JsonObject();
            rootObj.addProperty("DbCon", SessionUtils.getDbCon(this));
            rootObj.addProperty("TeacherId", SessionUtils.getUserId(this));
            rootObj.addProperty("CategoryId", categoryId);

            progressDialog.show();
            ApiClient.getInstance(this).getApiService().getTeacherTimeTable(AppUtils.getToken(this), rootObj).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            String rt = response.body().get("Status").getAsString();
                            if (rt.equalsIgnoreCase("Success")) {
                                JsonArray ary = response.body().getAsJsonArray("TimeTableData");
                                JsonArray catAry = response.body().getAsJsonArray("Categories");
                                categories = new ArrayList<>();
                                categories.add(0, new Category(-1, "All"));
                                // Categories may be absent in this response; a missing or empty
                                // array leaves only the All entry.
                                if (catAry != null && catAry.size() > 0) {

                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());

                                    Gson gson = gsonBuilder.create();
                                    for (int i = 0; i < catAry.size(); i++) {
                                        Category item = gson.fromJson(catAry.get(i).getAsJsonObject(), Category.class);
                                        categories.add(item);

                                    }
                                }

                                classList = new ArrayList<>();
                                // Each TimeTableData entry is parsed as a ClassItem, so the grid
                                // and tap listener treat timetable rows exactly like classes.
                                if (ary.size() > 0) {
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();
                                    for (int i = 0; i < ary.size(); i++) {
                                        ClassItem item = gson.fromJson(ary.get(i).getAsJsonObject(), ClassItem.class);
                                        classList.add(item);

                                    }

                                    mTxtEmpty.setVisibility(View.GONE);
                                    adapter.setItems(classList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    mTxtEmpty.setVisibility(View.VISIBLE);
                                }

                                if (progressDialog != null)
                                    progressDialog.dismiss(ClassListActivity.this);

                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismiss(ClassListActivity.this);


                                Toast.makeText(ClassListActivity.this, response.body().
                                        get("Message").getAsString(), Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            if (progressDialog != null)
                                progressDialog.dismiss(ClassListActivity.this);
                            Toast.makeText(ClassListActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismiss(ClassListActivity.this);
                        Toast.makeText(ClassListActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog != null)
                        progressDialog.dismiss(ClassListActivity.this);
                    Toast.makeText(ClassListActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                }
            });

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow and an item with id 1 both close the screen; other ids go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case 1:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.fab)
    public void OnClick(View view) {
        if (view.getId() == R.id.fab) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // categories is still null if no load has succeeded yet, so the dialog then gets an
            // empty list instead of null.
            if (categories == null)
                categories = new ArrayList<>();
            // The current categoryId is passed in along with the list. The callback stores the
            // picked id, clears the grid, and reloads using the same endpoint split as onCreate.
            CategoryDialog dialog = new CategoryDialog(
                    this, categories, categoryId, "Student", new CategoryDialog.OnCategorySelectedListener() {
                @Override
                public void onCategorySelected(int id) {
                    categoryId = id;
                    // Clearing first means an empty or failed reload leaves an empty grid rather
                    // than the previous category's classes.
                    adapter.clear();
                    if (activityFrom.equalsIgnoreCase("teacher")
                            || activityFrom.equalsIgnoreCase("teacherDownload")
                            || activityFrom.equalsIgnoreCase("teacherDiary")
                            || activityFrom.equalsIgnoreCase("teacherPerformance")
                            || activityFrom.equalsIgnoreCase("Study Videos")
                            || activityFrom.equalsIgnoreCase("Study Links")
                            || activityFrom.equalsIgnoreCase("Online Schedule")) {
                        loadTimeTable();
                    } else {
                        loadClasses();
                    }


                }
            });
            dialog.show(fragmentManager, "");

        }
    }


    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog before the activity is torn down, in case a request is
        // still pending.
        if (progressDialog != null) progressDialog.dismiss(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }



}
