/*
 * Shows a paged list of either work items or notices, chosen by the type string in the fragment
 * arguments, and opens a details screen when a row is tapped. onCreateView reads the arguments,
 * tints the empty-state icon, builds both adapters and starts the first load. For work lists it
 * also fetches the subjects that the floating button offers as a filter. loadWorks and loadNotices
 * post a JSON request carrying chunkStart and append the rows that come back. The scroll listener,
 * the subject picker and the response callbacks share chunkStart and canLoadMore, so the list
 * pages through results one request at a time.
 */
package com.welvemex.Fragment;

import android.annotation.SuppressLint;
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
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvemex.R;
import com.welvemex.adapter.BooleanTypeAdapter;
import com.welvemex.adapter.PreviousNoticeAdapter;
import com.welvemex.adapter.PreviousWorkAdapterNew;
import com.welvemex.api.ApiClient;
import com.welvemex.dialog.SubjectPickerDialog;
import com.welvemex.model.Homework;
import com.welvemex.model.MenuEntry;
import com.welvemex.model.Notice;
import com.welvemex.model.Subject;
import com.welvemex.ui.ViewDetailsActivity;
import com.welvemex.ui.widget.LegendDialog;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.DateUtils;
import com.welvemex.utils.EndlessScrollListener;
import com.welvemex.utils.LoadingDialog;
import com.welvemex.utils.SessionUtils;

