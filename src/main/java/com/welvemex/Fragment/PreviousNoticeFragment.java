/*
 * Shows a scrolling list of notices fetched page by page from one of three server endpoints, and
 * opens a details screen when a notice is tapped. onCreateView reads the fragment arguments and
 * starts the first load. A non-empty parent id loads that parent's notices. Otherwise a type 1
 * user with no user-teacher id loads all notices, and any other case loads one user's notices for
 * the teacher class. Each loader posts the cursor chunkStart, turns the ShowNotices array into
 * Notice objects, appends them to the adapter and moves the cursor to the last notice's id. The
 * scroll listener asks for the next page only while hasMore is set, and onActivityResult resets
 * the cursor and the list and loads again after the other screens report a change.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welvemex.R;
import com.welvemex.base.BaseFragment;
import com.welvemex.adapter.BooleanTypeAdapter;
import com.welvemex.adapter.PreviousNoticeAdapter;
import com.welvemex.api.ApiClient;
import com.welvemex.model.MenuEntry;
import com.welvemex.model.Notice;
import com.welvemex.ui.FragmentHolderActivity;
import com.welvemex.ui.ViewDetailsActivity;
import com.welvemex.ui.widget.LegendDialog;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.DateUtils;
import com.welvemex.utils.EndlessScrollListener;
import com.welvemex.utils.LoadingDialog;
import com.welvemex.utils.NetworkUtils;
import com.welvemex.utils.SessionUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousNoticeFragment extends BaseFragment {

    /**
     * Set in onAttach and set to null in onDetach. The response callbacks return early once the
     * fragment is no longer added, so they do not reach it after it is cleared.
     */
    private Context context;
    /**
     * Holds the notice rows. It is swapped for the empty-state layout only when a first-page
     * response comes back with no items.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Icon of the empty-state layout, given a tinted copy of the notice drawable in setupList.
     */
    @BindView(R.id.img_hw)
    ImageView mImgHW;
    /**
     * Empty-state message, set to fixed text in setupList.
     */
    @BindView(R.id.txt_empty)
    TextView mTxtEmpty;
    /**
     * Made visible in place of the list only when the response for cursor -1 holds an empty
     * ShowNotices array.
     */
    @BindView(R.id.layout_no_record)
    RelativeLayout mLayoutNoRecord;
    /**
     * Created in setupList. Every loader appends pages to it, and the reload paths clear it before
     * loading again.
     */
    private PreviousNoticeAdapter noticeAdapter;
    /**
     * Created in onCreateView right after setupList. Callers show it before a request and the
     * callbacks dismiss it. loadNoticesById calls show without a null check, so it must exist
     * before the first load.
     */
    private LoadingDialog loadingDialog;
    /**
     * Read from the arguments. A missing key leaves 0, because Bundle.getInt returns 0 by default.
     * teacherClassId is sent as TeacherClassId by loadNoticesForUser, and both ids are passed on
     * to the new-notice screen.
     */
    private int classId, teacherClassId;
    /**
     * Optional arguments. A non-empty parentId routes every load to loadNoticesById. For a type 1
     * user, userTeacherId, when present, is the id parsed for loadNoticesForUser. teacherId is
     * only forwarded to the other screens.
     */
    private String className, parentId, teacherId, userTeacherId;
    /**
     * Hold the values last put into the details bundle; each tap overwrites them.
     */
    private String formattedDate, selectedDate;
    /**
     * Taken from the arguments and sent to the details screen. Together with fromActivity it
     * decides whether the add menu item appears.
     */
    private boolean isAdmin;

    /**
     * Must be true for the non-parent paths to load in onCreateView, in onLoadMore and in the code
     * 101 reload; it starts as true here.
     */
    private boolean loadEnabled = true;
    /**
     * Taken from extra_activity_from. It is also forwarded as is_admin to the new-notice screen.
     */
    private boolean fromActivity = false;


    /**
     * Paging cursor, sent as ChunkStart. The value -1 asks for the first page. After each page
     * that has items it holds the id of that page's last notice, so the next request continues
     * from there. The reload paths set it back to -1.
     */
    private int chunkStart = -1;
    /**
     * Gate for onLoadMore. It is cleared before a request goes out and is set again by a
     * response that carries items, or by the no-network path. This stops the scroll listener from
     * firing a second request for the same page.
     * A request that fails sets it again too, so that scrolling asks for that page once more.
     */
    private boolean hasMore = true;

    /*
     * Checks whether the date text is no longer than 18 characters
     * */
    private boolean isShortDate(String date) {
        // Callers collapse runs of spaces before the check. A ten-character MM/dd/yyyy value
        // passes, and only values that pass are reformatted by the click handler.
        return date.length() <= 18;
    }


    /*
     * Loads the notices of the logged-in user
     * */
    private void loadAllNotices() {
        // The request carries the session's database connection and user id, a page size of 20 and
        // the current cursor.
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("DbCon", SessionUtils.getDbCon(context));
        requestParams.addProperty("UserId", SessionUtils.getUserId(context));
        requestParams.addProperty("ChunkSize", 20);
        requestParams.addProperty("ChunkStart", chunkStart);

        // Sent asynchronously with the auth header. The callbacks below run later and update the
        // list, hasMore and the cursor.
        ApiClient.getInstance(context)
                .getApiService()
                .getNotices(
                        AppUtils.getAuthHeader(getActivity()),
                        requestParams
                )
                .enqueue(new Callback<JsonObject>() {
                    // A response can arrive after the fragment has left its activity. At that
                    // point context is null and getString would throw, so the callback does
                    // nothing, not even dismiss the dialog.
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (!isAdded()) return;
                        if (response.isSuccessful() && response.body() != null) {
                            // The body must contain a Status string. Any value other than Success,
                            // compared without regard to case, goes to the else branch, which
                            // shows the body's Message.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // A JSON null ShowNotices skips all list handling, so hasMore
                                // keeps the value it had before the request.
                                if (!response.body()
                                        .get("ShowNotices")
                                        .isJsonNull()) {
                                    try {
                                        JsonArray jsonArray = response.body()
                                                .getAsJsonArray("ShowNotices");

                                        // All three loaders set Gson up the same way: lenient
                                        // parsing, with BooleanTypeAdapter handling boolean
                                        // fields.
                                        GsonBuilder gsonBuilder = new GsonBuilder();
                                        gsonBuilder.setLenient();
                                        gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                        Gson gson = gsonBuilder.create();

                                        ArrayList<Notice> noticeList = new ArrayList<>();

                                        // A non-empty array is appended, while an empty array ends
                                        // paging.
                                        if (jsonArray.size() > 0) {
                                            for (int i = 0; i < jsonArray.size(); i++) {
                                                Notice notice = gson.fromJson(jsonArray.get(i).getAsJsonObject(), Notice.class);
                                                noticeList.add(notice);
                                                // The check uses the cursor from before this
                                                // response, because chunkStart changes only after
                                                // it, on the last pass. Example: a first page
                                                // (cursor -1) of 7 notices sets hasMore false, so no
                                                // more pages are requested. A first page of 15, or
                                                // any later page, sets it true.
                                                if (chunkStart == -1 && jsonArray.size() < 10) {
                                                    hasMore = false;
                                                } else {
                                                    hasMore = true;
                                                }
                                                // The last notice's id becomes the next cursor.
                                                // Example: if the last item of a page has id 40, the
                                                // next request sends ChunkStart 40.
                                                if (i == jsonArray.size() - 1)
                                                    chunkStart = notice.getId();
                                            }
                                            // Appends rather than replaces, so pages build up in
                                            // the list. Reloads clear the adapter before calling
                                            // this loader.
                                            noticeAdapter.addItems(noticeList);
                                            noticeAdapter.notifyDataSetChanged();
                                            mRecyclerView.setVisibility(View.VISIBLE);
                                            mLayoutNoRecord.setVisibility(View.GONE);
                                        } else {
                                            // An empty page ends paging. On the first page the
                                            // empty-state layout replaces the list; on later pages
                                            // the rows already shown stay.
                                            hasMore = false;
                                            if (chunkStart == -1) {
                                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                                                mRecyclerView.setVisibility(View.GONE);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A parse error is only logged. The list and hasMore stay
                                        // as they were, and the dialog is still dismissed below.
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Set again so that the next scroll retries the same cursor.
                                hasMore = true;
                                Toast.makeText(
                                        context,
                                        response.body()
                                                .get("Message")
                                                .getAsString(),
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        } else {
                            // A non-success HTTP result shows the response's own message text and
                            // leaves the list and the cursor unchanged.
                            hasMore = true;
                            Toast.makeText(
                                    context,
                                    response.message(),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                        // Runs for every branch of a response handled while the fragment is added,
                        // and closes the dialog the caller opened.
                        if (loadingDialog != null)
                            loadingDialog.dismissDialog(context);
                    }

                    // A transport failure keeps the cursor and turns onLoadMore back on, so
                    // scrolling can ask for the same page again.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (!isAdded()) return;
                        hasMore = true;
                        Toast.makeText(
                                context,
                                getString(R.string.not_responding),
                                Toast.LENGTH_SHORT
                        ).show();
                        if (loadingDialog != null)
                            loadingDialog.dismissDialog(context);
                    }
                });
    }

    /*
     * Loads the notices of the given user for the teacher class
     * */
    private void loadNoticesForUser(int id) {
        // Same paging body as loadAllNotices, but it sends the given id as UserId and adds the
        // teacher class id.
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("DbCon", SessionUtils.getDbCon(context));
        requestParams.addProperty("TeacherClassId", teacherClassId);
        requestParams.addProperty("UserId", id);
        requestParams.addProperty("ChunkSize", 20);
        requestParams.addProperty("ChunkStart", chunkStart);
        // These callbacks follow loadAllNotices step for step, except that parsing is not wrapped
        // in a try/catch.
        ApiClient.getInstance(context)
                .getApiService()
                .getTeacherNotices(
                        AppUtils.getAuthHeader(getActivity()),
                        requestParams
                )
                .enqueue(new Callback<JsonObject>() {
                    // Returns early when the fragment is detached, for the same reason as in
                    // loadAllNotices.
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (!isAdded()) return;
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                if (!response.body()
                                        .get("ShowNotices")
                                        .isJsonNull()) {
                                    JsonArray jsonArray = response.body()
                                            .getAsJsonArray("ShowNotices");

                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();

                                    ArrayList<Notice> noticeList = new ArrayList<>();

                                    if (jsonArray.size() > 0) {
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            Notice notice = gson.fromJson(jsonArray.get(i).getAsJsonObject(), Notice.class);
                                            noticeList.add(notice);
                                            // Same first-page rule: fewer than 10 items on the
                                            // first request stops paging; anything else keeps it
                                            // on.
                                            if (chunkStart == -1 && jsonArray.size() < 10) {
                                                hasMore = false;
                                            } else {
                                                hasMore = true;
                                            }
                                            // The last item's id becomes the next ChunkStart.
                                            if (i == jsonArray.size() - 1)
                                                chunkStart = notice.getId();
                                        }
                                        if (chunkStart == -1) {
                                            noticeAdapter.clearItems();
                                        }
                                        // Adds the page to the rows already in the adapter.
                                        noticeAdapter.addItems(noticeList);
                                        noticeAdapter.notifyDataSetChanged();
                                        mLayoutNoRecord.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                    } else {
                                        // An empty reply stops paging, and on the first page it
                                        // shows the empty-state layout.
                                        hasMore = false;
                                        if (chunkStart == -1) {
                                            mLayoutNoRecord.setVisibility(View.VISIBLE);
                                            mRecyclerView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                // A non-Success status keeps the cursor and lets scrolling retry
                                // the same page.
                                hasMore = true;
                                Toast.makeText(
                                        context,
                                        response.body()
                                                .get("Message")
                                                .getAsString(),
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        } else {
                            hasMore = true;
                            Toast.makeText(
                                    context,
                                    response.message(),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                        // Closes the dialog the caller showed, whichever branch ran.
                        if (loadingDialog != null)
                            loadingDialog.dismissDialog(context);


                    }

                    // On failure the cursor is kept and hasMore is restored so the page can be
                    // requested again.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (!isAdded()) return;
                        hasMore = true;
                        Toast.makeText(
                                context,
                                getString(R.string.not_responding),
                                Toast.LENGTH_SHORT
                        ).show();
                        if (loadingDialog != null)
                            loadingDialog.dismissDialog(context);
                    }
                });

    }

    /*
     * Loads the notices for the given id
     * */
    private void loadNoticesById(String parentId) {

        // Unlike the other two loaders, this one checks the network and shows the dialog itself.
        // For that reason onCreateView, onLoadMore and the reloads call it without those steps.
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadingDialog.show();
            JsonObject requestParams = new JsonObject();
            requestParams.addProperty("DbCon", SessionUtils.getDbCon(context));
            // Sends the parent id with a fixed UserTypeId of 2, the same page size and cursor, and
            // the session's Entity and EntityId.
            requestParams.addProperty("Id", parentId);
            requestParams.addProperty("UserTypeId", 2);
            requestParams.addProperty("ChunkSize", 20);
            requestParams.addProperty("ChunkStart", chunkStart);
            requestParams.addProperty("Entity", SessionUtils.getEntity(context));
            requestParams.addProperty("EntityId", SessionUtils.getEntityId(context));
            ApiClient.getInstance(context)
                    .getApiService()
                    .getNoticesById(
                            AppUtils.getAuthHeader(getActivity()),
                            requestParams
                    ).enqueue(new Callback<JsonObject>() {
                // Same handling as the other loaders: detached fragments are ignored, and Status
                // must equal Success, compared without regard to case.
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (!isAdded()) return;
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            if (!response.body()
                                    .get("ShowNotices")
                                    .isJsonNull()) {
                                JsonArray jsonArray = response.body()
                                        .getAsJsonArray("ShowNotices");
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = gsonBuilder.create();
                                ArrayList<Notice> noticeList = new ArrayList<>();
                                if (jsonArray.size() > 0) {
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        Notice notice = gson.fromJson(jsonArray.get(i).getAsJsonObject(), Notice.class);
                                        noticeList.add(notice);
                                        // First-page rule: fewer than 10 items with cursor -1 ends
                                        // paging.
                                        if (chunkStart == -1 && jsonArray.size() < 10) {
                                            hasMore = false;
                                        } else {
                                            hasMore = true;
                                        }
                                        // Moves the cursor to the last notice's id for the next
                                        // page.
                                        if (i == jsonArray.size() - 1)
                                            chunkStart = notice.getId();
                                    }
                                    // Appends the page and shows the list.
                                    noticeAdapter.addItems(noticeList);
                                    noticeAdapter.notifyDataSetChanged();
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    // An empty reply ends paging; if it was the first page, the
                                    // empty-state layout is shown.
                                    hasMore = false;
                                    if (chunkStart == -1) {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            hasMore = true;
                            Toast.makeText(
                                    context,
                                    response.body()
                                            .get("Message")
                                            .getAsString(),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    } else {
                        hasMore = true;
                        Toast.makeText(
                                context,
                                response.message(),
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                    if (loadingDialog != null)
                        loadingDialog.dismissDialog(context);
                }

                // On failure the cursor is kept and hasMore is restored for a retry.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (!isAdded()) return;
                    hasMore = true;
                    Toast.makeText(
                            context,
                            getString(R.string.not_responding),
                            Toast.LENGTH_SHORT
                    ).show();
                    if (loadingDialog != null)
                        loadingDialog.dismissDialog(context);

                }
            });
        } else {
            // With no network the request is never sent. hasMore is restored and the cursor is
            // left as it was, so a later call retries the same page.
            hasMore = true;
            Toast.makeText(
                    context,
                    getString(R.string.no_network),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }


    /*
     * Setting up the views and its initial data
     * */
    @SuppressLint("SetTextI18n")
    private void setupList() {
        // Tells RecyclerView that changes in adapter content do not change its own size.
        mRecyclerView.setHasFixedSize(true);

        /*Link adapter*/
        noticeAdapter = new PreviousNoticeAdapter(
                context,
                new PreviousNoticeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, Notice notice, int position) {
                        // Collects the tapped notice's fields into one bundle for the details
                        // screen, opened below.
                        Bundle bundle = new Bundle();
                        bundle.putString(
                                "welvemex.intent.extra.TYPE",
                                "NOTICE"
                        );
                        bundle.putString(
                                AppUtils.EXTRA_TITLE,
                                notice.getTitle()
                        );

                        // DATE is added only when the notice date, after runs of spaces are
                        // collapsed, has at most 18 characters and is non-empty. It is parsed as
                        // MM/dd/yyyy with double quotes removed and rewritten as "MMM dd, yyyy".
                        // Longer dates leave DATE out of the bundle.
                        if (isShortDate(notice.getDate().replaceAll(" +", " ")) && !TextUtils.isEmpty(notice.getDate())) {
                            formattedDate = DateUtils.format(
                                    "MMM dd, yyyy",
                                    DateUtils.parse(
                                            "MM/dd/yyyy",
                                            notice.getDate().replace("\"", "")
                                    ).toDate()
                            );
                            bundle.putString(
                                    "welvemex.intent.extra.DATE",
                                    formattedDate
                            );
                        }
                        // SELECTED_DATE is always added. Values of at most 18 characters are
                        // reformatted the same way; longer ones are passed on as they are.
                        selectedDate = notice.getSelectedDate();
                        if (isShortDate(notice.getSelectedDate().replaceAll(" +", " "))) {
                            selectedDate = DateUtils.format(
                                    "MMM dd, yyyy",
                                    DateUtils.parse(
                                            "MM/dd/yyyy",
                                            notice.getSelectedDate().replace("\"", "")
                                    ).toDate()
                            );
                        }
                        bundle.putString(
                                "welvemex.intent.extra.SELECTED_DATE",
                                selectedDate
                        );
                        bundle.putString(
                                "welvemex.intent.extra.DESCRIPTION",
                                notice.getDescription()
                        );
                        // Tells the details screen which list opened it.
                        bundle.putString("welvemex.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
                        bundle.putParcelableArrayList(
                                "welvemex.intent.extra.IMAGES",
                                notice.getImages()
                        );
                        bundle.putString(
                                "extra_entity_for",
                                notice.getEntityFor()
                        );

                        // The comment flag comes from the notice; is_solution is always false from
                        // this list.
                        bundle.putBoolean("welvemex.intent.extra.enable_comment", notice.isCommentEnabled());
                        bundle.putBoolean("welvemex.intent.extra.is_solution", false);
                        bundle.putBoolean(
                                "welvemex.intent.extra.is_admin",
                                isAdmin
                        );
                        bundle.putParcelableArrayList(
                                AppUtils.EXTRA_ATTACHMENTS,
                                notice.getAttachments()
                        );
                        bundle.putParcelableArrayList(AppUtils.EXTRA_RECIPIENTS, notice.getRecipients());
                        bundle.putString(
                                "extra_entity_for",
                                notice.getEntityFor()
                        );
                        bundle.putString(
                                "welvemex.intent.extra.TEACHER_ID",
                                teacherId
                        );
                        // is_delete is always true here, and WORK_ID carries the notice id.
                        bundle.putBoolean("welvemex.intent.extra.is_delete", true);
                        bundle.putInt("welvemex.intent.extra.WORK_ID", notice.getId());
                        // APPROVAL_STATUS is true only when the session user type is 1.
                        if (SessionUtils.getUserType(context) == 1) {
                            bundle.putBoolean("welvemex.intent.extra.APPROVAL_STATUS", true);
                        } else {
                            bundle.putBoolean("welvemex.intent.extra.APPROVAL_STATUS", false);
                        }
                        // Request code 102 is matched in onActivityResult. A RESULT_OK from the details screen
                        // triggers a full reload from the first page.
                        startActivityForResult(
                                new Intent(
                                        context,
                                        ViewDetailsActivity.class
                                ).putExtras(bundle),
                                102
                        );
                    }
                }
        );

        // A vertical, non-reversed layout. The same manager instance is handed to the scroll
        // listener below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
        );
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(noticeAdapter);

        /*Setting the Icon*/
        Drawable drawable = ContextCompat.getDrawable(
                context,
                R.drawable.notice
        ).getConstantState().newDrawable().mutate();
        //Set the drawable tint attribute
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        // newDrawable().mutate() above gives this view its own copy, so the MULTIPLY tint does not
        // change other uses of the notice drawable.
        mImgHW.setBackground(drawable);
        // The message is a fixed literal rather than a string resource, which is what the
        // SetTextI18n suppression covers.
        mTxtEmpty.setText("Notice not found.");

        // Neither page nor totalItemsCount is used here. The cursor in chunkStart alone decides
        // which page is fetched.
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                // Cleared before any request, so another scroll event cannot send the same cursor
                // twice. The loaders or the no-network branch set it back.
                if (hasMore) {
                    hasMore = false;
                    // Load next page of data whenever need..
                    if (!TextUtils.isEmpty(parentId)) {
                        // loadNoticesById checks the network and shows the dialog on its own.
                        loadNoticesById(parentId);
                    } else {
                        if (loadEnabled) {
                            if (NetworkUtils.isNetworkAvailable(context)) {
                                loadingDialog.show();
                                String id;
                                // A type 1 user loads by userTeacherId when it was passed, and
                                // otherwise loads all notices. Any other type loads by its own
                                // session user id.
                                if (SessionUtils.getUserType(context) == 1) {
                                    if (userTeacherId != null) {
                                        id = userTeacherId;
                                    } else {
                                        loadAllNotices();
                                        return;
                                    }
                                } else {
                                    id = SessionUtils.getUserId(context);
                                }
                                // The id string must parse as an int, or Integer.parseInt throws
                                // NumberFormatException.
                                loadNoticesForUser(Integer.parseInt(id));
                            } else {
                                // Restores the gate so a later scroll tries again.
                                hasMore = true;
                                Toast.makeText(
                                        context,
                                        getString(R.string.no_network),
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the list layout, which holds the list, the empty-state icon, the text and the
        // container.
        View view = inflater.inflate(
                R.layout.fragment_list,
                container,
                false
        );
        // bindViews runs on the inflated view before setupList, which uses the bound views at
        // once.
        bindViews(view);
        setupList();

        // Created before the first load below, which shows it. setupList only reaches it later,
        // from the scroll listener and the click path.
        loadingDialog = new LoadingDialog(
                context,
                "Please wait..."
        );

        // Optional keys are read only when present, so those fields otherwise keep null or false.
        // The two class ids fall back to 0.
        if (getArguments() != null) {
            classId = getArguments().getInt("welvemex.intent.extra.CLASS_ID");
            className = getArguments().getString(
                    "welvemex.intent.extra.CLASS_NAME"
            );
            if (getArguments().containsKey("welvemex.intent.extra.PARENT_ID")) {
                parentId = getArguments().getString("welvemex.intent.extra.PARENT_ID");
            }
            if (getArguments().containsKey("welvemex.intent.extra.TEACHER_ID")) {
                teacherId = getArguments().getString("welvemex.intent.extra.TEACHER_ID");
            }
            if (getArguments().containsKey("welvemex.intent.extra.USer_TEACHER_ID")) {
                userTeacherId = getArguments().getString("welvemex.intent.extra.USer_TEACHER_ID");
            }
            if (getArguments().containsKey("welvemex.intent.extra.is_admin")) {
                isAdmin = getArguments().getBoolean("welvemex.intent.extra.is_admin");
            }

            if (getArguments().containsKey("extra_activity_from")) {
                fromActivity = getArguments().getBoolean("extra_activity_from");
            }
            teacherClassId = getArguments().getInt("welvemex.intent.extra.TEACHER_CLASS_ID");
        }

        // The first load uses the same routing as onLoadMore, except that hasMore is not touched
        // here; it starts as true.
        if (!TextUtils.isEmpty(parentId)) {
            loadNoticesById(parentId);
        } else {
            if (loadEnabled) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    loadingDialog.show();
                    String id;
                    if (SessionUtils.getUserType(context) == 1) {
                        if (userTeacherId != null) {
                            id = userTeacherId;
                        } else {
                            loadAllNotices();
                            // Returns early so that loadNoticesForUser is not called as well.
                            return view;
                        }
                    } else {
                        id = SessionUtils.getUserId(context);
                    }
                    loadNoticesForUser(Integer.parseInt(id));
                } else {
                    // With no network no request is sent, and hasMore stays true.
                    Toast.makeText(
                            context,
                            getString(R.string.no_network),
                            Toast.LENGTH_SHORT
                    ).show();
                }

            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the dialog if it is still showing when the view is torn down, for example while a
        // request is pending.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to its host. The callbacks check
        // isAdded first, so they do not reach the null value.
        context = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The item ids come from onCreateOptionsMenu.
        switch (item.getItemId()) {
            case 1:

                // The host activity must be an AppCompatActivity; otherwise the cast throws
                // ClassCastException.
                FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();

                ArrayList<MenuEntry> menuEntries = new ArrayList<>();
                menuEntries.add(new MenuEntry(R.drawable.add_event, "Save to Calender", ""));
                // Shows a LegendDialog with the single entry built above, under an empty tag.
                LegendDialog legendDialog = new LegendDialog(context, menuEntries);
                legendDialog.show(fragmentManager, "");

                // Menu id 1 breaks out of the switch instead of returning, so super.onOptionsItemSelected still runs
                // for it.
                break;

            case 2:

                // DATE is sent as a boolean here, while the details screen gets DATE as a string.
                // is_admin carries fromActivity, not isAdmin.
                Bundle bundle = new Bundle();
                bundle.putInt("welvemex.intent.extra.CLASS_ID", classId);
                bundle.putBoolean("welvemex.intent.extra.DATE", true);
                bundle.putBoolean("welvemex.intent.extra.is_admin", fromActivity);
                bundle.putString("welvemex.intent.extra.frag_tag", NewNoticeFragment.FRAGMENT_TAG);
                bundle.putString(
                        "welvemex.intent.extra.CLASS_NAME",
                        className
                );
                bundle.putInt(
                        "welvemex.intent.extra.TEACHER_CLASS_ID",
                        teacherClassId
                );
                bundle.putString(
                        "welvemex.intent.extra.TEACHER_ID",
                        teacherId
                );

                // Request code 101 is matched in onActivityResult, which reloads only when the result extras
                // contain EXTRA_REFRESH.
                startActivityForResult(
                        new Intent(
                                context,
                                FragmentHolderActivity.class
                        ).putExtras(bundle),
                        101
                );
                // Menu id 2 returns true directly, while other ids fall through to super.onOptionsItemSelected.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Everything is inside a try/catch, so any exception thrown while handling a result, for
        // instance from parsing the id, is only logged.
        try {
            super.onActivityResult(
                    requestCode,
                    resultCode,
                    data
            );
            // The id to reload with; it is filled by whichever branch runs.
            String id;
            if (requestCode == 101) {
                // getExtras() must be non-null here. When the result holds no EXTRA_REFRESH key
                // nothing is reloaded, whatever the result code.
                if (!data.getExtras().containsKey(AppUtils.EXTRA_REFRESH)) {
                    return;
                }
                // Each reload path sets the cursor to -1 and clears the adapter before loading.
                // The reply is then treated as a first page: the under-10 rule applies, and an
                // empty reply shows the empty-state layout.
                if (!TextUtils.isEmpty(parentId)) {
                    chunkStart = -1;
                    noticeAdapter.clearItems();
                    loadNoticesById(parentId);
                } else {
                    if (!loadEnabled)
                        return;
                    // In this branch the cursor and list are reset only after the network check
                    // succeeds.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        loadingDialog.show();
                        if (SessionUtils.getUserType(context) == 1) {
                            if (userTeacherId != null) {
                                chunkStart = -1;
                                noticeAdapter.clearItems();
                                id = userTeacherId;
                            } else {
                                chunkStart = -1;
                                noticeAdapter.clearItems();
                                loadAllNotices();
                                return;
                            }
                        } else {
                            chunkStart = -1;
                            noticeAdapter.clearItems();
                            id = SessionUtils.getUserId(context);
                        }
                        loadNoticesForUser(Integer.parseInt(id));
                    } else {
                        // With no network the list and cursor are left as they were.
                        Toast.makeText(
                                context,
                                getString(R.string.no_network),
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }

            }
            else if (requestCode == 102){
                // Only RESULT_OK reloads: a parent's notices (parentId) as for code 101, else by the
                // user-type selection, without checking loadEnabled.
                if (resultCode == Activity.RESULT_OK) {
                    // Reset before the network check, so the list is emptied even when no request
                    // can be sent.
                    chunkStart = -1;
                    noticeAdapter.clearItems();
                    if (!TextUtils.isEmpty(parentId)) {
                        loadNoticesById(parentId);
                        return;
                    }
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        loadingDialog.show();
                        if (SessionUtils.getUserType(context) == 1) {
                            if (userTeacherId != null) {
                                id = userTeacherId;
                            } else {
                                loadAllNotices();
                                return;
                            }
                        } else {
                            id = SessionUtils.getUserId(context);
                        }
                        loadNoticesForUser(Integer.parseInt(id));
                    } else {
                        // The list was already cleared above, so with no network it stays empty
                        // until another load.
                        Toast.makeText(
                                context,
                                getString(R.string.no_network),
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the attaching context for toasts, dialogs, session reads and API calls.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The add item (id 2) is added only when both isAdmin and fromActivity are true. The info
        // item (id 1) is always added. Both ids must match the cases in onOptionsItemSelected.
        if (isAdmin && fromActivity) {
            menu.add(0, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.plus)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // The order value 1 is lower than the add item's 2, so the info item is placed before it
        // even though it is added second.
        menu.add(1, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
    }


}
