/*
 * Lets a user search students by name on the server and act on each result. searchStudents sends
 * the search text with session values, clears the adapter, then fills it from the reply. The
 * search starts from the keyboard or from a name passed in when the screen opens. A tap on a row
 * goes through the adapter's listener, which stores the student and then starts another screen,
 * opens messaging or places a call, asking for phone permission first when needed. selectedStudent
 * and callAfterGrant carry the tap across the permission prompt to onRequestPermissionsResult.
 * Request codes 4 and 200 tie each request to its result handler.
 */
package com.welvemex.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvemex.Fragment.PreviousHomeworkFragment;
import com.welvemex.Fragment.PreviousWarningCardFragment;
import com.welvemex.R;
import com.welvemex.adapter.BooleanTypeAdapter;
import com.welvemex.adapter.SearchStudentAdapter;
import com.welvemex.api.ApiClient;
import com.welvemex.db.PreferenceStore;
import com.welvemex.model.StudentItem;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.LoadingDialog;
import com.welvemex.utils.PermissionUtils;
import com.welvemex.utils.SessionUtils;

import com.welvemex.base.BaseActivity;
import com.welvemex.utils.NetworkUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchStudentActivity extends BaseActivity {


    /**
     * Student from the most recent row tap. The permission result reads it to know whom to call or
     * message, so it must be set before any permission request.
     */
    private StudentItem selectedStudent;
    /** Whether the permission asked for last was for a call (the menu's Call) rather than a message. */
    private boolean callAfterGrant;
    /**
     * Created in onCreate and shown for each search request. Every response and failure path
     * dismisses or hides it.
     */
    private LoadingDialog progressDialog;

    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.imageView)
    ImageView imgCross;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.recyclerSearchStudent)
    RecyclerView mRecyclerView;

    /**
     * Created in setupRecyclerView. searchStudents calls clear on it, so setupRecyclerView has to
     * run before any search.
     */
    private SearchStudentAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_student;
    }

    /**
     * Starts a direct call to the student's first number. Colons are removed and the text is
     * trimmed, then only the part before the first comma is kept: "123:45,678" becomes "12345,678"
     * and then "12345". ACTION_CALL needs the phone permission at run time. Both callers shown
     * reach here only after hasPermissions succeeds or after a grant.
     */
    @SuppressLint("MissingPermission")
    public void callStudent(StudentItem item) {
        Intent phoneIntent = new Intent(Intent.ACTION_CALL);
        String contactNumber = item.getContactNumber().replace(":", "").trim();
        if (contactNumber.contains(",")) {
            contactNumber = contactNumber.split(",")[0];
        }
        phoneIntent.setData(Uri.parse("tel:" + contactNumber));
        startActivity(phoneIntent);
    }

    /**
     * Uses request code 4, the code onRequestPermissionsResult matches on. selectedStudent must
     * already hold the student to act on.
     */
    @SuppressLint("NewApi")
    private void requestContactPermission() {

        // Request the phone permissions directly.
        requestPermissions(PermissionUtils.PHONE_PERMISSIONS, 4);
    }

    /**
     * Code 200 belongs to the profile screen opened from a row tap. When that screen returns
     * RESULT_OK, the current text is searched again to refresh the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                searchStudents();
            }
        }
    }


    /**
     * Bound to both the search box and the cross icon. A click on the box falls to default and
     * does nothing. Clearing the text fires afterTextChanged, which hides the cross again.
     */
    @OnClick({R.id.edtSearch, R.id.imageView})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView:
                edtSearch.setText("");

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields before any code below uses them.
        ButterKnife.bind(this);
        progressDialog = new LoadingDialog(this, "Please wait...");
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(SearchStudentActivity.this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Student Search");
        }

        AppUtils.setSearchIcon(edtSearch, R.drawable.ic_search_black_24dp, SearchStudentActivity.this);

        // Replaced by the listener set further down, because a TextView keeps only one editor
        // action listener.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    searchStudents();
                }
                return true;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cross shows while the box holds one or more characters and hides when it is
                // empty.
                imgCross.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        // Must come before the launch-time search below, which clears the adapter.
        setupRecyclerView();

        // With a name extra, the box is filled and searched at once. setText also runs the
        // watcher, so the cross shows.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("welvemex.intent.extra.name")) {
            edtSearch.setText(getIntent().getExtras().getString("welvemex.intent.extra.name"));
            searchStudents();
        }

        // From here on, only IME_ACTION_SEARCH starts a search and consumes the event. Other
        // actions return false and get default handling.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchStudents();
                    return true;
                }
                return false;
            }
        });

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


    }

    /**
     * Empty text or no network stops with a toast before any request, and the list stays as it
     * was. Otherwise the list is cleared before the call, so a failed or empty reply leaves it
     * empty.
     */
    private void searchStudents() {
        hideKeyboard();
        if (TextUtils.isEmpty(edtSearch.getText().toString())) {
            Toast.makeText(SearchStudentActivity.this, "Please enter name to search.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(SearchStudentActivity.this)) {
            Toast.makeText(SearchStudentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        adapter.clear();

        // Request body: the session's database name and IsCord value plus the raw search text.
        JsonObject object = new JsonObject();
        object.addProperty("DbCon", SessionUtils.getDbName(SearchStudentActivity.this));
        object.addProperty("IsCord", SessionUtils.getIsCord(SearchStudentActivity.this));
        object.addProperty("Searchstring", edtSearch.getText().toString());
        // User type 3 sends its own user id as TeacherId, parsed to int. A non-numeric id throws
        // NumberFormatException here. Every other type sends -1.
        object.addProperty("TeacherId", SessionUtils.getUserType(SearchStudentActivity.this) == 3 ? Integer.parseInt(SessionUtils.getUserId(SearchStudentActivity.this)) : -1);
        // The token goes as a separate argument. Retrofit's enqueue runs the call in the
        // background and delivers the callbacks on the main thread, so views can be touched in
        // them.
        ApiClient.getClient(SearchStudentActivity.this).getService().searchStudent(AppUtils.getToken(SearchStudentActivity.this), object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Status OK only dismisses the dialog and returns early. It skips the hide
                        // call at the end and leaves the cleared list empty.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            return;
                        } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // A JSON null Students shows the toast further down but leaves the
                            // no-record layout as it was.
                            if (!response.body().get("Students").isJsonNull()) {
                                JsonArray jsonArray = response.body().getAsJsonArray("Students");

                                ArrayList<StudentItem> studentItems = new ArrayList<>();
                                if (jsonArray.size() > 0) {

                                    // Gson is built once per reply, lenient, with
                                    // BooleanTypeAdapter for primitive boolean fields, and reused
                                    // for every array element.
                                    final GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    final Gson gson = gsonBuilder.create();

                                    // Elements are mapped to StudentItem in order, so the list
                                    // keeps the server's order.
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        studentItems.add(gson.fromJson(jsonArray.get(i).getAsJsonObject(), StudentItem.class));
                                    }
                                    adapter.setItems(studentItems);
                                    adapter.notifyDataSetChanged();
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                } else {
                                    // An empty array shows both the no-record layout and a toast.
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    Toast.makeText(SearchStudentActivity.this, "No record found.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(SearchStudentActivity.this, "No record found.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Any other status shows the HTTP reason phrase from the response, not
                            // text from the body.
                            Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                    if (progressDialog != null) {
                        progressDialog.hide(SearchStudentActivity.this);
                    }
                } else {
                    // Non-2xx reply: the dialog is hidden and the reason phrase is shown.
                    if (progressDialog != null) {
                        progressDialog.hide(SearchStudentActivity.this);
                    }
                    Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                if (progressDialog != null) {
                    progressDialog.hide(SearchStudentActivity.this);
                }
                Toast.makeText(SearchStudentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void setupRecyclerView() {
        // Tells the RecyclerView that changes in its content don't change its own size.
        mRecyclerView.setHasFixedSize(true);
        adapter = new SearchStudentAdapter(new SearchStudentAdapter.ItemActionListener() {
            @Override
            public void onItemAction(View view, final StudentItem item, int position) {
                Intent intent = null;
                Bundle bundle = null;
                // Set before the switch on every tap, so a later permission result acts on this
                // student.
                selectedStudent = item;
                // True only for the menu button, where case 6 is the path that asks for
                // permission, so a grant places a call. A tap on the number sets it false, so a
                // grant opens messaging.
                callAfterGrant = view.getId() == R.id.btn_dot;
                switch (view.getId()) {
                    // Opens messaging when the phone permissions are held. Without them it shows
                    // the rationale snackbar or asks directly. After a grant,
                    // onRequestPermissionsResult opens messaging.
                    case R.id.txt_contactNumber:
                        if (PermissionUtils.hasPermissions(SearchStudentActivity.this, PermissionUtils.PHONE_PERMISSIONS)) {
                            AppUtils.openMessaging(SearchStudentActivity.this, selectedStudent.getContactNumber());
                        } else {

                            // Permissions not granted yet: explain if needed, then request them.
                            if (PermissionUtils.shouldShowRationale(SearchStudentActivity.this, PermissionUtils.PHONE_PERMISSIONS)) {
                                Snackbar.make(mRecyclerView, R.string.permission_email_rationale,
                                        Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new View.OnClickListener() {
                                    @Override
                                    @SuppressLint("NewApi")
                                    public void onClick(View view) {
                                        requestContactPermission();
                                    }
                                }).show();
                            } else {
                                requestContactPermission();
                            }
                        }
                        break;
                    // The notice, homework and attendance cases each fill a bundle with a frag_tag
                    // for FragmentHolderActivity. The intent is started after the switch.
                    case R.id.btn_notice:
                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("welvemex.intent.extra.frag_tag", "PreviousNoticeFragment");
                        // Notices are keyed by the parent id, passed as a String.
                        bundle.putString("welvemex.intent.extra.PARENT_ID", String.valueOf(item.getParentId()));
                        bundle.putString("welvemex.intent.extra.name", item.getName());
                        break;
                    case R.id.btn_homework:
                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("welvemex.intent.extra.frag_tag", PreviousHomeworkFragment.TAG);
                        bundle.putInt("welvemex.intent.extra.STUDENT_ID", item.getStudentId());
                        bundle.putString("welvemex.intent.extra.name", item.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;
                    case R.id.btn_attandance:
                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("welvemex.intent.extra.frag_tag", "AttendanceReport");
                        bundle.putInt("welvemex.intent.extra.STUDENT_ID", item.getStudentId());
                        bundle.putString("welvemex.intent.extra.name", item.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;
                    case R.id.btn_dot:
                        // Menu entry chosen by its position.
                        switch (position) {
                            // Positions 1 to 6 lead to performance, gallery, warning cards, leave
                            // applications, fees and a call. Any other position leaves intent
                            // null, so nothing starts.
                            case 1:
                                intent = new Intent(SearchStudentActivity.this, PerformanceActivity.class);
                                bundle = new Bundle();
                                bundle.putInt("welvemex.intent.extra.STUDENT_ID", item.getStudentId());
                                bundle.putInt("welvemex.intent.extra.CLASS_ID", item.getClassId());
                                bundle.putString("extra_activity_from", "ParentPerformance");
                                // The student's name goes under the CLASS_NAME key.
                                bundle.putString("welvemex.intent.extra.CLASS_NAME", item.getName());
                                break;
                            case 2:
                                intent = new Intent(SearchStudentActivity.this, GalleryActivity.class);
                                bundle = new Bundle();
                                bundle.putString("extra_activity_from", "GalleryAdmin");
                                bundle.putInt("welvemex.intent.extra.ID", item.getStudentId());
                                bundle.putString("extra_entity_for", "Student");
                                bundle.putString("welvemex.intent.extra.name", item.getName());
                                break;
                            case 3:
                                intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                                bundle = new Bundle();
                                bundle.putString("welvemex.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                                // The student id goes as a String here, where the other branches
                                // use putInt.
                                bundle.putString("welvemex.intent.extra.STUDENT_ID", String.valueOf(item.getStudentId()));
                                bundle.putString("welvemex.intent.extra.CALL_FROM", "Dashboard");
                                break;
                            case 4:
                                intent = new Intent(SearchStudentActivity.this, LeaveApplicationsActivity.class);
                                bundle = new Bundle();
                                bundle.putInt("welvemex.intent.extra.STUDENT_ID", item.getStudentId());
                                bundle.putString("welvemex.intent.extra.CALL_FROM", "StudentLeaves");
                                break;
                            case 5:
                                // The stored IsEasyFee flag picks which fee screen opens. Both
                                // screens receive only the admission code.
                                boolean isEasyFee = new PreferenceStore().getBoolean(SearchStudentActivity.this, "IsEasyFee");
                                if (isEasyFee) {
                                    intent = new Intent(SearchStudentActivity.this, AdminEasyFeeDetailsActivity.class);
                                } else {
                                    intent = new Intent(SearchStudentActivity.this, FeeDetailsActivity.class);
                                }
                                bundle = new Bundle();
                                bundle.putString("welvemex.intent.extra.Student Admission Code", item.getAdmissionCode());
                                break;
                            case 6:
                                // Case 6 calls directly once permission is held. A grant reached
                                // from here places the call in onRequestPermissionsResult.
                                if (PermissionUtils.hasPermissions(SearchStudentActivity.this, PermissionUtils.PHONE_PERMISSIONS)) {
                                    callStudent(selectedStudent);
                                } else {

                                    // Permissions not granted yet: explain if needed, then request them.
                                    if (PermissionUtils.shouldShowRationale(SearchStudentActivity.this, PermissionUtils.PHONE_PERMISSIONS)) {
                                        Snackbar.make(mRecyclerView, R.string.permission_email_rationale,
                                                Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new View.OnClickListener() {
                                            @Override
                                            @SuppressLint("NewApi")
                                            public void onClick(View view) {
                                                requestContactPermission();
                                            }
                                        }).show();
                                    } else {
                                        requestContactPermission();
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        // Any view id not listed above opens the profile with request code 200, so
                        // onActivityResult can rerun the search when it returns.
                        startActivityForResult(new Intent(SearchStudentActivity.this, ProfileActivityNew.class).putExtra("welvemex.intent.extra.STUDENT_ID"
                                , item.getStudentId()).putExtra("welvemex.intent.extra.diary_item", item), 200);
                        break;
                }
                // Only branches that built an intent reach here. Messaging, calling and unknown
                // menu positions leave it null.
                if (intent != null) {
                    if (bundle != null) {
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                }
            }
        });
        // Vertical, not reversed, so rows appear top to bottom in server order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(SearchStudentActivity.this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only code 4, from requestContactPermission, is handled here. Other codes go to the
        // superclass.
        if (requestCode == 4) {
            // Check if the requested permissions have been granted
            if (PermissionUtils.isGranted(grantResults)) {

                Snackbar snackbar = Snackbar.make(mRecyclerView, "Permission granted.", Snackbar.LENGTH_SHORT);
                snackbar.addCallback(new Snackbar.Callback() {

                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                        // The menu path places the call. The number path opens messaging with the
                        // raw contact number, without the colon and comma cleanup that callStudent
                        // applies.
                        if (callAfterGrant) {
                            callStudent(selectedStudent);
                            return;
                        }
                        AppUtils.openMessaging(SearchStudentActivity.this, selectedStudent.getContactNumber());
                    }
                });
                snackbar.show();
            } else {
                // A denial only shows a snackbar. Its dismiss callback adds nothing to the default
                // behaviour.
                Snackbar snackbar = Snackbar.make(mRecyclerView, "Permissions not granted. ", Snackbar.LENGTH_LONG);
                snackbar.addCallback(new Snackbar.Callback() {

                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                    }
                });
                snackbar.show();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
