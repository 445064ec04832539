/*
 * Shows a subject's performance list in a one-tab pager, loads test results over the network, and
 * passes them to a TestSubjectDetailFragment as a JSON string. onCreate copies the intent extras
 * into fields and then picks a loader from the caller tag. It calls fetchClassResults when the tag
 * is TestAdmin or teacherPerformance, and fetchAllTests for everything else. Each loader stores
 * its result in resultJson and installs a fresh TabPagerAdapter, whose getItem copies the fields
 * into the fragment's arguments. Menu items either start the add-test screen, followed by a reload
 * when it returns RESULT_OK, or request a report that openPdf hands to a viewer app.
 */
package com.welvemex.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.welvemex.Fragment.TestSubjectDetailFragment;
import com.welvemex.R;
import com.welvemex.api.ApiClient;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.LoadingDialog;
import com.welvemex.utils.SessionUtils;

import com.welvemex.base.BaseActivity;
import com.welvemex.utils.NetworkUtils;

import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public class PerformanceTabActivity extends BaseActivity {
    /**
     * These identifiers and labels come from the intent extras. They are sent in requests, passed
     * to the fragment, and forwarded to the add-test screen.
     */
    private String classId;
    private String subjectId;
    private String studentId;
    private String className;
    private String subjectName;
    /**
     * Holds the JSON given to the fragment. It starts as the intent's result extra and is replaced
     * by each successful load. fetchAllTests stores the whole response body while
     * fetchClassResults stores only the ClassResults array, so the fragment gets a different shape
     * depending on which loader ran.
     */
    private String resultJson="";
    private LoadingDialog progressDialog;
    /**
     * Set from the intent. When true, the menu gets the download item with id 2.
     */
    private boolean isDownloadMode;
    /**
     * Caller tag from the intent, left empty when the extra is absent. It is compared
     * case-insensitively to choose the loader and to hide the menu for ParentPerformance.
     */
    private String activityFrom = "";
    /**
     * Empty unless the intent sets it. The value Term switches both loaders to their term
     * endpoints and also leaves the menu empty.
     */
    private String performanceType ="";

    @BindView(R.id.pager)
    ViewPager viewPager;

    @BindView(R.id.chart)
    LineChart mChart;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_tab;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            tabLayout.getTabAt(0).select();
            if (NetworkUtils.isConnected(this))
                // A student's tests reload as such, the class's results as these.
                if (!activityFrom.equalsIgnoreCase("TestAdmin") && !activityFrom.equalsIgnoreCase("teacherPerformance"))
                    fetchAllTests();
                else
                fetchClassResults();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));


        }
        // All three requests share this one dialog. Each callback dismisses it on every outcome,
        // and onDestroy dismisses it if a request is still running.
        progressDialog = new LoadingDialog(this, "Please wait...");

        // The layout's chart is hidden and is never filled here.
        mChart.setVisibility(View.GONE);

        if (getIntent().getExtras() != null) {
            if (hasToolbar()) {
                getSupportActionBar().setTitle((getIntent().getExtras().getString("welvemex.intent.extra.SUBJECT")));
            }
            if (getIntent().getExtras().containsKey("extra_activity_from"))
                activityFrom = getIntent().getExtras().getString("extra_activity_from");

            studentId = getIntent().getExtras().getString("welvemex.intent.extra.STUDENT_ID");
            subjectId = getIntent().getExtras().getString("welvemex.intent.extra.SUBID");
            classId = getIntent().getExtras().getString("welvemex.intent.extra.CLASS_ID");
            className = getIntent().getExtras().getString("welvemex.intent.extra.CLASS_NAME");
            subjectName = getIntent().getExtras().getString("welvemex.intent.extra.SUBJECT");
            // This result from the caller is what the fragment shows when offline, or until a load
            // replaces it.
            resultJson = getIntent().getExtras().getString(AppUtils.EXTRA_RESULT);
            if (getIntent().getExtras().containsKey("welvemex.intent.extra.TYPE"))
                performanceType = getIntent().getExtras().getString("welvemex.intent.extra.TYPE");
            if (getIntent().getExtras().containsKey(AppUtils.EXTRA_IS_DOWNLOAD))
                isDownloadMode = getIntent().getExtras().getBoolean(AppUtils.EXTRA_IS_DOWNLOAD);
            // onCreateOptionsMenu reads activityFrom, performanceType and isDownloadMode, so the
            // menu is rebuilt once they are known.
            invalidateOptionsMenu();
        } else {
            if (hasToolbar()) {
                getSupportActionBar().setTitle("");
            }
        }


        // Only one tab is added, so every adapter is built with a count of one and only position 0
        // is ever requested. The tab strip itself stays hidden.
        tabLayout.addTab(tabLayout.newTab().setText("PERFORMANCE LIST"));

        tabLayout.setVisibility(View.GONE);
        // Any caller tag other than TestAdmin or teacherPerformance, including an empty one, takes
        // the single-student path.
        if (!activityFrom.equalsIgnoreCase("TestAdmin") && !activityFrom.equalsIgnoreCase("teacherPerformance")) {
            if (NetworkUtils.isConnected(this))
                fetchAllTests();
            else {
                // When offline, the pager still gets an adapter, so the fragment shows the result
                // JSON from the intent while a toast reports the missing network.
                TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(adapter);
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (NetworkUtils.isConnected(this))
                fetchClassResults();
            else {
                TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(adapter);
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }

        // These two listeners keep the tab and the pager in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // && binds before ||, so the menu stays empty when the caller tag is ParentPerformance or
        // when performanceType is Term, whatever the role or download flag.
        if (!TextUtils.isEmpty(activityFrom) && activityFrom.equalsIgnoreCase("ParentPerformance") ||performanceType.equalsIgnoreCase("Term")) {
            return true;
        }
        // The plus item has id 1 and the download item id 2, so onOptionsItemSelected branches on
        // which icon was tapped: plus adds a test, the download icon downloads the report.
        if (SessionUtils.getUserRole(this) == 1 || SessionUtils.getUserRole(this) == 3)
            menu.add(Menu.NONE, 1, Menu.FIRST, R.string.app_name)
                    .setIcon(R.drawable.plus)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The download item appears for any role once the intent has set the download flag.
        if (isDownloadMode)
            menu.add(Menu.NONE, 2, Menu.FIRST, R.string.app_name)
                    .setIcon(R.drawable.ic_test_color)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog if a request is still running when the activity is destroyed.
        if (progressDialog != null)
            progressDialog.dismiss(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids 1 and 2 share one case and are told apart again inside it.
        switch (item.getItemId()) {
            case 2:
            case 1:
                if (item.getItemId() == 2)
                    downloadReport();
                else {
                    // The add-test screen receives the class and subject details and is started
                    // for a result, which lets onActivityResult reload the list when it returns
                    // RESULT_OK.
                    Intent intent = new Intent(this, AddTestActivity.class);
                    intent.putExtra("welvemex.intent.extra.CLASS_ID", classId);
                    intent.putExtra("welvemex.intent.extra.SUBID", subjectId);
                    intent.putExtra("welvemex.intent.extra.SUBJECT", subjectName);
                    intent.putExtra("welvemex.intent.extra.CLASS_NAME", className);
                    startActivityForResult(intent, 101);
                }
                return true;
            // The toolbar's up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * The layout's back image uses the normal back handling.
     */
    @OnClick(value = {R.id.imgBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;

        }
    }

    /**
     * Builds its page from the activity's fields at the moment getItem runs. A new instance has to
     * be set on the pager after resultJson changes for the fragment to receive the new data.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        int pageCount;

        public TabPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;

        }

        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * Returning null gives the framework no pager state to save or hand back later.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // Only position 0 produces a fragment, and with one tab that is the only position
            // requested.
            Fragment fragment = null;
            Bundle bundle = new Bundle();

            switch (position) {
                case 0:
                    fragment = new TestSubjectDetailFragment();
                    // Every identifier, plus the caller tag, the type and the download flag, is
                    // copied into the arguments so the fragment has the same context as the
                    // activity.
                    bundle.putString(AppUtils.EXTRA_RESULT, resultJson);
                    bundle.putString("welvemex.intent.extra.CLASS_ID", classId);
                    bundle.putString("welvemex.intent.extra.SUBID", subjectId);
                    bundle.putString("welvemex.intent.extra.SUBJECT", subjectName);
                    bundle.putString("welvemex.intent.extra.CLASS_NAME", className);
                    bundle.putString("welvemex.intent.extra.STUDENT_ID", studentId);
                    bundle.putString("welvemex.intent.extra.TYPE", performanceType);
                    bundle.putBoolean(AppUtils.EXTRA_IS_DOWNLOAD, isDownloadMode);
                    bundle.putString("extra_activity_from", activityFrom);

                    fragment.setArguments(bundle);
                    break;

                default:
                    break;
            }

            return fragment;
        }
    }

    /**
     * Loads a class's results for the subject by posting the session's database and entity values
     * with the class and subject ids, using the term endpoint when performanceType is Term. On
     * Success with a non-null ClassResults array, the array's text becomes resultJson and a new
     * adapter rebuilds the page. A Success with a JSON-null array leaves the current page as it
     * is.
     */
    private void fetchClassResults() {
        progressDialog.show();
        JsonObject mJsonLoginRequest = new JsonObject();
        mJsonLoginRequest.addProperty("DbCon", SessionUtils.getDbCon(this));
        mJsonLoginRequest.addProperty("SubjectId", subjectId);
        mJsonLoginRequest.addProperty("ClassId", classId);
        mJsonLoginRequest.addProperty("Entity", SessionUtils.getEntity(this));
        mJsonLoginRequest.addProperty("EntityId", SessionUtils.getEntityId(this));
        Call<JsonObject> call;
        if (performanceType.equalsIgnoreCase("Term")) {
            call = ApiClient.getInstance(this).getService().getTermClassResults(AppUtils.getToken(this), mJsonLoginRequest);
        } else {
            call = ApiClient.getInstance(this).getService().getClassResults(AppUtils.getToken(this), mJsonLoginRequest);
        }
        // Retrofit's enqueue delivers these callbacks later on the main thread, so the dialog
        // stays up until one of them runs.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("ClassResults").isJsonNull()) {
                            resultJson = response.body().getAsJsonArray("ClassResults").toString();
                            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                            viewPager.setAdapter(adapter);
                        }
                    } else {
                        // A non-Success status shows the server's Message text, while an HTTP
                        // error shows the response's status message.
                        Toast.makeText(PerformanceTabActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceTabActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null)
                    progressDialog.dismiss(PerformanceTabActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismiss(PerformanceTabActivity.this);
            }
        });
    }


    /**
     * Loads one student's tests for the subject and picks the term endpoint the same way as the
     * class loader. The student id comes from the intent for roles 1 and 3 and from the session
     * for any other role. IsParent is true only for role 2. For example, role 2 sends the
     * session's student id with IsParent true, and role 1 sends the intent's id with IsParent
     * false.
     */
    private void fetchAllTests() {
        progressDialog.show();
        JsonObject mJsonLoginRequest = new JsonObject();
        mJsonLoginRequest.addProperty("DbCon", SessionUtils.getDbCon(this));
        mJsonLoginRequest.addProperty("SubjectId", subjectId);
        mJsonLoginRequest.addProperty("StudentId", ((SessionUtils.getUserRole(this) == 1 || SessionUtils.getUserRole(this) == 3) ? studentId : SessionUtils.getStudentId(this)));
        mJsonLoginRequest.addProperty("Entity", SessionUtils.getEntity(this));
        mJsonLoginRequest.addProperty("EntityId", SessionUtils.getEntityId(this));
        mJsonLoginRequest.addProperty("IsParent", SessionUtils.getUserRole(this) == 2);
        Call<JsonObject> call;
        if (performanceType.equalsIgnoreCase("Term")) {
            call = ApiClient.getInstance(this).getService().getTermAllTests(AppUtils.getToken(this), mJsonLoginRequest);
        } else {
            call = ApiClient.getInstance(this).getService().getAllTests(AppUtils.getToken(this), mJsonLoginRequest);
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("ListOfAllTest").isJsonNull()) {
                            // Unlike the class loader, this keeps the whole body as resultJson,
                            // including its Status and Message fields.
                            resultJson = response.body().toString();
                            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                            viewPager.setAdapter(adapter);
                        }
                    } else {
                        Toast.makeText(PerformanceTabActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(PerformanceTabActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null)
                    progressDialog.dismiss(PerformanceTabActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismiss(PerformanceTabActivity.this);
            }
        });
    }

    /**
     * Requests the report for the session's student, sending subjectId under the name TermId along
     * with the class and school code. On Success, the Message field holds the location that
     * openPdf opens; on any other status it holds the error text shown in a toast.
     */
    private void downloadReport() {
        // When offline, this returns before the dialog is shown, so there is nothing to dismiss.
        if (!NetworkUtils.isConnected(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject request = new JsonObject();
        request.addProperty("DbCon", SessionUtils.getDbCon(this));
        request.addProperty("StudentId", SessionUtils.getStudentId(this));
        request.addProperty("TermId", subjectId);
        request.addProperty("ClassId", classId);
        request.addProperty("SchoolCode", SessionUtils.getSchoolCode(this));
        final Call<JsonObject> call = ApiClient.getInstance(this).getService().downloadReport(AppUtils.getToken(this), request);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        openPdf(response.body().get("Message").getAsString());
                    } else {
                        Toast.makeText(PerformanceTabActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceTabActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null)
                    progressDialog.dismiss(PerformanceTabActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismiss(PerformanceTabActivity.this);
            }
        });
    }

    /**
     * Asks another app to display the PDF at the given location, which is parsed as a URI.
     * NO_HISTORY keeps the viewer off the back stack once the user leaves it, and the read grant
     * lets the viewer open content URIs.
     */
    public void openPdf(String path) {
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        intent1.setDataAndType(Uri.parse(path), "application/pdf");
        intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PackageManager pm = this.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(intent1, 0);
        // Reset the VM policy so the URI can be handed to another app
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // With no flags, queryIntentActivities lists the activities that accept this view intent.
        // The viewer starts only when that list is non-empty; otherwise a toast is shown and no
        // activity is launched.
        if (activities.size() > 0) {
            startActivity(intent1);
        } else {
            Toast.makeText(this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
        }
    }
}
