/*
 * Shows the comment thread on one piece of work or notice, and lets the user add, delete, reply to
 * and edit comments through a remote service. onCreate reads the launch extras into fields and
 * decides whether the thread is about "work" or a "notice". It then builds the list adapter and
 * starts loading. Every network method builds a JSON body from those fields and the session, sends
 * it asynchronously and handles the result on the callback. Each successful add or delete calls
 * loadComments again, which replaces the adapter's contents. Reply and edit actions open
 * ReplyCommentActivity, and onResume reloads the thread when the user comes back.
 */
package com.welvemex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvemex.Fragment.ApprovedWorkFragment;
import com.welvemex.Fragment.PreviousHomeworkFragment;
import com.welvemex.R;
import com.welvemex.adapter.BooleanTypeAdapter;
import com.welvemex.adapter.CommentAdapter;
import com.welvemex.api.ApiClient;
import com.welvemex.base.BaseActivity;
import com.welvemex.model.Comment;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.DateUtils;
import com.welvemex.utils.LoadingDialog;
import com.welvemex.utils.NetworkUtils;
import com.welvemex.utils.SessionUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

/**
 * The screen keeps no local copy of edits. The service's list is the single source of truth, so
 * every change is followed by a fresh load rather than a local insert or removal.
 */
public class CommentActivity extends BaseActivity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.imgHW)
    ImageView mImgHW;

    @BindView(R.id.layoutNoRecord)
    RelativeLayout mLayoutNoRecord;

    @BindView(R.id.txtEmpty)
    TextView mTxtEmpty;

    @BindView(R.id.mSwipeLayout)
    SwipeRefreshLayout mSwipeLayout;

    @BindView(R.id.mActionBarToolbar)
    Toolbar mActionBarToolbar;

    @BindView(R.id.edtAddComment)
    EditText mEdtAddComment;

    @BindView(R.id.imgAddComment)
    ImageView mImgAddComment;

    /**
     * Replaced with a new list on every successful load that has rows. It is then copied into the
     * adapter, so the adapter never shares a list that later gets mutated here.
     */
    private ArrayList<Comment> comments;
    private CommentAdapter commentAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Raw caller tag from the launch extras; it is only used to pick commentType.
     */
    private String callFrom = "";
    /**
     * Either "work" or "notice". It is sent as CommentOn in every request and forwarded to
     * ReplyCommentActivity as its CALL_FROM extra.
     */
    private String commentType = "";
    /**
     * Id of the item being commented on, sent as Id when loading and adding. It stays 0 when the
     * extra is absent, because Bundle.getInt falls back to 0.
     */
    private int workId;
    /**
     * Taken from the dbcon extra when present, otherwise from the session. It is sent as DbCon
     * with every request.
     */
    private String dbConnection;
    /**
     * When true, add and delete requests are sent under teacherId with UserTypeId 3 instead of the
     * session's own identity.
     */
    private boolean isAdmin;
    private String teacherId;
    /**
     * Starts true and follows the checkbox. It only reaches the request for session user type 2;
     * every other type always sends true.
     */
    private boolean isPublic = true;
    private CheckBox publicCheckBox;
    /**
     * Set only by the presence of the comment_from extra, whatever its value. It decides whether
     * the info menu item is added.
     */
    private boolean commentFrom = false;
    /**
     * Not used here except to be forwarded to NotificationViewActivity from the info menu item.
     */
    private String classId;
    /**
     * Overwritten twice: with the intent's extras in onCreate, then with a fresh bundle when the
     * info item is tapped.
     */
    private Bundle extras = new Bundle();

    /**
     * Colour resource ids, not colour values, because they are passed to setColorSchemeResources.
     * The repeated entry just makes the spinner cycle through the primary colour more often.
     */
    protected int[] getSwipeColors() {
        int[] swipeColors = {
                R.color.theme_primary,
                R.color.theme_primary,
                R.color.theme_primary_dark,
                R.color.theme_primary
        };

        return swipeColors;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    /**
     * Rejects input that is empty after trimming, so a comment of spaces only is never sent. The
     * keyboard is hidden before submitting so the loading dialog and the refreshed list are not
     * covered.
     */
    @OnClick(R.id.imgAddComment)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgAddComment:
                if (!TextUtils.isEmpty(mEdtAddComment.getText().toString().trim())) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(mEdtAddComment.getWindowToken(), 0);
                    submitComment();
                } else {
                    Toast.makeText(this, "Please enter the comment.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields, and every view used below depends on this. It must run after
        // super.onCreate, once the content view exists.
        ButterKnife.bind(this);

        // The toolbar is optional in the layout. Without it there is no up button, so the home
        // case in onOptionsItemSelected is never reached.
        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
            mActionBarToolbar.setTitle("Comments");
        }

        // A new drawable from the constant state, then mutate, gives this view its own copy. The
        // multiply tint therefore does not spread to other users of the same comments drawable.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.comments).getConstantState().newDrawable().mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
        // setBackground exists only from API 16. Older devices get the tinted drawable as the
        // image content instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mImgHW.setBackground(drawable);
        } else {
            mImgHW.setImageDrawable(drawable);
        }

        mTxtEmpty.setText("Comments not found.");

        // The empty bundle is discarded at once. extras ends up null when the activity was started
        // without extras, and then every field below keeps its default.
        extras = new Bundle();
        extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("welvemex.intent.extra.is_admin")) {
                isAdmin = extras.getBoolean("welvemex.intent.extra.is_admin");
            }
            if (extras.containsKey("welvemex.intent.extra.TEACHER_ID")) {
                teacherId = extras.getString("welvemex.intent.extra.TEACHER_ID");
            }
            if (extras.containsKey("welvemex.intent.extra.dbcon")) {
                dbConnection = extras.getString("welvemex.intent.extra.dbcon");
            } else {
                // A missing dbcon extra falls back to the connection stored in the session.
                dbConnection = SessionUtils.getDbCon(this);
            }
            if (extras.containsKey("welvemex.intent.extra.comment_from")) {
                commentFrom = true;
            }
            if (extras.containsKey("welvemex.intent.extra.CLASS_ID")) {
                classId = extras.getString("welvemex.intent.extra.CLASS_ID");
            }
            callFrom = extras.getString("welvemex.intent.extra.CALL_FROM");
            // A missing work id reads as 0, which is then sent as Id.
            workId = extras.getInt("welvemex.intent.extra.WORK_ID");
        }

        // && binds tighter than ||, so only the two fragment-name checks are guarded by isEmpty.
        // Matching is case-insensitive: "PreviousHomeworkFragment", "ApprovedWorkFragment", "work"
        // or "HOMEWORK" all give "work". Any other tag gives "notice".
        if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName()) || !TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName()) || callFrom.equalsIgnoreCase("work") || callFrom.equalsIgnoreCase("Homework")) {
            commentType = "work";
        } else {
            commentType = "notice";
        }

        // One dialog is shared by every request. Each request path dismisses it on every outcome:
        // success, error body, HTTP error and failure.
        loadingDialog = new LoadingDialog(this, "Please wait...");

        comments = new ArrayList<>();
        // The adapter must exist before loadComments runs, because the load callback writes into
        // commentAdapter.
        setupRecyclerView();

        // Looked up by hand rather than bound. Its listener keeps isPublic in step with the box,
        // including when loadComments checks it programmatically.
        publicCheckBox = findViewById(R.id.chkIsPublic);
        publicCheckBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        isPublic = isChecked;
                    }
                }
        );

        // Only session user type 2 sees the public toggle, matching the type-2-only use of
        // isPublic in submitComment.
        if (SessionUtils.getUserTypeId(this) == 2) {
            publicCheckBox.setVisibility(View.VISIBLE);
        } else {
            publicCheckBox.setVisibility(View.GONE);
        }

        // The keyboard starts hidden, and the window resizes rather than pans when it opens, so
        // the input row stays above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mEdtAddComment.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Tests the untrimmed text. Spaces alone show the active icon, but onClick still
                // rejects them after trimming. Clearing the box after a successful submit brings
                // the grey icon back.
                if (s.toString().isEmpty()) {
                    mImgAddComment.setImageResource(R.drawable.ic_approved_grey);
                } else {
                    mImgAddComment.setImageResource(R.drawable.ic_approved);
                }
            }
        });

        // First load. onResume runs right after onCreate and calls loadComments again, so a fresh
        // launch sends two list requests.
        loadComments();

        if (mSwipeLayout != null) {

            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onSwipeRefresh();
                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Position of the refresh indicator
                mSwipeLayout.setProgressViewOffset(false, 0, 200);
            }
            mSwipeLayout.setColorSchemeResources(getSwipeColors());
            // The value is read twice; an override must return the same number both times. Zero or
            // less leaves the layout's default trigger distance in place.
            if (getRefreshTriggerDistance() > 0) mSwipeLayout.setDistanceToTriggerSync(getRefreshTriggerDistance());
        }
    }

    // Refresh trigger distance
    // 0 keeps the refresh layout's own distance.
    protected int getRefreshTriggerDistance() {

        return 0;
    }

    // Called before a swipe refresh reloads the comments
    protected void onRefreshStarted(SwipeRefreshLayout view) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the only custom item. onOptionsItemSelected matches it by that number, so
        // the two must stay in step.
        super.onCreateOptionsMenu(menu);
        if (commentFrom) {
            menu.add(0, 1, 1, "")
                    .setIcon(getResources().getDrawable(R.drawable.info))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity when it is
        // destroyed while a request is still pending.
        if (loadingDialog != null) {
            loadingDialog.dismissSafely(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Falls through to the superclass after finishing, as the other case does, because
                // the switch only breaks and the return always calls super.
                finish();
                break;
            case 1:
                Intent intent = new Intent(this, NotificationViewActivity.class);
                // Builds a new bundle, so none of this screen's launch extras leak into the
                // notification screen. Only the values put below are sent.
                extras = new Bundle();

                // The id is sent as the string "1", not as an int extra.
                extras.putString("welvemex.intent.extra.ID", String.valueOf(1));
                extras.putString("welvemex.intent.extra.NOTICE_TYPE", "Notice");
                extras.putString("welvemex.intent.extra.comment_from", "message");

                extras.putString("welvemex.intent.extra.CLASS_ID", classId);
                extras.putString("welvemex.intent.extra.SUBID", SessionUtils.getSchoolId(this));
                extras.putString("welvemex.intent.extra.STUDENT_ID", SessionUtils.getStudentId(this));
                startActivity(intent.putExtras(extras));
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the screen returns to the front, so changes made in
        // ReplyCommentActivity show without any result callback.
        loadComments();
    }

    public void submitComment() {
        // Offline, nothing is sent and the dialog is never shown, so there is nothing to dismiss.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();

        JsonObject object = new JsonObject();
        // Sends the text as typed, without the trim that onClick used for its empty check.
        object.addProperty("Comment", mEdtAddComment.getText().toString());
        object.addProperty("CommentOn", commentType);
        object.addProperty("DbCon", dbConnection);
        object.addProperty("Id", workId);

        // For user type 2 this is the checkbox state; for any other type it is forced to true.
        object.addProperty("IsPublic", SessionUtils.getUserTypeId(CommentActivity.this) == 2 ? isPublic : true);

        // In admin mode the comment is posted as teacherId with UserTypeId 3. Otherwise type 2
        // posts under the session user id and every other type under the session teacher id.
        if (isAdmin) {
            object.addProperty("LoggedInId", teacherId);
            object.addProperty("UserTypeId", 3);
        } else {
            object.addProperty("LoggedInId", SessionUtils.getUserTypeId(this) == 2 ?
                    SessionUtils.getUserId(this) : SessionUtils.getTeacherId(this));
            object.addProperty("UserTypeId", SessionUtils.getUserTypeId(this));
        }

        object.addProperty("SchoolCode", SessionUtils.getSchoolCode(this));
        object.addProperty("SchoolId", SessionUtils.getSchoolId(this));
        object.addProperty("StudentId", SessionUtils.getStudentId(this));

        Call<JsonObject> call = ApiClient.getInstance(this).getService().addComment(AppUtils.getAuthToken(this), object);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (loadingDialog != null) {
                            loadingDialog.dismissSafely(CommentActivity.this);
                        }

                        // Both Status and Message must equal their success words, ignoring case. A
                        // "Success" status with any other message shows that message and keeps the
                        // typed text.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success") && response.body().get("Message").getAsString().equalsIgnoreCase("SUCCESS")) {

                            // The box is cleared only on full success, so a rejected comment can
                            // be resent without retyping. The reload then shows the new comment.
                            mEdtAddComment.setText("");
                            loadComments();
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismissSafely(CommentActivity.this);
                        }

                        Toast.makeText(CommentActivity.this,
                                response.message(), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismissSafely(CommentActivity.this);
                    }

                    Toast.makeText(CommentActivity.this,
                            response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (loadingDialog != null) {
                    loadingDialog.dismissSafely(CommentActivity.this);
                }

                Toast.makeText(CommentActivity.this,
                        getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Has no network check of its own; the delete confirmation checks connectivity before calling
     * it. It shows the dialog at once, and each callback branch dismisses it.
     */
    public void deleteComment(String commentId) {
        loadingDialog.show();

        JsonObject object = new JsonObject();
        object.addProperty("CommentId", commentId);
        object.addProperty("CommentOn", commentType);
        object.addProperty("DbCon", dbConnection);
        // Non-admin identity follows the same rule as submitComment: type 2 uses the session user
        // id, any other type the teacher id.
        object.addProperty("LoggedInId", SessionUtils.getUserTypeId(this) == 2 ?
                SessionUtils.getUserId(this) : SessionUtils.getTeacherId(this));
        object.addProperty("UserTypeId", SessionUtils.getUserTypeId(this));
        // The admin deletes as the teacher whose comments these are, as submitComment sends.
        if (isAdmin) {
            object.addProperty("LoggedInId", teacherId);
            object.addProperty("UserTypeId", 3);
        }

        Call<JsonObject> call = ApiClient.getInstance(this).getService().deleteComment(AppUtils.getAuthToken(this), object);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (loadingDialog != null) {
                            loadingDialog.dismissSafely(CommentActivity.this);
                        }

                        // Unlike adding, a delete counts as done on Status alone. Message is only
                        // read to show the reason for a failure.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(),
                                    "Comment deleted successfully.", Toast.LENGTH_SHORT).show();

                            loadComments();

                        } else {
                            Toast.makeText(getApplicationContext(),
                                    response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismissSafely(CommentActivity.this);
                        }

                        Toast.makeText(CommentActivity.this,
                                response.message(), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismissSafely(CommentActivity.this);
                    }

                    Toast.makeText(CommentActivity.this,
                            response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (loadingDialog != null) {
                    loadingDialog.dismissSafely(CommentActivity.this);
                }

                Toast.makeText(CommentActivity.this,
                        getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mirrors deleteComment but sends SubCommentId instead of CommentId. The id comes from the
     * reply row's SubId field.
     */
    public void deleteSubComment(String subCommentId) {
        loadingDialog.show();

        JsonObject object = new JsonObject();
        object.addProperty("SubCommentId", subCommentId);
        object.addProperty("CommentOn", commentType);
        object.addProperty("DbCon", dbConnection);
        object.addProperty("LoggedInId", SessionUtils.getUserTypeId(this) == 2 ?
                SessionUtils.getUserId(this) : SessionUtils.getTeacherId(this));
        object.addProperty("UserTypeId", SessionUtils.getUserTypeId(this));
        // Applied after the defaults so that admin mode overrides both LoggedInId and UserTypeId,
        // the same way deleteComment does.
        if (isAdmin) {
            object.addProperty("LoggedInId", teacherId);
            object.addProperty("UserTypeId", 3);
        }

        Call<JsonObject> call = ApiClient.getInstance(this).getService().deleteSubComment(AppUtils.getAuthToken(this), object);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (loadingDialog != null) {
                            loadingDialog.dismissSafely(CommentActivity.this);
                        }

                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(),
                                    "Comment deleted successfully.", Toast.LENGTH_SHORT).show();

                            loadComments();

                        } else {
                            Toast.makeText(getApplicationContext(),
                                    response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismissSafely(CommentActivity.this);
                        }

                        Toast.makeText(CommentActivity.this,
                                response.message(), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismissSafely(CommentActivity.this);
                    }

                    Toast.makeText(CommentActivity.this,
                            response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (loadingDialog != null) {
                    loadingDialog.dismissSafely(CommentActivity.this);
                }

                Toast.makeText(CommentActivity.this,
                        getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The hook runs first so a subclass can prepare before the request goes out.
     */
    protected void onSwipeRefresh() {
        onRefreshStarted(mSwipeLayout);
        loadComments();
    }

    public void loadComments() {
        // The spinner is stopped here as well; otherwise a pull-to-refresh made while offline
        // would keep spinning.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            mSwipeLayout.setRefreshing(false);
            return;
        }

        JsonObject object = new JsonObject();
        object.addProperty("CommentOn", commentType);
        object.addProperty("DbCon", dbConnection);
        object.addProperty("Id", workId);
        // The identity rule here differs from submit and delete: type 3 uses the session teacher
        // id, every other type the session user id. Admin mode is never applied to loading.
        object.addProperty("LoggedInId",
                SessionUtils.getUserTypeId(this) == 3 ? SessionUtils.getTeacherId(this) :
                        SessionUtils.getUserId(this));
        object.addProperty("UserTypeId", SessionUtils.getUserTypeId(this));

        Call<JsonObject> call = ApiClient.getInstance(this).getService().getComments(AppUtils.getAuthToken(this), object);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // On a non-success status the dialog is closed only if it is showing, the
                        // spinner stops and the server message is shown. The early return skips
                        // the shared cleanup below.
                        if (!response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            mSwipeLayout.setRefreshing(false);

                            Toast.makeText(getApplicationContext(),
                                    response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // Resets the public toggle after each good load. Its listener sets
                            // isPublic back to true, so each new comment starts public unless
                            // unchecked again.
                            publicCheckBox.setChecked(true);

                            JsonArray array = new JsonArray();
                            // A JSON null Comments field is treated like an empty list and leads
                            // to the no-record view.
                            if (!response.body().get("Comments").isJsonNull()) {
                                array = response.body().getAsJsonArray("Comments");
                            }

                            // With no rows, the adapter is not cleared. The old items stay in it,
                            // but the list is hidden behind the empty layout.
                            if (array.size() > 0) {
                                comments = new ArrayList<>();
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                // Lenient parsing together with the boolean adapter lets Comment's
                                // primitive boolean fields accept whatever form the service uses
                                // for booleans.
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());

                                Gson gson = gsonBuilder.create();

                                for (int i = 0; i < array.size(); i++) {
                                    JsonObject jsonObject = array.get(i).getAsJsonObject();
                                    Comment item = gson.fromJson(jsonObject, Comment.class);
                                    // Runs of whitespace in the server date are collapsed to
                                    // single spaces first, so a double space between parts still
                                    // matches the input pattern "MMM dd yyyy hh:mma". The result
                                    // is rewritten as "MMM dd, yyyy  hh:mmaa".
                                    item.setDate(DateUtils.formatDate("MMM dd yyyy hh:mma",
                                            item.getDate().replaceAll("\\s+", " "),
                                            "MMM dd, yyyy  hh:mmaa"));
                                    // The replies are kept as the raw JSON text of the Reply
                                    // array, which each comment row reads later. This expects
                                    // every comment to carry a Reply array.
                                    item.setReply(jsonObject.get("Reply").getAsJsonArray().toString());
                                    comments.add(item);
                                }

                                // Clear, add, then a full notify: the whole list is rebuilt
                                // instead of diffed, since any comment or reply may have changed.
                                commentAdapter.clearItems();
                                commentAdapter.addItems(comments);
                                commentAdapter.notifyDataSetChanged();

                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        }

                        // Shared cleanup for a successful load, whether or not it had rows.
                        // loadComments never shows the dialog itself; this closes one a caller may
                        // have left open.
                        if (loadingDialog != null) {
                            loadingDialog.dismissSafely(CommentActivity.this);
                        }
                        mSwipeLayout.setRefreshing(false);

                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismissSafely(CommentActivity.this);
                        }
                        mSwipeLayout.setRefreshing(false);
                        Toast.makeText(CommentActivity.this,
                                response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismissSafely(CommentActivity.this);
                    }
                    mSwipeLayout.setRefreshing(false);
                    Toast.makeText(CommentActivity.this,
                            response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (loadingDialog != null) {
                    loadingDialog.dismissSafely(CommentActivity.this);
                }
                mSwipeLayout.setRefreshing(false);
                Toast.makeText(CommentActivity.this,
                        getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setupRecyclerView() {
        // Fixed size is declared because adding or removing rows does not change the
        // RecyclerView's own bounds.
        mRecyclerView.setHasFixedSize(true);

        // One listener serves every row. onCommentClick handles actions on a top-level comment and
        // onReplyClick handles reply, edit and sub-comment actions, each picked by the id of the
        // tapped view.
        commentAdapter = new CommentAdapter(this, new CommentAdapter.CommentActionListener() {
            @Override
            public void onCommentClick(View v, final Comment comment, int pos) {
                switch (v.getId()) {
                    case R.id.textDeleteComment:
                        new AlertDialog.Builder(CommentActivity.this)
                                .setTitle("Confirm")
                                .setMessage("Do you want to delete comment ?")
                                .setNegativeButton("No", null)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Connectivity is checked only after the user confirms,
                                        // because deleteComment itself sends without checking.
                                        if (NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
                                            deleteComment(comment.getId());
                                        } else {
                                            Toast.makeText(CommentActivity.this, "No network connection." +
                                                    "Please try again.", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }).create().show();
                        break;
                }
            }

            @Override
            public void onReplyClick(View v, final Comment comment, int pos, View row, final String id, String name,
                                     final JsonObject json) {
                Bundle bundle = new Bundle();
                Intent intent;
                String photoPath = "";
                String subid = "";
                switch (v.getId()) {
                    case R.id.textReplyComment:
                        intent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        // A reply opens ReplyCommentActivity with comment_from true and the parent
                        // comment's id. The admin flag and teacher id go along so the reply is
                        // posted under the same identity rule.
                        bundle.putBoolean("welvemex.intent.extra.comment_from", true);
                        bundle.putString("welvemex.intent.extra.name", comment.getUser().getName());
                        bundle.putString("welvemex.intent.extra.comment_name", comment.getCommentText());
                        bundle.putString(AppUtils.EXTRA_PHOTO_PATH, comment.getUser().getPhotoPath(CommentActivity.this));
                        bundle.putString("welvemex.intent.extra.CALL_FROM", commentType);
                        bundle.putString("welvemex.intent.extra.dbcon", dbConnection);
                        bundle.putString("welvemex.intent.extra.ID", comment.getId());

                        bundle.putBoolean("welvemex.intent.extra.is_admin", isAdmin);
                        bundle.putString("welvemex.intent.extra.TEACHER_ID", teacherId);

                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case R.id.textUpdateComment:
                        intent = new Intent(CommentActivity.this, ReplyCommentActivity.class);

                        // Editing the top-level comment sends the same extras as a reply, except
                        // that comment_from is false and neither the admin flag nor the teacher id
                        // is passed.
                        bundle.putBoolean("welvemex.intent.extra.comment_from", false);
                        bundle.putString("welvemex.intent.extra.name", comment.getUser().getName());
                        bundle.putString("welvemex.intent.extra.comment_name", comment.getCommentText());
                        bundle.putString(AppUtils.EXTRA_PHOTO_PATH, comment.getUser().getPhotoPath(CommentActivity.this));
                        bundle.putString("welvemex.intent.extra.CALL_FROM", commentType);
                        bundle.putString("welvemex.intent.extra.dbcon", dbConnection);
                        bundle.putString("welvemex.intent.extra.ID", comment.getId());

                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case R.id.textDeleteCommentRep:
                        new AlertDialog.Builder(CommentActivity.this)
                                .setTitle("Confirm")
                                .setMessage("Do you want to delete comment ?")
                                .setNegativeButton("No", null)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        if (NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
                                            // The reply's id comes from the row JSON handed over
                                            // by the adapter, not from the parent Comment object.
                                            deleteSubComment(json.get("SubId").getAsString());
                                        } else {
                                            Toast.makeText(CommentActivity.this,
                                                    getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).create().show();
                        break;
                    case R.id.textEditCommentRep:
                        // The incoming name argument is overwritten; name and photoPath stay empty
                        // when SubUserDetails, or its Name or PhotoPath, is JSON null.
                        name = "";
                        if (!json.get("SubUserDetails").isJsonNull()) {
                            JsonObject userDetail = json.get("SubUserDetails").getAsJsonObject();
                            if (!userDetail.get("PhotoPath").isJsonNull()) {
                                photoPath = userDetail.get("PhotoPath").getAsString();
                            }
                            if (!userDetail.get("Name").isJsonNull()) {
                                name = userDetail.get("Name").getAsString();
                            }
                        }
                        if (!json.get("SubId").isJsonNull()) {
                            subid = json.get("SubId").getAsString();
                        }

                        intent = new Intent(CommentActivity.this, ReplyCommentActivity.class);

                        intent.putExtra("welvemex.intent.extra.name", name);
                        // Unlike the fields above it, SubCommentText is read without a null check,
                        // so the edit screen always receives the reply's current text.
                        intent.putExtra("welvemex.intent.extra.comment_name", json.get("SubCommentText").getAsString());
                        intent.putExtra(AppUtils.EXTRA_PHOTO_PATH, photoPath);
                        intent.putExtra("welvemex.intent.extra.CALL_FROM", commentType);
                        // The id is passed along with is_subcomment true, which marks it as a
                        // reply's id rather than a comment's. It stays empty when SubId is null.
                        intent.putExtra("welvemex.intent.extra.ID", subid);
                        intent.putExtra("welvemex.intent.extra.is_subcomment", true);

                        intent.putExtra("welvemex.intent.extra.is_admin", isAdmin);
                        intent.putExtra("welvemex.intent.extra.TEACHER_ID", teacherId);

                        startActivity(intent);
                        break;
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Rows are anchored to the bottom of the view, so the list opens at its last rows, the
        // ones next to the input box.
        layoutManager.setStackFromEnd(true);

        mRecyclerView.setLayoutManager(layoutManager);
        // Starts out holding the empty list made in onCreate; loadComments fills the adapter
        // later.
        commentAdapter.addItems(comments);
        mRecyclerView.setAdapter(commentAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }
}