import com.welvemex.base.BaseFragment;
import com.welvemex.utils.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeworkNoticeFragment extends BaseFragment {

    /**
     * Read from the STUDENT_ID argument in onCreateView; Bundle.getInt gives 0 when the key is
     * absent, and that value is sent as StudentId in both list requests.
     */
    private int studentId;

    /**
     * type decides work or notices everywhere: the attached adapter, the icon, the legend and
     * which load runs. callFrom is sent as EffectiveText and decides whether the effective date is
     * today or the next day. selectedDate and fromDate only hold values built while preparing a
     * notice's detail extras.
     */
    private String type, selectedDate, callFrom, fromDate;
    /**
     * Holds the fragment arguments after onCreateView. It is then replaced by a new Bundle on each
     * row tap and used as the extras of the details Intent.
     */
    private Bundle arguments;
    /**
     * Created once in onCreateView, shown before each load and hidden by every response or failure
     * callback that runs while the fragment is added.
     */
    private LoadingDialog loadingDialog;

    /**
     * Set to false as soon as a load starts, so repeated scroll callbacks cannot start a second
     * request. A response with rows sets it back to true.
     * A load that fails, or a scroll with no network, sets it back too, so that scrolling asks
     * for that chunk again.
     */
    private boolean canLoadMore = true;
    // -1 requests the first chunk
    private int chunkStart = -1;

    /**
     * Made visible in onCreateView only for work lists; a tap on it opens the subject filter
     * through OnClick.
     */
    @BindView(R.id.fab)
    FloatingActionButton fab;

    /**
     * Both adapters are always built, but only the one matching type is attached to the list; the
     * other is never filled.
     */
    private PreviousWorkAdapterNew workAdapter;
    private PreviousNoticeAdapter noticeAdapter;

    /**
     * Empty-state layout, shown in place of the list when a first chunk comes back with no rows.
     */
    @BindView(R.id.mLayoutNoRecord)
    RelativeLayout mLayoutNoRecord;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Empty-state icon, which gets the tinted homework or notice drawable in onCreateView.
     */
    @BindView(R.id.mImgHW)
    ImageView mImgHW;

    @BindView(R.id.mTxtEmpty)
    TextView mTxtEmpty;

    private Context context;

    // Dates longer than 18 characters are left unformatted
    private boolean isShortDateText(String date) {

        return date.length() <= 18;

    }

    /**
     * Fetches the subjects that the floating button's picker offers, and is called only for work
     * lists. The result replaces the subjects field as a whole, so a later call never appends to
     * an older list.
     */
    private void loadSubjects() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(getActivity()));
        jsonObject.addProperty("ClassId", SessionUtils.getClassId(getActivity()));

        Call<JsonObject> call;

        call = ApiClient.getClient(getActivity()).getApi().getSubjects(AppUtils.getToken(getActivity()), jsonObject);

        // For user type 2, StudentId is added to the same JSON object and a student-specific
        // endpoint replaces the call built just above. Only the call held in the variable is
        // enqueued.
        if (SessionUtils.getUserType(getActivity()) == 2) {

            jsonObject.addProperty("StudentId", SessionUtils.getStudentId(getActivity()));

            call = ApiClient.getClient(getActivity()).getApi().getStudentSubjects(AppUtils.getToken(getActivity()), jsonObject);

        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An answer that comes after the screen was left has nothing to show on.
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null Subjects field leaves the previous list untouched.
                        if (!response.body().get("Subjects").isJsonNull()) {

                            JsonArray array = response.body().getAsJsonArray("Subjects");
                            GsonBuilder builder = new GsonBuilder();
                            // Lenient parsing, with booleans read through BooleanTypeAdapter;
                            // loadWorks and loadNotices repeat the same builder setup.
                            builder.setLenient();
                            builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = builder.create();

                            subjects = new ArrayList<>();
                            // An "All" entry with id "-1" leads the list only when the server sent
                            // at least one subject. Its id matches the starting value of
                            // subjectId. An empty array leaves subjects empty, and the floating
                            // button then opens nothing.
                            if (array.size() > 0) {
                                subjects.add(new Subject("-1", "All"));

                                for (int i = 0; i < array.size(); i++) {
                                    Subject subject = gson.fromJson(array.get(i).getAsJsonObject(), Subject.class);
                                    // Every parsed subject starts deselected ("0").
                                    subject.setSelectedState("0");
                                    subjects.add(subject);
                                }

                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
                // onCreateView shows the dialog once before starting both this call and loadWorks,
                // and each of their callbacks calls hide on it.
                if (loadingDialog != null) {
                    loadingDialog.hide(getActivity());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.hide(getActivity());
                }
            }
        });

    }

    /**
     * Filled by loadSubjects and passed to the subject picker; OnClick does nothing while the list
     * is empty or null.
     */
    private ArrayList<Subject> subjects = new ArrayList<>();
    /**
     * Sent as SubjectId in loadWorks. -1 is the id of the leading "All" entry, and a pick in the
     * subject dialog replaces it.
     */
    private int subjectId = -1;


    /**
     * Builds both adapters with their tap handlers, attaches the one for type and installs the
     * paging scroll listener. onCreateView calls it after context and type are set and before the
     * first load.
     */
    private void setupRecyclerView() {


        // Rows are appended and cleared in place, and the list's own size is declared independent
        // of how many rows the adapter holds.
        mRecyclerView.setHasFixedSize(true);


        workAdapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.OnWorkClickListener() {
            @Override
            public void onWorkClick(View v, Homework homework, int position) {


                // A fresh Bundle per tap, so extras from an earlier row never carry over.
                arguments = new Bundle();
                arguments.putString("welvemex.intent.extra.TYPE", homework.getType());

                // The source string is read as MM/dd/yyyy HH:mm:ss. Test and Assignment rows keep
                // the time ("MMM dd yyyy hh:mma"), while other types show only the day ("MMM dd,
                // yyyy"). If conversion throws, the DATE extra is left out and the details screen
                // still opens.
                try {
                    if (homework.getType().equalsIgnoreCase("Test") || homework.getType().equalsIgnoreCase("Assignment")) {
                        arguments.putString("welvemex.intent.extra.DATE", DateUtils.convertDateTime("MM/dd/yyyy HH:mm:ss", homework.getDate(), "MMM dd yyyy hh:mma"));
                    } else {
                        arguments.putString("welvemex.intent.extra.DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", homework.getDate(), "MMM dd, yyyy"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Same format choice for the selected date, in its own try so that a bad selected
                // date does not drop the DATE extra set above.
                try {
                    if (homework.getType().equalsIgnoreCase("Test") || homework.getType().equalsIgnoreCase("Assignment")) {
                        arguments.putString("welvemex.intent.extra.SELECTED_DATE", DateUtils.convertDateTime("MM/dd/yyyy HH:mm:ss", homework.getSelectedDate(), "MMM dd yyyy hh:mma"));
                    } else {
                        arguments.putString("welvemex.intent.extra.SELECTED_DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", homework.getSelectedDate(), "MMM dd, yyyy"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                arguments.putString(AppUtils.KEY_ID, homework.getId());
                arguments.putString("welvemex.intent.extra.DESCRIPTION", homework.getDescription());
                arguments.putString("welvemex.intent.extra.SUBJECT", homework.getSubject());
                arguments.putString("welvemex.intent.extra.TEACHER", homework.getTeacher());
                arguments.putString("welvemex.intent.extra.CLASS_NAME", homework.getClassName());
                arguments.putInt("welvemex.intent.extra.WORK_ID", homework.getWorkId());
                arguments.putBoolean("welvemex.intent.extra.is_work_submitted", homework.isWorkSubmitted());
                arguments.putInt("welvemex.intent.extra.APPROVAL_STATUS", homework.getApprovalStatus());
                // CALL_FROM carries this list's type, not the callFrom argument.
                arguments.putString("welvemex.intent.extra.CALL_FROM", HomeworkNoticeFragment.this.type);
                arguments.putBoolean("welvemex.intent.extra.enable_comment", homework.isCommentEnabled());
                arguments.putBoolean("welvemex.intent.extra.is_solution", homework.isSolution());
                arguments.putString(AppUtils.KEY_FILE_NAME, homework.getFileName());
                arguments.putString(AppUtils.KEY_ID, homework.getId());
                arguments.putParcelableArrayList("welvemex.intent.extra.IMAGES", homework.getImages());
                arguments.putString("welvemex.intent.extra.TEACHER_ID", "");
                arguments.putBoolean("welvemex.intent.extra.is_admin", false);

                // Video and solution file extras are added only when non-empty, so an empty value
                // never reaches the details screen under these keys.
                if (!TextUtils.isEmpty(homework.getYoutubeVideoId())) {
                    arguments.putString(AppUtils.KEY_YOUTUBE_VIDEO_ID, homework.getYoutubeVideoId());
                }
                if (!TextUtils.isEmpty(homework.getSolutionFileName())) {
                    arguments.putString(AppUtils.KEY_SOLUTION_FILE_NAME, homework.getSolutionFileName());

                }

                startActivity(new Intent(HomeworkNoticeFragment.this.context, ViewDetailsActivity.class).putExtras(arguments));
            }
        });


        // Builds the detail extras for a tapped notice. Dates arriving as short MM/dd/yyyy text
        // are rewritten for display first.
        noticeAdapter = new PreviousNoticeAdapter(context, new PreviousNoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Notice notice, int pos) {

                arguments = new Bundle();
                arguments.putString("welvemex.intent.extra.TYPE", "NOTICE");
                arguments.putString(AppUtils.KEY_ID, String.valueOf(notice.getId()));

                // The from-date is optional: an empty one adds no DATE extra at all.
                if (!TextUtils.isEmpty(notice.getFromDate())) {

                    fromDate = notice.getFromDate();
                    // Runs of spaces are collapsed before measuring, so padding alone does not
                    // push a value over 18 characters. A value within that length, such as a
                    // 10-character MM/dd/yyyy string, is parsed with double quotes removed and
                    // rewritten as "MMM dd, yyyy". Longer text is passed on as it came.
                    if (isShortDateText(notice.getFromDate().replaceAll(" +", " "))) {

                        fromDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", notice.getFromDate().replace("\"", "")).toMillis());

                    }
                    arguments.putString("welvemex.intent.extra.DATE", fromDate);

                }

                // The selected date gets the same reformatting, but without the empty check used
                // for the from-date.
                selectedDate = notice.getSelectedDate();
                if (isShortDateText(notice.getSelectedDate().replaceAll(" +", " "))) {

                    selectedDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", notice.getSelectedDate().replace("\"", "")).toMillis());

                }

                arguments.putString("welvemex.intent.extra.SELECTED_DATE", selectedDate);
                arguments.putString("welvemex.intent.extra.DESCRIPTION", notice.getDescription());
                // Notice details name their caller with the PreviousNoticeFragment class name
                // rather than with type.
                arguments.putString("welvemex.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
                arguments.putParcelableArrayList("welvemex.intent.extra.IMAGES", notice.getImages());
                arguments.putString("extra_entity_for", notice.getEntity());
                arguments.putBoolean("welvemex.intent.extra.enable_comment", notice.isCommentEnabled());
                arguments.putBoolean("welvemex.intent.extra.is_solution", false);
                arguments.putBoolean("welvemex.intent.extra.is_admin", false);
                arguments.putParcelableArrayList(AppUtils.KEY_IMAGES, notice.getFiles());
                arguments.putString("extra_entity_for", notice.getEntity());
                arguments.putString("welvemex.intent.extra.TEACHER_ID", "");
                // The notice's chunk id is sent in the WORK_ID slot.
                arguments.putInt("welvemex.intent.extra.WORK_ID", notice.getChunkId());


                // Only user type 3 gets APPROVAL_STATUS, stored here as a boolean.
                if (SessionUtils.getUserType(context) == 3)
                    arguments.putBoolean("welvemex.intent.extra.APPROVAL_STATUS", true);

                startActivity(new Intent(context, ViewDetailsActivity.class)
                        .putExtras(arguments));
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        // Any type other than "Homework" (case ignored) shows notices.
        if (type.equalsIgnoreCase("Homework"))
            mRecyclerView.setAdapter(workAdapter);
        else
            mRecyclerView.setAdapter(noticeAdapter);

        // Each load-more callback requests the chunk that starts at the current chunkStart, so the
        // order of responses decides where paging continues.
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int total_item) {

                // The flag is cleared before the network check, and the no-network branch sets it
                // again.
                if (canLoadMore) {

                    canLoadMore = false;

                    if (NetworkUtils.isNetworkAvailable(context)) {

                        // Shown before the request; the load that runs hides it in its callback.
                        loadingDialog.show();

                        if (type.equalsIgnoreCase("Homework"))
                            loadWorks();
                        else
                            loadNotices();

                    } else {
                        canLoadMore = true;
                        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }


    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);


        bindViews(view);
        arguments = getArguments();

        if (arguments != null) {
            // The rest of the fragment compares type directly, so callers must supply this
            // argument.
            if (arguments.containsKey("extra_activity_from"))
                type = arguments.getString("extra_activity_from");
            if (arguments.containsKey("welvemex.intent.extra.CALL_FROM")) {
                callFrom = arguments.getString("welvemex.intent.extra.CALL_FROM");

            }
            studentId = arguments.getInt("welvemex.intent.extra.STUDENT_ID");

        }


        if (type.equalsIgnoreCase("Homework")) {
            // newDrawable().mutate() gives this ImageView its own drawable state, so the multiply
            // tint does not spread to other uses of the same resource.
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.homework).getConstantState().newDrawable().mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
            mImgHW.setBackground(drawable);
            mTxtEmpty.setText("Work not found.");
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.notice).getConstantState().newDrawable().mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
            mImgHW.setBackground(drawable);
            mTxtEmpty.setText("Notice not found.");
        }

        loadingDialog = new LoadingDialog(context, "Please wait...");

        // The adapters must exist before the first load, because the response callbacks add rows
        // to them.
        setupRecyclerView();

        // For work lists, subjects and the first chunk of works load in parallel under one dialog.
        // With no network nothing is requested and only a toast appears.
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadingDialog.show();
            if (type.equalsIgnoreCase("Homework")) {
                loadSubjects();
                loadWorks();
                //To Make these visible
                fab.setVisibility(View.VISIBLE);
            } else
                loadNotices();

        } else {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a dialog still open from a pending request when the view goes away.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach. Every network callback checks isAdded first, so callbacks return
        // before they reach this null context.
        context = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);

        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


        // Item id 1 is the one onOptionsItemSelected handles to open the legend.
        menu.add(Menu.NONE, 1, 1, "")
                .setIcon(R.drawable.info)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS |
                        MenuItem.SHOW_AS_ACTION_WITH_TEXT);

    }

    @OnClick
    public void OnClick(View view) {
        // Only the floating button is handled. It opens the subject picker with the current
        // subjectId once subjects has loaded.
        if (view.getId() == R.id.fab) {
            if (subjects != null && subjects.size() > 0) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                new SubjectPickerDialog(getActivity(), subjects, subjectId, new SubjectPickerDialog.OnSubjectSelectedListener() {
                    @Override
                    public void onSubjectSelected(int id, String subject) {

                        // Picking a subject restarts paging: the rows are cleared and chunkStart
                        // goes back to -1, so loadWorks asks for the first chunk for the new
                        // SubjectId. With no network, the old filter and rows stay.
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            loadingDialog.show();
                            subjectId = id;
                            workAdapter.clearWorks();
                            chunkStart = -1;

                            loadWorks();

                        } else {
                            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }

                    }
                }).show(fm, "");
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Item 1 is the info icon added in onCreateOptionsMenu, and it opens a legend of row
        // markers.
        if (item.getItemId() == 1) {

            FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
            ArrayList<MenuEntry> list = new ArrayList<>();

            // Work lists add the three type icons, and every list shows the calendar entry.
            // Approval states are listed for all user types except 2, so a user type 2 notice list
            // shows a single entry.
            if (type.equalsIgnoreCase("Homework")) {
                list.add(new MenuEntry(R.drawable.ic_homework, "Homework", ""));
                list.add(new MenuEntry(R.drawable.ic_test, "Test", ""));
                list.add(new MenuEntry(R.drawable.ic_assignment, "Assignment", ""));
            }
            list.add(new MenuEntry(R.drawable.add_event, "Save to Calender", ""));

            if (SessionUtils.getUserType(context) != 2) {
                list.add(new MenuEntry(R.drawable.ic_waiting, "Pending for approval", ""));
                list.add(new MenuEntry(R.drawable.ic_approved, "Approved", ""));
                list.add(new MenuEntry(R.drawable.ic_not_approved, "Not Approved", ""));
            }

            new LegendDialog(context, list).show(fm, "");

        }


        // The parent's result is returned even when the legend was opened.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests one chunk of notices from chunkStart and appends it to the notice adapter.
     * onCreateView calls it for the first chunk, and the scroll listener calls it after that.
     */
    public void loadNotices() {

        JsonObject jsonObject = new JsonObject();

        // Unless callFrom is "ALL", the effective date is moved one day past today before it is
        // formatted as "MMM dd, yyyy".
        Calendar calendar = Calendar.getInstance();
        if (!callFrom.equalsIgnoreCase("ALL"))
            calendar.add(Calendar.DAY_OF_YEAR, 1);

        String effectiveDate = DateUtils.formatMillis("MMM dd, yyyy", calendar.getTimeInMillis());
        // ChunkSize is sent as the JSON string "20" here, while loadWorks sends the number 20.
        String chunkSize = String.valueOf(20);

        jsonObject.addProperty("ChunkSize", chunkSize);
        jsonObject.addProperty("ChunkStart", chunkStart);
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(context));
        jsonObject.addProperty("EffectiveDate", effectiveDate);
        jsonObject.addProperty("EffectiveText", callFrom);
        jsonObject.addProperty("StudentId", studentId);
        jsonObject.addProperty("Entity", SessionUtils.getEntity(context));
        jsonObject.addProperty("EntityId", SessionUtils.getEntityId(context));

        ApiClient.getClient(context)
                .getApi().getNotices(AppUtils.getToken(getActivity()), jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (!isAdded()) return;
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString()
                                    .equalsIgnoreCase("Success")) {
                                if (!response.body().get("Notices").isJsonNull()) {

                                    JsonArray array = response.body().getAsJsonArray("Notices");
                                    GsonBuilder builder = new GsonBuilder();
                                    builder.setLenient();
                                    builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = builder.create();
                                    ArrayList<Notice> list = new ArrayList<>();
                                    if (array.size() > 0) {

                                        for (int i = 0; i < array.size(); i++) {
                                            Notice notice = gson.fromJson(array.get(i).getAsJsonObject(), Notice.class);

                                            list.add(notice);

                                            // On the first chunk the check repeats for each row
                                            // and the last row's count wins. So the flag ends
                                            // false when fewer than 10 rows arrived and true
                                            // otherwise: 7 rows give false and 20 give true. Later
                                            // non-empty chunks always allow more.
                                            if (chunkStart == -1)
                                                if (list.size() < 10)
                                                    canLoadMore = false;
                                                else
                                                    canLoadMore = true;
                                            else
                                                canLoadMore = true;

                                            // The last row's chunk id becomes the start of the
                                            // next request. It is set after the first-chunk test
                                            // above, so that test sees -1 for every row of the
                                            // first chunk.
                                            if (array.size() - 1 == i)
                                                chunkStart = notice.getChunkId();


                                        }

                                        // Rows are appended, not replaced, so pages stack up in
                                        // the order they arrive.
                                        noticeAdapter.addNotices(list);
                                        noticeAdapter.notifyDataSetChanged();
                                    } else {
                                        // An empty chunk ends paging. Only an empty first chunk
                                        // swaps the list for the empty-state layout.
                                        canLoadMore = false;
                                        if (chunkStart == -1) {
                                            mLayoutNoRecord.setVisibility(View.VISIBLE);
                                            mRecyclerView.setVisibility(View.GONE);
                                        }
                                    }


                                }
                            } else {
                                // A non-Success status shows the server's Message text, and an
                                // HTTP failure below shows response.message(). chunkStart is left
                                // as it was in both cases.
                                canLoadMore = true;
                                Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            canLoadMore = true;
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        if (loadingDialog != null) {
                            loadingDialog.hide(context);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (!isAdded()) return;
                        canLoadMore = true;
                        Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null) {
                            loadingDialog.hide(context);
                        }
                    }
                });
    }

    /**
     * Same paging scheme as loadNotices, applied to work items with an added SubjectId filter.
     * onCreateView, the scroll listener and the subject picker all call it.
     */
    public void loadWorks() {

        JsonObject jsonObject = new JsonObject();
        Calendar calendar = Calendar.getInstance();
        if (!callFrom.equalsIgnoreCase("ALL"))
            calendar.add(Calendar.DAY_OF_YEAR, 1);

        String effectiveDate = DateUtils.formatMillis("MMM dd, yyyy", calendar.getTimeInMillis());
        int chunkSize = 20;

        jsonObject.addProperty("ChunkSize", chunkSize);
        jsonObject.addProperty("ChunkStart", chunkStart);
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(context));
        jsonObject.addProperty("EffectiveDate", effectiveDate);
        jsonObject.addProperty("StudentId", studentId);
        jsonObject.addProperty("Entity", SessionUtils.getEntity(context));
        // EntityId here comes from getSubjectEntityId, not from getEntityId as in loadNotices.
        jsonObject.addProperty("EntityId", SessionUtils.getSubjectEntityId(context));
        jsonObject.addProperty("SubjectId", subjectId);

        ApiClient.getClient(context)
                .getApi().getWorks(AppUtils.getToken(getActivity()), jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (!isAdded()) return;
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString()
                                    .equalsIgnoreCase("Success")) {
                                if (!response.body().get("Works").isJsonNull()) {

                                    JsonArray array = response.body().getAsJsonArray("Works");
                                    GsonBuilder builder = new GsonBuilder();
                                    builder.setLenient();
                                    builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = builder.create();
                                    ArrayList<Homework> list = new ArrayList<>();
                                    if (array.size() > 0) {


                                        for (int i = 0; i < array.size(); i++) {
                                            Homework homework = gson.fromJson(array.get(i).getAsJsonObject(), Homework.class);
                                            list.add(homework);
                                            // Same rule as for notices: a first chunk under 10
                                            // rows stops paging, and any later non-empty chunk
                                            // allows more.
                                            if (chunkStart == -1) {
                                                if (list.size() < 10)
                                                    canLoadMore = false;
                                                else
                                                    canLoadMore = true;
                                            } else
                                                canLoadMore = true;

                                            if (array.size() - 1 == i) {
                                                chunkStart = homework.getChunkId();
                                            }

                                        }

                                        workAdapter.addWorks(list);
                                        workAdapter.notifyDataSetChanged();

                                        // Unlike loadNotices, a non-empty chunk also puts the list
                                        // back over the empty-state layout. This matters when a
                                        // subject pick that found no rows is followed by one that
                                        // finds some.
                                        mLayoutNoRecord.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.VISIBLE);

                                    } else {
                                        // An empty chunk ends paging. When chunkStart is still -1,
                                        // as right after a new subject pick, the empty-state
                                        // layout replaces the list.
                                        canLoadMore = false;
                                        if (chunkStart == -1) {
                                            mLayoutNoRecord.setVisibility(View.VISIBLE);
                                            mRecyclerView.setVisibility(View.GONE);
                                        }

                                    }


                                }
                            } else {
                                canLoadMore = true;
                                Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            canLoadMore = true;
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        if (loadingDialog != null) {
                            loadingDialog.hide(context);
                        }


                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (!isAdded()) return;
                        // chunkStart is left unchanged, so the next scroll-started load requests
                        // the same chunk again.
                        canLoadMore = true;
                        Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null) {
                            loadingDialog.hide(context);
                        }

                    }
                });
    }

}
