/*
 * Shows the signed-in user's notifications as a paged list, fetched 20 at a time from the
 * notifications API and filtered by read status and category. loadNotifications builds each
 * request from session data and the shared fields chunkStart, statusId and categoryId. Its
 * callback moves chunkStart to the last item's Id and sets hasMore from the page size. The endless
 * scroll listener clears hasMore before each further load, so one scroll starts at most one
 * request, and the error paths set it back so a later scroll retries. The filter dialog and the
 * options menu reset chunkStart to -1, clear the adapter and reload from the first page, while
 * tapping a row marks it read on the server if needed and opens a screen chosen by the
 * notification's data type.
 */
package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvemex.Fragment.PreviousWarningCardFragment;
import com.welvemex.Fragment.StudentAttendanceCalendarFargment;
import com.welvemex.R;
import com.welvemex.adapter.BooleanTypeAdapter;
import com.welvemex.adapter.NotificationAdapter;
import com.welvemex.api.ApiClient;
import com.welvemex.dialog.NotificationFilterDialog;
import com.welvemex.model.NotificationItem;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.EndlessScrollListener;
import com.welvemex.utils.LoadingDialog;
import com.welvemex.utils.SessionUtils;

import com.welvemex.base.BaseActivity;
import com.welvemex.utils.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Its view fields are filled by ButterKnife.bind in onCreate and stay null before that call; the
 * layout comes from getLayoutId.
 */
public class NotificationActivity extends BaseActivity {

    @BindView(R.id.recyclerNotification)
    RecyclerView mRecyclerNotification;

    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    private NotificationAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Cursor for paging: -1 asks for the first page. It also tells the empty-page branch whether
     * anything has been loaded yet, which decides whether the no-record layout appears.
     */
    private int chunkStart = -1; // Default value
    private int categoryId = -1;  // Default value
    /**
     * The scroll listener sets this to false before it requests, so one scroll can't start a
     * second load. A full page of 20 sets it back to true.
     * A load that fails sets it back too, so that scrolling asks for that page again.
     */
    private boolean hasMore = true;
    /**
     * Read-status filter sent as StatusId. The dialog sets -1, 0 or 1, which onFilterSelected
     * titles All, Unread and Read, so the initial 0 matches the Unread title set in onCreate.
     */
    private int statusId = 0; // Default value


    /**
     * Posts one page request with the current cursor and filters, then returns at once. The list,
     * cursor and hasMore are updated later in the Retrofit callback.
     */
    private void loadNotifications() {

        // Without a network nothing is sent and the loading dialog is never shown; hasMore goes
        // back to true so the flag the scroll listener cleared doesn't block later loads.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            hasMore = true;
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));

        // UserId depends on the session's user type: type 2 sends the parent id, type 1 sends the
        // string "-1", and any other type sends the teacher id.
        if (SessionUtils.getUserTypeId(this) == 2) {
            jsonObject.addProperty("UserId", SessionUtils.getParentId(this));
        } else if (SessionUtils.getUserTypeId(this) == 1) {
            jsonObject.addProperty("UserId", "-1");
        } else {
            jsonObject.addProperty("UserId", SessionUtils.getTeacherId(this));
        }

        jsonObject.addProperty("UserTypeId", SessionUtils.getUserTypeId(this)); //send current one user type id

        jsonObject.addProperty("ChunkSize", 20); // Send 20 as chunksize
        jsonObject.addProperty("ChunkStart", chunkStart); // Default start from -1 then pass next chunk (Id value of last record from response json array)
        jsonObject.addProperty("StatusId", statusId);
        jsonObject.addProperty("CategoryId", categoryId); //All(-1),cards(1),leave(2),messages(3),Other(4)


        // Retrofit runs this call in the background and delivers both callbacks on the main
        // thread, so they can change views and fields directly.
        ApiClient.getInstance(this).getApiService().getNotifications(AppUtils.getApiToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // An HTTP error or an empty body takes the outer else branch and shows the
                // response message instead.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        // A JSON null array skips every update: cursor, views and hasMore keep
                        // their current values.
                        if (!response.body().get("RetreiveNotification").isJsonNull()) {

                            JsonArray page = response.body().getAsJsonArray("RetreiveNotification");
                            //Initialize Gson Builder
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            // Parsing is lenient, and primitive boolean fields go through
                            // BooleanTypeAdapter when each element becomes a NotificationItem.
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();

                            ArrayList<NotificationItem> notificationList = new ArrayList<>();

                            if (page.size() > 0) {
                                for (int i = 0; i < page.size(); i++) {
                                    NotificationItem item = gson.fromJson(page.get(i).getAsJsonObject(), NotificationItem.class);
                                    notificationList.add(item);
                                    // The last element's Id becomes the next cursor; for example,
                                    // a page whose last Id is 512 makes the next request send
                                    // ChunkStart 512.
                                    if (i == page.size() - 1) chunkStart = item.getId();

                                    // Runs on every pass but depends only on the page size, so the
                                    // final value is what counts: a page of 20 allows another
                                    // load, and a page of 7 ends paging.
                                    if (page.size() == 20) hasMore = true;
                                    else hasMore = false;
                                }

                                // The adapter receives only this page's items; then the whole list
                                // is redrawn and the no-record layout is hidden.
                                adapter.setItems(notificationList);
                                adapter.notifyDataSetChanged();

                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerNotification.setVisibility(View.VISIBLE);

                            } else {
                                // An empty page ends paging. The no-record layout appears only
                                // when chunkStart is still -1, which means this was a first-page
                                // request, so an empty later page leaves the existing rows in
                                // place.
                                hasMore = false;
                                if (chunkStart == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerNotification.setVisibility(View.GONE);
                                }
                            }


                        }
                    } else {
                        // The server answered but reported a non-success Status; its Message is
                        // shown and hasMore is restored so that a retry is possible.
                        hasMore = true;
                        Toast.makeText(NotificationActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hasMore = true;
                    Toast.makeText(NotificationActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                // Reached on every onResponse path, so the dialog shown before the request is
                // hidden again.
                if (loadingDialog != null) loadingDialog.hide(NotificationActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport or parsing failure: same recovery as a server error, restoring hasMore
                // so a later scroll asks for the same cursor again.
                hasMore = true;
                Toast.makeText(NotificationActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) loadingDialog.hide(NotificationActivity.this);
            }
        });
    }

    /**
     * Sends the notification's Id to the mark-as-read endpoint. Only an HTTP success sets the
     * local read flag and refreshes the adapter; any other outcome shows a toast and leaves the
     * item unread.
     */
    private void markAsRead(final NotificationItem notification) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("Id", notification.getId()); //pass notificationId to mark as read

        ApiClient.getInstance(this).getApiService().markNotificationAsRead(AppUtils.getApiToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    notification.setRead(true);
                    adapter.updateItem(notification);
                    adapter.notifyDataSetChanged();

                } else {
                    Toast.makeText(NotificationActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (loadingDialog != null) loadingDialog.hide(NotificationActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(NotificationActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) loadingDialog.hide(NotificationActivity.this);
            }
        });
    }

    private void setupRecyclerView() {
        // A row tap does two independent things: an unread notification is marked read in the
        // background, and navigation starts at once without waiting for that call.
        adapter = new NotificationAdapter(new NotificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, NotificationItem notification, int position, boolean isLongPressed) {

                if (!notification.isRead()) {
                    markAsRead(notification);
                }

                Intent intent = null;
                // Chooses the target screen from the notification data's type. Some cases pass the
                // notification's RefId, while others take student, parent or teacher ids from the
                // session; a type with no case leaves intent null, so the tap only marks the item
                // read.
                switch (notification.getData().getType()) {
                    case 1:
                        intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
                        intent.putExtra("welvemex.intent.extra.card_type", "W");
                        intent.putExtra("welvemex.intent.extra.CALL_FROM", AppUtils.FROM_NOTIFICATION);
                        intent.putExtra("welvemex.intent.extra.ID", notification.getData().getRefId());
                        break;
                    case 2:
                        intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
                        intent.putExtra("welvemex.intent.extra.card_type", "A");
                        intent.putExtra("welvemex.intent.extra.CALL_FROM", AppUtils.FROM_NOTIFICATION);
                        intent.putExtra("welvemex.intent.extra.ID", notification.getData().getRefId());
                        break;
                    case 3:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("welvemex.intent.extra.frag_tag", "StudentLeaveFragment");
                        intent.putExtra("welvemex.intent.extra.STUDENT_ID", notification.getData().getRefId());
                        intent.putExtra("extra_activity_from", AppUtils.FROM_NOTIFICATION);
                        break;
                    case 4:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("welvemex.intent.extra.frag_tag", "TeacherLeaveFragment");
                        intent.putExtra("welvemex.intent.extra.STUDENT_ID", notification.getData().getRefId());
                        intent.putExtra("extra_activity_from", AppUtils.FROM_NOTIFICATION);
                        break;
                    case 5:
                        intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class);
                        intent.putExtra("welvemex.intent.extra.CALL_FROM", AppUtils.FROM_NOTIFICATION);
                        // Unlike the other cases, RefId is passed here as a String extra.
                        intent.putExtra("welvemex.intent.extra.STUDENT_ID", String.valueOf(notification.getData().getRefId()));
                        break;
                    case 7:
                    case 8:
                    case 16:
                    case 17:
                    case 18:
                    case 24:
                    case 25:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("welvemex.intent.extra.ID", notification.getData().getRefId());
                        intent.putExtra("welvemex.intent.extra.CALL_FROM", "Notice");
                        break;
                    case 12:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("welvemex.intent.extra.frag_tag", PreviousWarningCardFragment.EXTRA_PREVIOUS_WARNING_CARD);
                        intent.putExtra("welvemex.intent.extra.card_type", "W");
                        intent.putExtra("welvemex.intent.extra.STUDENT_ID", SessionUtils.getStudentId(NotificationActivity.this));
                        intent.putExtra("welvemex.intent.extra.CALL_FROM", "Student");
                        break;
                    case 13:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("welvemex.intent.extra.frag_tag", PreviousWarningCardFragment.EXTRA_PREVIOUS_WARNING_CARD);
                        intent.putExtra("welvemex.intent.extra.STUDENT_ID", SessionUtils.getStudentId(NotificationActivity.this));
                        intent.putExtra("welvemex.intent.extra.card_type", "A");
                        intent.putExtra("welvemex.intent.extra.CALL_FROM", "Student");
                        break;
                    case 14:
                        intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class);
                        intent.putExtra("welvemex.intent.extra.STUDENT_ID", SessionUtils.getStudentId(NotificationActivity.this));
                        intent.putExtra("welvemex.intent.extra.PARENT_ID", SessionUtils.getParentId(NotificationActivity.this));
                        break;
                    case 15:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("welvemex.intent.extra.frag_tag", StudentAttendanceCalendarFargment.EXTRA_STUDENT_ATTENDANCE_CALENDAR);
                        // The session's student id is parsed to an int, so it must be a decimal
                        // integer string, or Integer.parseInt throws NumberFormatException.
                        intent.putExtra("welvemex.intent.extra.STUDENT_ID", Integer.parseInt(SessionUtils.getStudentId(NotificationActivity.this)));
                        intent.putExtra("welvemex.intent.extra.name", "Attendance");
                        break;
                    case 21:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("welvemex.intent.extra.frag_tag", PreviousWarningCardFragment.EXTRA_PREVIOUS_WARNING_CARD);
                        intent.putExtra("welvemex.intent.extra.card_type", "W");
                        intent.putExtra("welvemex.intent.extra.TEACHER_ID", SessionUtils.getTeacherId(NotificationActivity.this));
                        intent.putExtra("welvemex.intent.extra.CALL_FROM", "Teacher");
                        break;
                    case 22:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("welvemex.intent.extra.frag_tag", PreviousWarningCardFragment.EXTRA_PREVIOUS_WARNING_CARD);
                        intent.putExtra("welvemex.intent.extra.card_type", "A");
                        intent.putExtra("welvemex.intent.extra.TEACHER_ID", SessionUtils.getTeacherId(NotificationActivity.this));
                        intent.putExtra("welvemex.intent.extra.CALL_FROM", "Teacher");
                        break;
                    case 9:
                    case 10:
                    case 11:
                    case 19:
                    case 20:
                        // Starts the activity directly and leaves intent null, so the check after
                        // the switch doesn't open a second screen.
                        startActivity(new Intent(NotificationActivity.this, LeaveApplicationsActivity.class));
                        break;
                    case 28:
                    case 30:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("welvemex.intent.extra.ID", notification.getData().getRefId());
                        intent.putExtra("welvemex.intent.extra.CALL_FROM", "Work");
                        break;
                    case 29:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("extra_activity_from", "Notification");
                        intent.putExtra("welvemex.intent.extra.ID", notification.getData().getRefId());
                        intent.putExtra("welvemex.intent.extra.CALL_FROM", "work");
                        break;
                    case 31:
                        intent = new Intent(NotificationActivity.this, VideoActivity.class);
                        intent.putExtra("con_is_video_id", notification.getData().getRefClassId());
                        intent.putExtra("welvemex.intent.extra.ID", notification.getData().getRefId());
                        intent.putExtra("welvemex.intent.extra.IS_SCHOOL_VIDEO", true);
                        break;
                    case 23:
                        intent = new Intent(NotificationActivity.this, NoticeDashboardTabActivity.class);
                        break;
                    case 26:
                    case 27:
                        intent = new Intent(NotificationActivity.this, AppointmentListActivity.class);
                        break;
                    case 32:
                        intent = new Intent(NotificationActivity.this, SubmitHomeworkActivity.class);
                        intent.putExtra("welvemex.intent.extra.WORK_ID", notification.getData().getRefId());
                        // RefClassId must hold a decimal integer here, since it is parsed with
                        // Integer.parseInt and sent as the student id.
                        intent.putExtra("welvemex.intent.extra.STUDENT_ID", Integer.parseInt(notification.getData().getRefClassId()));
                        intent.putExtra("welvemex.intent.extra.Notification_text", notification.getMessage());
                        break;
                    case 33:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("welvemex.intent.extra.CALL_FROM", "Work");
                        intent.putExtra("welvemex.intent.extra.ID", notification.getData().getRefId());
                        break;
                    case 35:
                        intent = new Intent(NotificationActivity.this, SubmitHomeworkActivity.class);
                        intent.putExtra("welvemex.intent.extra.WORK_ID", notification.getData().getRefId());
                        break;
                    default:
                        break;
                }

                // One startActivity call covers every case that built an intent.
                if (intent != null) startActivity(intent);

            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerNotification.setLayoutManager(layoutManager);
        mRecyclerNotification.setAdapter(adapter);
        // When the end of the list is reached, a load starts only if hasMore is true. The flag is
        // cleared first, so repeated callbacks during the request don't start more loads.
        mRecyclerNotification.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                if (hasMore) {
                    hasMore = false;
                    loadNotifications();
                }
            }
        });

        // The first page is requested once the adapter and the scroll listener are in place.
        loadNotifications();
    }

    @OnClick(R.id.fab)
    public void OnClick(View view) {
        // The only bound click is the fab, which opens the read-status filter dialog with the
        // current statusId preselected.
        if (view.getId() == R.id.fab) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            NotificationFilterDialog dialog = new NotificationFilterDialog(this, statusId, new NotificationFilterDialog.OnFilterSelectedListener() {
                @Override
                public void onFilterSelected(int selectedFilter) {
                    statusId = selectedFilter;
                    // Resetting chunkStart to -1 and clearing the adapter makes the reload start
                    // from the first page, so an empty result shows the no-record layout.
                    chunkStart = -1;
                    adapter.clearItems();
                    loadNotifications();
                    // The title changes right after the load starts, not when it finishes; values
                    // other than -1, 0 and 1 keep the current title.
                    switch (selectedFilter) {
                        case -1:
                            getSupportActionBar().setTitle("Notifications(All)");
                            break;
                        case 0:
                            getSupportActionBar().setTitle("Notifications(Unread)");
                            break;
                        case 1:
                            getSupportActionBar().setTitle("Notifications(Read)");
                            break;
                    }
                }
            });

            dialog.show(fragmentManager, "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the @BindView fields and the fab click binding before the code below uses them.
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Notifications(Unread)");
        }

        // Created before setupRecyclerView, because that method starts the first load and
        // loadNotifications calls loadingDialog.show().
        loadingDialog = new LoadingDialog(this, "Please wait...");

        setupRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds the category items that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_notification_categories, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up finishes the screen. Each category item sets categoryId, resets the cursor, clears
        // the list and reloads; choosing Cards, for example, sends CategoryId 1 with ChunkStart
        // -1, and the read-status filter stays as it is.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_all:
                categoryId = -1;
                chunkStart = -1;
                adapter.clearItems();
                loadNotifications();
                break;
            case R.id.action_cards:
                categoryId = 1;
                chunkStart = -1;
                adapter.clearItems();
                loadNotifications();
                break;
            case R.id.action_leave:
                categoryId = 2;
                chunkStart = -1;
                adapter.clearItems();
                loadNotifications();
                break;
            case R.id.action_messages:
                categoryId = 3;
                chunkStart = -1;
                adapter.clearItems();
                loadNotifications();
                break;
            case R.id.action_other:
                categoryId = 4;
                chunkStart = -1;
                adapter.clearItems();
                loadNotifications();
                break;
            default:
                break;
        }

        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }
}
