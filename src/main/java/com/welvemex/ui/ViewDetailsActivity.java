/*
 * Shows one work item or notice and lets the user act on it: approve, reject, edit, delete,
 * comment, see who viewed it, and open its attachments, solution file, video or study link.
 * onCreate fills the screen either from intent extras or, when an ID extra is present, by fetching
 * the record through loadWork or loadNotice. Fields such as detailType, itemId, callFrom,
 * commentsEnabled, canDelete and isApproved are set during that setup and later read by the click
 * handlers and onPrepareOptionsMenu. Each server action posts a JsonObject carrying DbCon plus the
 * record id, and on a "Success" status it sets the static refreshNeeded flag, returns RESULT_OK
 * and closes the screen. Downloaded files are cached under the app's files/WelveMex folder; a
 * file's existence there decides whether a tap opens it or downloads it.
 */
package com.welvemex.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.welvemex.Fragment.ApprovedWorkFragment;
import com.welvemex.Fragment.HomeworkNoticeFragment;
import com.welvemex.Fragment.PreviousHomeworkFragment;
import com.welvemex.Fragment.PreviousNoticeFragment;
import com.welvemex.R;
import com.welvemex.adapter.BooleanTypeAdapter;
import com.welvemex.api.ApiClient;
import com.welvemex.model.Attachment;
import com.welvemex.model.Homework;
import com.welvemex.model.Notice;
import com.welvemex.model.Recipient;
import com.welvemex.ui.widget.CircleImageView;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.DateUtils;
import com.welvemex.utils.FileDownloader;
import com.welvemex.utils.LoadingDialog;
import com.welvemex.utils.SessionUtils;

import com.welvemex.base.BaseActivity;
import com.welvemex.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screen runs in one of two modes, chosen by whether the launching intent carries the ID
 * extra. Most later behaviour depends on the fields that onCreate fills in either mode, so the
 * label texts and visibilities set there act as the state that the click handlers read.
 */
public class ViewDetailsActivity extends BaseActivity {

    @BindView(R.id.txtDetailsPhoto)
    TextView txtDetailsPhoto;
    @BindView(R.id.txtNote)
    TextView txtNote;
    @BindView(R.id.layoutFromDate)
    LinearLayout layoutFromDate;
    @BindView(R.id.mLinearImage)
    LinearLayout mLinearImage;
    @BindView(R.id.mTxtSendLayout)
    LinearLayout mTxtSendLayout;
    @BindView(R.id.btnCancel)
    Button mBtnCancel;
    @BindView(R.id.btnSave)
    Button mBtnSave;
    @BindView(R.id.btnSubmitHomework)
    Button btnSubmitHomework;
    @BindView(R.id.edtContent)
    EditText mEdtContent;
    @BindView(R.id.txtType)
    TextView mTxtType;
    @BindView(R.id.mTxtFromDate)
    TextView mTxtFromDate;
    @BindView(R.id.lblTime)
    TextView mTxtlblTime;
    @BindView(R.id.txtTime)
    TextView mTxtTime;
    @BindView(R.id.mtxtDummyNoticeFor)
    TextView mtxtDummyNoticeFor;
    @BindView(R.id.mTxtNoticeFor)
    TextView mTxtNoticeFor;
    @BindView(R.id.txtCreatedDate)
    TextView mTxtCreatedDate;
    @BindView(R.id.txtContent)
    TextView mTxtContent;
    @BindView(R.id.mTxtSubject)
    TextView mTxtSubject;
    @BindView(R.id.mTxtClass)
    TextView mTxtClass;
    @BindView(R.id.mTxtTeacher)
    TextView mTxtTeacher;
    @BindView(R.id.mTxtSendTo)
    TextView mTxtSendTo;
    @BindView(R.id.txtTitle)
    TextView mTxtTitle;
    @BindView(R.id.txtTitleDetail)
    TextView mTxtTitleDetail;
    @BindView(R.id.textDownload)
    TextView mTxtDownloadSolution;
    @BindView(R.id.txtCopyHomework)
    TextView mTxtCopyHomework;
    @BindView(R.id.imgYouTube)
    ImageView imgYouTube;
    @BindView(R.id.imgStudyLink)
    ImageView imgStudyLink;

    /**
     * Holds "work", "notice" or "Notice" once onCreate has run, and every comparison ignores case.
     * It stays "" when the intent has no extras, which hides the delete and seen menu items unless
     * isApproved is true. showAttachments also uses it to pick the NoticeImages or WorkImages
     * folder for relative URLs.
     */
    private String detailType = "";
    /**
     * A bare file name under files/WelveMex. It comes from the solution-file extra or from
     * Homework.getSolutionFile and is read by the download tap and by
     * DownloadSolutionTask.onPostExecute to find the cached copy.
     */
    private String solutionFileName = "";
    /**
     * Both stay "" unless the matching extras are present. Their icons are shown only in that
     * case, so the click handlers never see an empty value from the extras path.
     */
    private String videoId = "",
            studyLinkUrl = "";
    /**
     * Names the screen that opened this one, such as "HomeWork", "Notice" or a fragment's simple
     * class name. In the ID mode it is set to "work" or "Notice" instead. It is forwarded to
     * CommentActivity and to the seen-list screens.
     */
    private String callFrom;
    /**
     * Stays -1 when the extra is absent. Its only use is forwarding to the copy screen.
     */
    private int teacherClassId = -1;
    /**
     * The server id of the work or notice. It is sent as WorkId, NoticeId or Id in every request,
     * and Bundle.getInt leaves it 0 when the key is missing.
     */
    private int itemId;
    /**
     * Both stay -1 when their extras are absent, and both are only forwarded to the copy screen.
     */
    private int subjectId = -1,
            classId = -1;
    /**
     * Filled from the approval-status extra read as a boolean, and forced to true for an editable
     * previous homework. When canDelete is false it decides whether the delete item is shown. When
     * it is true, the touch listener is not attached to the content field.
     */
    private boolean isApproved;
    /**
     * Shows the comment menu item. It also decides whether that item opens the comments or asks to
     * enable them. Once set to true, nothing in this class sets it back to false.
     */
    private boolean commentsEnabled;
    private String teacherId;
    /**
     * Defaults to true. It only affects user type 3, for whom a false value hides the seen menu
     * item.
     */
    private boolean seenHideEnabled = true;
    private boolean isAdmin;
    private boolean canDelete;
    /**
     * The recipient kind shown in the "Sent to" line. The value "School" prints a single line with
     * no rows, and "class" gets the plural "classes" and rows without photos.
     */
    private String sendToEntity;
    /**
     * Created in onCreate before any request can run. It is shown before network work starts and
     * dismissed in every callback and again in onDestroy.
     */
    private LoadingDialog progressDialog;
    /**
     * Stays "" until onCreate assigns the app's files directory. Every cache path in this class is
     * built by appending "/WelveMex/" plus a file name to it.
     */
    private String filesDirPath = "";
    /**
     * Picks the label of the homework button ("View Submitted Homework" or "Submit Homework"). It
     * is also passed on to SubmitHomeworkActivity.
     */
    private boolean isWorkSubmitted;
    /**
     * Static, so other classes can read it without a result callback. onCreate resets it to false,
     * and a successful update, delete, approve or reject sets it to true.
     */
    public static boolean refreshNeeded = false;

    /**
     * One handler serves all bound clickable views, switching on the view id. The Save and Cancel
     * buttons each have two roles, and the current label text that onCreate set decides which
     * action runs.
     */
    @OnClick({R.id.btnCancel, R.id.btnSave, R.id.btnSubmitHomework, R.id.textDownload, R.id.imgYouTube, R.id.imgStudyLink, R.id.img_copy, R.id.txtCopyHomework})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtCopyHomework:
                // Integer.parseInt throws NumberFormatException if the stored teacher id is not a
                // whole number. The class, subject and teacher-class ids go out as -1 when their
                // extras were absent.
                Intent intent = new Intent(ViewDetailsActivity.this, CopySubjectSyllabusActivity.class)
                        .putExtra("welvemex.intent.extra.TEACHER_ID", Integer.parseInt(SessionUtils.getTeacherId(ViewDetailsActivity.this)))
                        .putExtra("welvemex.intent.extra.TEACHER_CLASS_ID", teacherClassId)
                        .putExtra("welvemex.intent.extra.CLASS_ID", classId)
                        .putExtra("welvemex.intent.extra.SUBID", subjectId)
                        .putExtra("welvemex.intent.extra.CALL_FROM", "Work")
                        .putExtra("welvemex.intent.extra.WORK_ID", itemId);
                startActivity(intent);
                break;
            case R.id.btnCancel:

                // The label "Reject" is set only in onCreate's fallback branch, and there the
                // button sends the rejection. With any other label the button just closes the
                // screen.
                if (mBtnCancel.getText().toString().equalsIgnoreCase("Reject")) {
                    rejectWork();
                } else {
                    finish();
                }
                break;
            case R.id.btnSave:
                // "Approve" comes from the fallback branch and "Update" only from a previous
                // homework with approval status 0. Any other label makes the tap do nothing.
                if (mBtnSave.getText().toString().equalsIgnoreCase("Approve")) {
                    approveWork();
                } else if (mBtnSave.getText().toString().equalsIgnoreCase("Update")) {
                    updateDescription();
                }
                break;
            case R.id.btnSubmitHomework:
                // SubmitHomeworkActivity receives the work id and the submitted flag, so it can
                // offer either a new submission or the existing one.
                Intent submitHomeworkIntent = new Intent(this, SubmitHomeworkActivity.class)
                        .putExtra("welvemex.intent.extra.WORK_ID", itemId)
                        .putExtra("welvemex.intent.extra.is_work_submitted", isWorkSubmitted);
                startActivity(submitHomeworkIntent);
                break;

            case R.id.imgYouTube:
                // Sends the YouTube id taken from the extras, marked as a school video.
                Intent videoIntent = new Intent(this, VideoActivity.class);
                videoIntent.putExtra("con_is_video_id", videoId);
                videoIntent.putExtra("welvemex.intent.extra.IS_SCHOOL_VIDEO", true);
                startActivity(videoIntent);
                break;
            case R.id.imgStudyLink:
                // URLUtil.isValidUrl accepts only strings that start with a recognised URL scheme.
                // Anything else, including the empty default, ends in the toast instead of a
                // failed ACTION_VIEW.
                if (URLUtil.isValidUrl(studyLinkUrl)) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(studyLinkUrl));
                    startActivity(i);
                } else {
                    Toast.makeText(ViewDetailsActivity.this, "URL is not valid.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_copy:
                // The clip's label and its text are both the current content of the EditText.
                // onCreate, loadWork or loadNotice put the description there even when the field
                // is hidden.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(mEdtContent.getText().toString(), mEdtContent.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ViewDetailsActivity.this, "Text copied.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textDownload:

                // The local copy lives at files/WelveMex/<solutionFileName>. Its
                // existence alone decides whether the tap opens the file or downloads it.
                File file;
                if (solutionFileName.contains(".pdf")) {
                    file = new File(filesDirPath + "/WelveMex/" + solutionFileName);
                } else {
                    file = new File(filesDirPath + "/WelveMex/" + solutionFileName);
                }
                // If the file is cached, the tap opens it. If not, the tap downloads it, and
                // DownloadSolutionTask then opens it.
                if (file.exists()) {
                    // The FileProvider authority is the package name plus ".provider". It has to
                    // match the provider declared for the app, and that provider's paths must
                    // cover files/WelveMex, or getUriForFile throws
                    // IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    // The intent is typed as application/pdf. queryIntentActivities then lists the
                    // activities that accept that type, and an empty list shows a toast rather
                    // than letting startActivity throw.
                    intent1.setDataAndType(uri, "application/pdf");
                    // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    List<ResolveInfo> list = getPackageManager().
                            queryIntentActivities(intent1, 0);
                    // Replaces the process VM policy with one built with no detections enabled, so
                    // StrictMode's VM checks stop reporting for the rest of the process.
                    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                    if (list.size() > 0) {
                        startActivity(intent1);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // With no connection nothing is downloaded and the no-network toast is shown.
                    if (NetworkUtils.isOnline(ViewDetailsActivity.this)) {
                        // Only names containing ".pdf" or ".doc" start a download, so "notes.docx"
                        // qualifies through ".doc". A name with neither substring makes the tap do
                        // nothing. Both branches fetch from the base URL plus "UploadedPdf/" plus
                        // the name.
                        if (solutionFileName.contains(".pdf")) {
                            String pdfPath = SessionUtils.getBaseUrl(ViewDetailsActivity.this) + "UploadedPdf/" + solutionFileName;
                            // The task reads the two arguments as URL and file name, in that
                            // order.
                            new DownloadSolutionTask().execute(pdfPath, solutionFileName);

                        } else if (solutionFileName.contains(".doc")) {
                            String pdfPath = SessionUtils.getBaseUrl(ViewDetailsActivity.this) + "UploadedPdf/" + solutionFileName;
                            new DownloadSolutionTask().execute(pdfPath, solutionFileName);
                        }
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding comes after super.onCreate because ButterKnife looks up each @BindView id in the
        // activity's current view hierarchy.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            androidx.appcompat.widget.Toolbar toolbar = getToolbar();
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The up arrow sends android.R.id.home, which onOptionsItemSelected handles by closing
            // the screen.
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Work Details");
        }

        // Created before reading the extras, because loadNotice and the download tasks call show()
        // on it.
        progressDialog = new LoadingDialog(this, "Please wait...");

        // The flag is static and would otherwise keep the value left by an earlier instance.
        refreshNeeded = false;
        // The "notice for" views start hidden in both modes.
        mTxtNoticeFor.setVisibility(View.GONE);
        mtxtDummyNoticeFor.setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();
        // Downloads are cached under this directory plus "/WelveMex/". Every existence
        // check builds its path from this prefix.
        File f = getFilesDir();
        filesDirPath = String.valueOf(f);

        // When the intent has no extras, every field keeps its default and detailType stays "", so
        // only the menu and copy-button rules at the end of onCreate apply.
        if (bundle != null) {

            // Each of these optional keys is read only when present, so a missing key keeps the
            // default (-1, true or false) instead of Bundle's 0 or false.
            if (getIntent().getExtras().containsKey("welvemex.intent.extra.TEACHER_CLASS_ID")) {
                teacherClassId = getIntent().getExtras().getInt("welvemex.intent.extra.TEACHER_CLASS_ID");
            }

            if (getIntent().getExtras().containsKey("welvemex.intent.extra.CLASS_ID")) {
                classId = getIntent().getExtras().getInt("welvemex.intent.extra.CLASS_ID");
            }

            if (getIntent().getExtras().containsKey("welvemex.intent.extra.SUBID")) {
                subjectId = getIntent().getExtras().getInt("welvemex.intent.extra.SUBID");
            }

            if (getIntent().getExtras().containsKey("welvemex.intent.extra.enable_is_seen_hide")) {
                seenHideEnabled = getIntent().getExtras().getBoolean("welvemex.intent.extra.enable_is_seen_hide");
            }
            if (getIntent().getExtras().containsKey("welvemex.intent.extra.is_work_submitted")) {
                isWorkSubmitted = getIntent().getExtras().getBoolean("welvemex.intent.extra.is_work_submitted");
            }

            // Without the ID extra, every displayed value comes from the extras. With it, only the
            // id is used and loadWork or loadNotice fetch the rest.
            if (!getIntent().getExtras().containsKey("welvemex.intent.extra.ID")) {
                if (bundle.containsKey("welvemex.intent.extra.is_admin")) {
                    isAdmin = bundle.getBoolean("welvemex.intent.extra.is_admin");
                }

                if (bundle.containsKey("welvemex.intent.extra.is_delete")) {
                    canDelete = bundle.getBoolean("welvemex.intent.extra.is_delete");
                }

                if (bundle.containsKey("welvemex.intent.extra.TEACHER_ID")) {
                    teacherId = bundle.getString("welvemex.intent.extra.TEACHER_ID");
                }

                // User types 2 and 4 never see the recipient list. For others it is drawn from the
                // recipients extra when an entity kind is given.
                if (SessionUtils.getUserType(ViewDetailsActivity.this) == 2 || SessionUtils.getUserType(ViewDetailsActivity.this) == 4) {
                    mTxtSendTo.setVisibility(View.GONE);
                } else {
                    sendToEntity = bundle.getString("extra_entity_for");

                    // TextUtils.isEmpty also covers null. The explicit null check makes sure
                    // showRecipients always gets a non-null sendToEntity, which it compares
                    // without checking.
                    if (sendToEntity != null && !TextUtils.isEmpty(sendToEntity)) {
                        showRecipients(bundle.getParcelableArrayList(AppUtils.EXTRA_RECIPIENTS));
                    } else {
                        mTxtSendTo.setVisibility(View.GONE);
                    }
                }

                // Bundle.getInt gives 0 if the work-id key is missing.
                itemId = bundle.getInt("welvemex.intent.extra.WORK_ID");
                getSupportActionBar().setTitle(bundle.getString("welvemex.intent.extra.TYPE"));
                mTxtType.setText(bundle.getString("welvemex.intent.extra.TYPE"));
                mEdtContent.setText(bundle.getString("welvemex.intent.extra.DESCRIPTION"));
                mTxtContent.setText(bundle.getString("welvemex.intent.extra.DESCRIPTION"));
                // LinkMovementMethod makes any link spans in the text clickable. The description
                // from the extras is plain text, so links work only if the string already carries
                // spans.
                mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());

                // The comment flag is read only when the key exists. A start date still in the
                // future then overrides it to false.
                if (getIntent().getExtras().containsKey("welvemex.intent.extra.enable_comment")) {
                    commentsEnabled = bundle.getBoolean("welvemex.intent.extra.enable_comment");

                    // Midnight today is the cut-off, so a start date of today (parsed as midnight)
                    // is not after it and comments stay on. A start date of tomorrow is after it
                    // and turns comments off.
                    Date cal = startOfDay(new Date());

                    // Comments stay disabled until the start date has been reached
                    if (bundle.containsKey("welvemex.intent.extra.FROM_DATE")) {
                        // The start date must match "MMM dd, yyyy". A null result from parsing
                        // leaves commentsEnabled as the extra gave it.
                        Date fromDate = DateUtils.parseDate("MMM dd, yyyy", bundle.getString("welvemex.intent.extra.FROM_DATE"));
                        if (fromDate != null && fromDate.after(cal)) {
                            commentsEnabled = false;
                        }
                        // Makes onPrepareOptionsMenu run again so the comment item follows the new
                        // flag.
                        invalidateOptionsMenu();
                    }
                }
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_YOUTUBE_ID)) {
                    imgYouTube.setVisibility(View.VISIBLE);
                    videoId = getIntent().getExtras().getString(AppUtils.EXTRA_YOUTUBE_ID);
                } else {
                    imgYouTube.setVisibility(View.GONE);
                }
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_STUDY_LINK)) {
                    studyLinkUrl = getIntent().getExtras().getString(AppUtils.EXTRA_STUDY_LINK);
                    imgStudyLink.setVisibility(View.VISIBLE);
                } else {
                    imgStudyLink.setVisibility(View.GONE);
                }

                // The key must be present and true. Otherwise the download label is hidden and
                // solutionFileName stays "".
                if (getIntent().getExtras().containsKey("welvemex.intent.extra.is_solution") && bundle.getBoolean("welvemex.intent.extra.is_solution")) {
                    mTxtDownloadSolution.setVisibility(View.VISIBLE);
                    File pdf;
                    solutionFileName = bundle.getString(AppUtils.EXTRA_SOLUTION_FILE);
                    // Only the cached copy is checked here. Its presence makes the label read
                    // "view" instead of "download".
                    pdf = new File(filesDirPath + "/WelveMex/" + solutionFileName);

                    if (pdf.exists()) {
                        mTxtDownloadSolution.setText("Click here to view solution");
                    } else {
                        mTxtDownloadSolution.setText("Click here to download solution");
                    }
                } else {
                    mTxtDownloadSolution.setVisibility(View.GONE);
                }

                // The title label and its value are shown only for a non-empty title.
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_TITLE) && !TextUtils.isEmpty(bundle.getString(AppUtils.EXTRA_TITLE))) {
                    mTxtTitleDetail.setText(bundle.getString(AppUtils.EXTRA_TITLE));
                    mTxtTitle.setVisibility(View.VISIBLE);
                    mTxtTitleDetail.setVisibility(View.VISIBLE);

                } else {
                    mTxtTitle.setVisibility(View.GONE);
                    mTxtTitleDetail.setVisibility(View.GONE);
                }

                // With no date, the time value and its label are both hidden (GONE).
                if (bundle.containsKey("welvemex.intent.extra.DATE") && !TextUtils.isEmpty(bundle.getString("welvemex.intent.extra.DATE"))) {
                    mTxtTime.setText(bundle.getString("welvemex.intent.extra.DATE"));
                } else {
                    mTxtTime.setVisibility(View.GONE);
                    mTxtlblTime.setVisibility(View.GONE);
                }

                if (bundle.containsKey("welvemex.intent.extra.FROM_DATE") && !TextUtils.isEmpty(bundle.getString("welvemex.intent.extra.FROM_DATE"))) {

                    mTxtFromDate.setText(bundle.getString("welvemex.intent.extra.FROM_DATE"));
                } else {
                    layoutFromDate.setVisibility(View.GONE);
                }
                mTxtCreatedDate.setText(bundle.getString("welvemex.intent.extra.SELECTED_DATE"));

                mTxtSubject.setText(bundle.getString("welvemex.intent.extra.SUBJECT"));
                mTxtTeacher.setText(bundle.getString("welvemex.intent.extra.TEACHER"));
                mTxtClass.setText(bundle.getString("welvemex.intent.extra.CLASS_NAME"));
                callFrom = bundle.getString("welvemex.intent.extra.CALL_FROM");
                // If the key is missing this is 0, which the previous-homework branch below treats
                // as editable.
                int approvalStatus = bundle.getInt("welvemex.intent.extra.APPROVAL_STATUS");
                mtxtDummyNoticeFor.setText(bundle.getString("extra_entity_for"));

                if (bundle.containsKey("welvemex.intent.extra.APPROVAL_STATUS")) {
                    isApproved = bundle.getBoolean("welvemex.intent.extra.APPROVAL_STATUS");
                }

                // A student (user type 2) opening homework gets the submit or view button and
                // marks the work as seen. The label depends on isWorkSubmitted.
                if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase("HomeWork") && SessionUtils.getUserType(this) == 2) {

                    if (isWorkSubmitted) {
                        btnSubmitHomework.setText("View Submitted Homework ");
                    } else {
                        btnSubmitHomework.setText("Submit Homework ");
                    }
                    btnSubmitHomework.setVisibility(View.VISIBLE);

                    markWorkSeen();

                } else if (!TextUtils.isEmpty(callFrom) && (callFrom.equalsIgnoreCase("Notice") || callFrom.equalsIgnoreCase("PreviousNoticeFragment"))
                        && (SessionUtils.getUserType(this) == 2 || SessionUtils.getUserType(this) == 3)) {

                    markNoticeSeen();
                }

                // The caller decides the detail type and which buttons appear. For a previous
                // homework, approval status 0 makes the description editable with an Update
                // button, while 1 and 2 show it read-only, and 1 also relabels the time as "Due
                // Date".
                if (callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName())) {
                    detailType = "work";
                    if (approvalStatus == 0) {
                        mBtnSave.setVisibility(View.VISIBLE);
                        mBtnSave.setText("Update");

                        // Setting isApproved true here shows the delete item even when canDelete
                        // is false, and keeps onCreate from attaching the content touch listener.
                        isApproved = true;
                        // The EditText stays visible with Update, so the edited text is what
                        // updateDescription sends.
                        mEdtContent.setFocusable(true);
                        mEdtContent.setEnabled(true);
                        invalidateOptionsMenu();
                    } else if (approvalStatus == 1) {
                        mTxtlblTime.setText("Due Date");
                        mBtnSave.setVisibility(View.GONE);
                        mBtnCancel.setVisibility(View.GONE);

                        mTxtContent.setVisibility(View.VISIBLE);
                        mEdtContent.setVisibility(View.GONE);

                    } else if (approvalStatus == 2) {

                        mBtnSave.setVisibility(View.GONE);
                        mBtnCancel.setVisibility(View.GONE);

                        mTxtContent.setVisibility(View.VISIBLE);
                        mEdtContent.setVisibility(View.GONE);

                    }
                } else if (callFrom.equalsIgnoreCase(HomeworkNoticeFragment.class.getSimpleName()) || callFrom.equalsIgnoreCase("Homework")
                        || callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName())) {
                    detailType = "work";

                    mBtnSave.setVisibility(View.GONE);

                    mBtnCancel.setVisibility(View.GONE);

                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);
                } else if (callFrom.equalsIgnoreCase(PreviousNoticeFragment.class.getSimpleName())) {
                    detailType = "notice";

                    getSupportActionBar().setTitle(AppUtils.getLocalized("Announcements"));
                    invalidateOptionsMenu();

                    mBtnSave.setVisibility(View.GONE);

                    mBtnCancel.setVisibility(View.GONE);
                    findViewById(R.id.llInfo).setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);
                } else {
                    detailType = "work";

                    mBtnSave.setVisibility(View.VISIBLE);
                    mBtnSave.setText("Approve");

                    mBtnCancel.setText("Reject");
                }

                // Called after detailType is set, because showAttachments uses it to choose
                // between the NoticeImages and WorkImages folders for relative URLs.
                showAttachments(bundle.getParcelableArrayList("welvemex.intent.extra.IMAGES"));
            } else {
                // In ID mode, a CALL_FROM of "Work" (any case) loads a work item. Every other
                // value, or a missing key, loads a notice.
                if (getIntent().getExtras().containsKey("welvemex.intent.extra.CALL_FROM") && getIntent().getExtras().getString("welvemex.intent.extra.CALL_FROM").equalsIgnoreCase("Work")) {
                    itemId = getIntent().getExtras().getInt("welvemex.intent.extra.ID");
                    callFrom = "work";
                    detailType = "work";
                    // loadWork fills the views later, in its callback. Until then the screen shows
                    // whatever the layout holds.
                    loadWork(getIntent().getExtras().getInt("welvemex.intent.extra.ID"));
                } else {
                    detailType = "Notice";
                    callFrom = "Notice";
                    itemId = getIntent().getExtras().getInt("welvemex.intent.extra.ID");
                    // Notices never show the solution link.
                    mTxtDownloadSolution.setVisibility(View.GONE);
                    getSupportActionBar().setTitle("Notice Details");
                    loadNotice(getIntent().getExtras().getInt("welvemex.intent.extra.ID"));
                }
            }

        }

        // The copy button needs work details, canDelete and user type 3. In ID mode canDelete is
        // never read from the extras, so the button stays hidden there.
        if (detailType.equalsIgnoreCase("work") && canDelete && ((SessionUtils.getUserType(ViewDetailsActivity.this) == 3))) {
            mTxtCopyHomework.setVisibility(View.VISIBLE);
        } else {
            mTxtCopyHomework.setVisibility(View.GONE);
        }

        // Lets the content field scroll inside the parent scroll view
        View.OnTouchListener contentTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edtContent) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false lets the EditText handle the event itself as well.
                return false;
            }
        };

        if (!isApproved) {
            mEdtContent.setOnTouchListener(contentTouchListener);
        }

        // The window resizes for the keyboard, and the keyboard stays hidden when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Sends the edited description with DbCon and WorkId. A "Success" status shows a toast, sets
     * the refresh flag, returns RESULT_OK and closes the screen. "OK" only dismisses the dialog,
     * and any other status shows the server's Message.
     */
    private void updateDescription() {
        if (!NetworkUtils.isOnline(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog goes up only after the connectivity check, so the early return never leaves
        // it showing.
        progressDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("Description", mEdtContent.getText().toString());
        jsonObject.addProperty("WorkId", itemId);

        Call<JsonObject> getDetailsCall = ApiClient.getInstance(this)
                .getService().updateWorkDescription(AppUtils.getAuthHeader(this), jsonObject);

        getDetailsCall.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject object;
                if (response.isSuccessful() && response.body() != null) {
                    object = response.body();
                    // The "OK" path dismisses and returns on its own, so the shared dismissal
                    // below is skipped.
                    if (object.get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                        }

                        return;
                    } else if (object.get("Status").getAsString().equalsIgnoreCase("Success")) {

                        Toast.makeText(getApplicationContext(), "Work description updated  successfully", Toast.LENGTH_SHORT).show();
                        refreshNeeded = true;
                        setResult(RESULT_OK);
                        finish();
                    } else {

                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    // For a non-2xx reply, Retrofit's message() is the HTTP reason phrase.
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                // Runs on every path that did not return early, including after finish(), so the
                // dialog is never left open.
                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failures show the generic not-responding text, not the
                // exception.
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Fetches a work item by id, with the student, entity and DbCon from the session, then fills
     * every view in the callback. There is no connectivity check and the dialog is not shown here,
     * though the callback still dismisses it.
     */
    public void loadWork(final int workId) {
        JsonObject jsonObject = new JsonObject();
        Calendar cal = Calendar.getInstance();
        jsonObject.addProperty("WorkId", workId);
        jsonObject.addProperty("StudentId", SessionUtils.getStudentId(this));
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("Entity", SessionUtils.getEntity(this));
        jsonObject.addProperty("EntityId", SessionUtils.getEntityId(this));

        Call<JsonObject> getWorkDetailsCall = ApiClient
                .getInstance(this).getService().getWorkDetails(AppUtils.getAuthHeader(this), jsonObject);

        getWorkDetailsCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject object;

                if (response.isSuccessful() && response.body() != null) {
                    object = response.body();

                    if (object.get("Status").getAsString().equalsIgnoreCase("Success")) {

                        // A JSON null Work leaves the screen as it is, apart from dismissing the
                        // dialog.
                        if (!response.body().get("Work").isJsonNull()) {
                            mBtnSave.setVisibility(View.GONE);
                            mBtnCancel.setVisibility(View.GONE);
                            getSupportActionBar().setTitle("Work detail");
                            // The Gson instance is lenient and uses BooleanTypeAdapter for every
                            // primitive boolean field of Homework.
                            GsonBuilder gson = new GsonBuilder();
                            gson.setLenient();
                            gson.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Homework homework = gson.create()
                                    .fromJson(response.body().get("Work").getAsJsonObject(), Homework.class);
                            mTxtTitleDetail.setText(homework.getTitle());
                            mTxtType.setText(homework.getWorkType());
                            mTxtTitle.setVisibility(View.VISIBLE);

                            mTxtTitleDetail.setVisibility(View.VISIBLE);

                            // The submitted flag from the server replaces the extras value, so the
                            // button label and SubmitHomeworkActivity both see the server state.
                            isWorkSubmitted = homework.isSubmitted();
                            if (SessionUtils.getUserType(ViewDetailsActivity.this) == 2) {
                                if (isWorkSubmitted) {
                                    btnSubmitHomework.setText("View Submitted Homework ");
                                } else {
                                    btnSubmitHomework.setText("Submit Homework ");
                                }
                                btnSubmitHomework.setVisibility(View.VISIBLE);
                            }
                            // The description is HTML, rendered to spans. The same styled text is
                            // copied into the EditText so the copy action picks it up.
                            mTxtContent.setText(Html.fromHtml(homework.getDescription()));
                            mEdtContent.setText(mTxtContent.getText());
                            mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
                            mTxtContent.setVisibility(View.VISIBLE);
                            mEdtContent.setVisibility(View.GONE);

                            mTxtSubject.setText(homework.getSubjectName());
                            mTxtTeacher.setText(homework.getTeacherName());
                            mTxtClass.setText(homework.getClassName());
                            mTxtSendTo.setVisibility(View.GONE);
                            // Tests and assignments show the due date and time in "MMM dd yyyy
                            // hh:mma". Other types show the due date alone in "MMM dd, yyyy". Both
                            // read the server's "MM/dd/yyyy HH:mm:ss" form, and an empty due value
                            // hides the time row.
                            if (homework.getWorkType().equalsIgnoreCase("Test")
                                    || homework.getWorkType().equalsIgnoreCase("Assignment")) {
                                if (TextUtils.isEmpty(homework.getDueDateTime())) {
                                    mTxtTime.setVisibility(View.GONE);
                                    mTxtlblTime.setVisibility(View.GONE);
                                } else {
                                    mTxtTime.setText(DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", homework.getDueDateTime(), "MMM dd yyyy hh:mma"));
                                }
                            } else {
                                if (TextUtils.isEmpty(homework.getDueDate())) {
                                    mTxtTime.setVisibility(View.GONE);
                                    mTxtlblTime.setVisibility(View.GONE);
                                } else {
                                    mTxtTime.setText(DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", homework.getDueDate(), "MMM dd, yyyy"));
                                }
                            }

                            layoutFromDate.setVisibility(View.GONE);

                            // The created line is filled only when the plain created date is
                            // non-empty. Tests and assignments then show the created date-time,
                            // and other types show the date alone.
                            if (!TextUtils.isEmpty(homework.getCreatedDate())) {
                                if (homework.getWorkType().equalsIgnoreCase("Test")
                                        || homework.getWorkType().equalsIgnoreCase("Assignment")) {
                                    mTxtCreatedDate.setText(DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", homework.getCreatedDateTime(), "MMM dd yyyy hh:mma"));
                                } else {
                                    mTxtCreatedDate.setText(DateUtils.convertDate("MM/dd/yyyy", homework.getCreatedDate(), "MMM dd, yyyy"));
                                }
                            }

                            // Same cached-file check as the extras path, using the server's
                            // solution file name.
                            if (homework.hasSolution()) {
                                File pdf = null;
                                mTxtDownloadSolution.setVisibility(View.VISIBLE);
                                solutionFileName = homework.getSolutionFile();

                                pdf = new File(filesDirPath + "/WelveMex/" + solutionFileName);

                                if (pdf.exists()) {
                                    mTxtDownloadSolution.setText("Click here to view solution");
                                } else {
                                    mTxtDownloadSolution.setText("Click here to download solution");
                                }
                            } else {
                                mTxtDownloadSolution.setVisibility(View.GONE);
                            }

                            // detailType is "work" in this path, so relative attachment URLs go
                            // under WorkImages.
                            showAttachments(homework.getAttachments());
                            if (SessionUtils.getUserType(ViewDetailsActivity.this) == 2) {
                                // Only students (user type 2) mark the work as seen when it loads.
                                markWorkSeen();
                            }
                            // The server can only turn comments on here; a false value leaves the
                            // current flag.
                            if (homework.isCommentEnabled()) {
                                commentsEnabled = true;
                            }

                            // Refreshes the menu after commentsEnabled and the rest of the state
                            // have changed.
                            invalidateOptionsMenu();

                        }

                    } else {
                        Toast.makeText(ViewDetailsActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Tells the server that this student has seen the work. The reply and any failure are ignored;
     * only being offline shows a toast.
     */
    private void markWorkSeen() {
        if (!NetworkUtils.isOnline(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("WorkId", itemId);
        jsonObject.addProperty("StudentId", SessionUtils.getStudentId(this));

        Call<JsonObject> getDetailsCall = ApiClient.getInstance(this)
                .getService().markWorkSeen(AppUtils.getAuthHeader(this), jsonObject);

        getDetailsCall.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    private void markNoticeSeen() {
        if (!NetworkUtils.isOnline(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("NoticeId", itemId);
        jsonObject.addProperty("Entity", SessionUtils.getEntity(this));
        // Students send their student id and every other user type sends the teacher id, both from
        // the session.
        jsonObject.addProperty("Id", (SessionUtils.getUserType(this) == 2 ?
                SessionUtils.getStudentId(this) : SessionUtils.getTeacherId(this)));

        Call<JsonObject> getDetailsCall = ApiClient.getInstance(this)
                .getService().markNoticeSeen(AppUtils.getAuthHeader(this), jsonObject);
        // As with the work version, callbacks do nothing, so a failed report goes unnoticed.
        getDetailsCall.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches a notice by id and fills the views from a Notice parsed with the same lenient Gson
     * setup. The raw JSON is kept as well, because the creation date is read from it directly.
     */
    private void loadNotice(int noticeId) {
        if (!NetworkUtils.isOnline(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("NoticeId", noticeId);
        jsonObject.addProperty("Entity", SessionUtils.getEntity(this));
        jsonObject.addProperty("EntityId", SessionUtils.getEntityId(this));

        Call<JsonObject> getDetailsCall = ApiClient.getInstance(this)
                .getService().getNoticeDetails(AppUtils.getAuthHeader(this), jsonObject);

        getDetailsCall.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject object;
                if (response.isSuccessful() && response.body() != null) {
                    object = response.body();
                    // "OK" only dismisses the dialog and returns, leaving the screen unfilled.
                    if (object.get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                        }

                        return;
                    } else if (object.get("Status").getAsString().equalsIgnoreCase("Success")) {

                        JsonObject noticeJson = response.body().get("Notice").getAsJsonObject();
                        mBtnSave.setVisibility(View.GONE);

                        mBtnCancel.setVisibility(View.GONE);

                        getSupportActionBar().setTitle("NOTICE");
                        GsonBuilder gson = new GsonBuilder();
                        gson.setLenient();
                        gson.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                        Notice notice = gson.create()
                                .fromJson(noticeJson, Notice.class);

                        layoutFromDate.setVisibility(View.GONE);

                        mTxtType.setText(notice.getType());
                        mEdtContent.setText(notice.getDescription());
                        mTxtTitleDetail.setText(notice.getTitle());
                        mTxtTitle.setVisibility(View.VISIBLE);
                        mTxtTitleDetail.setVisibility(View.VISIBLE);
                        // Opening a notice marks it seen for user types 2 and 3, as the extras
                        // path does.
                        if (SessionUtils.getUserType(ViewDetailsActivity.this) == 2 || SessionUtils.getUserType(ViewDetailsActivity.this) == 3)
                            markNoticeSeen();
                        mtxtDummyNoticeFor.setText(notice.getEntityFor());

                        if (!TextUtils.isEmpty(notice.getNoticeDate())) {

                            // Double quotes are stripped before the value is parsed as
                            // "MM/dd/yyyy" and reformatted as "MMM dd, yyyy".
                            String sDate = DateUtils.formatDate("MMM dd, yyyy",
                                    DateUtils.parseDateTime("MM/dd/yyyy", notice.getNoticeDate().replace("\"", "")).toDate());
                            mTxtTime.setText(sDate);
                        } else {
                            // INVISIBLE keeps the row's space, while the work paths use GONE and
                            // remove it.
                            mTxtTime.setVisibility(View.INVISIBLE);
                            mTxtlblTime.setVisibility(View.INVISIBLE);
                        }

                        // NoticeCreationDate is read from the raw JSON, quotes stripped, and
                        // converted from "MM/dd/yyyy" to "MMM dd, yyyy".
                        String createdDateString = DateUtils.convertDate("MM/dd/yyyy",
                                noticeJson.get("NoticeCreationDate").getAsString().replace("\"", ""), "MMM dd, yyyy");
                        mTxtCreatedDate.setText(createdDateString);

                        showAttachments(notice.getAttachments());
                        if (notice.isCommentEnabled()) {
                            commentsEnabled = true;
                        }
                        invalidateOptionsMenu();

                        // A non-empty entity kind from the server fills the recipient list. A null
                        // or empty one hides the "Sent to" line.
                        sendToEntity = notice.getEntityFor();
                        if (sendToEntity != null && !TextUtils.isEmpty(sendToEntity)) {
                            showRecipients(notice.getRecipients());
                        } else {
                            mTxtSendTo.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Gives BaseActivity the layout that holds every view bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_details;
    }

    /**
     * Rebuilds the "Sent to" header and one row per recipient, clearing old rows first so repeated
     * calls do not pile up. sendToEntity must be non-null, which every caller checks first.
     */
    @SuppressLint("SetTextI18n")
    private void showRecipients(ArrayList<Recipient> values) {
        mTxtSendLayout.removeAllViews();

        // "School" gets a single "Sent to School" line and no rows, whatever the list holds.
        if (sendToEntity.equalsIgnoreCase("School")) {
            mTxtSendTo.setText("Sent to " + sendToEntity);
            return;

        } else if (values == null || values.size() <= 0) {
            mTxtSendTo.setVisibility(View.GONE);
            return;
        }

        mTxtSendTo.setText("Sent to " + sendToEntity);
        // More than one recipient makes the kind plural: "class" (any case) gets "es", so "Class"
        // becomes "Classes", and any other kind gets "s", so "Student" becomes "Students".
        if (values.size() > 1) {
            mTxtSendTo.setText(sendToEntity.equalsIgnoreCase("class") ? "Sent to " + sendToEntity + "es" : "Sent to " + sendToEntity + "s");
        }

        for (int i = 0; i < values.size(); i++) {
            Recipient recipient = values.get(i);

            LayoutInflater inflater = (LayoutInflater) getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            // With no parent, the row's root layout attributes are not applied when it is added to
            // the container.
            View rowView = inflater.inflate(R.layout.layout_send_to, null);
            TextView textView = (TextView) rowView.findViewById(R.id.txt_titile);
            View headerView = rowView.findViewById(R.id.txt_main);
            headerView.setVisibility(View.GONE);
            CircleImageView imageView = (CircleImageView) rowView.findViewById(R.id.imgKid);

            textView.setText(recipient.getName());

            if (!TextUtils.isEmpty(recipient.getPhoto())) {
                // A photo URL is the base URL, "Pics/", the school code and the photo name.
                String imagePath = SessionUtils.getBaseUrl(this) +
                        "Pics/" + SessionUtils.getSchoolCode(this) + "/" + recipient.getPhoto();
                // Class rows never show an image, with or without a photo. Other rows load the
                // photo with Glide or show the empty-person drawable.
                if (!sendToEntity.equalsIgnoreCase("class")) {
                    Glide.with(this).load(imagePath).into(imageView);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            } else {
                if (!sendToEntity.equalsIgnoreCase("class")) {
                    imageView.setImageResource(R.drawable.person_image_empty);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
            mTxtSendLayout.addView(rowView);
        }

    }

    /**
     * Rebuilds the attachment strip, one tile per attachment. Image tiles load through Glide and
     * their URLs go into mImages for the slideshow, while PDF and audio tiles show an icon. A tap
     * is routed by the attachment type.
     */
    private void showAttachments(final ArrayList<Attachment> mAttachments) {

        mLinearImage.removeAllViews();
        final ArrayList<String> mImages = new ArrayList<String>();

        // Holds the last inflated tile. Each loop pass adds it to the container at the end.
        View v = null;
        if (mAttachments != null && mAttachments.size() > 0) {
            txtDetailsPhoto.setVisibility(View.VISIBLE);
            txtNote.setVisibility(View.VISIBLE);
            // j advances with i, so each tile's view id equals its index in mAttachments.
            int j = 0;
            for (int i = 0; i < mAttachments.size(); i++) {

                Attachment mAttachment = mAttachments.get(i);
                String imageUrl = mAttachment.getUrl();
                // Relative URLs are expanded with the base URL, a folder, the school code and the
                // name. Notices use NoticeImages and everything else uses WorkImages. A value that
                // already passes isValidUrl is kept as is.
                if (detailType.equalsIgnoreCase("Notice")) {
                    if (!URLUtil.isValidUrl(imageUrl)) {
                        imageUrl = SessionUtils.getBaseUrl(this) +
                                "NoticeImages/" + SessionUtils.getSchoolCode(this) + "/" + imageUrl;
                    }
                } else {

                    if (!URLUtil.isValidUrl(imageUrl)) {
                        imageUrl = SessionUtils.getBaseUrl(this) +
                                "WorkImages/" + SessionUtils.getSchoolCode(this) + "/" + imageUrl;
                    }
                }

                String fileType = mAttachment.getType();
                LayoutInflater inflater = (LayoutInflater) getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.image_view_home_work, null);
                ImageView imageView = (ImageView) v.findViewById(R.id.imageviewMain);
                View crossView = v.findViewById(R.id.btnCross);
                crossView.setVisibility(View.GONE);
                // The view id is the attachment's position in the list
                imageView.setId(j);
                j++;
                // The tag is the tile's future position among images only. For attachments [pdf,
                // jpg, png] the tags are 0, 0 and 1; the jpg URL becomes mImages[0] and the png
                // URL mImages[1], so each image opens the slideshow at its own picture.
                imageView.setTag(mImages.size());

                // A tile with neither a type nor a URL gets no icon and no click listener, but is
                // still added to the strip.
                if (!TextUtils.isEmpty(fileType) || !TextUtils.isEmpty(imageUrl)) {

                    // Image types match "jpg", "jpeg", "png" or "image", ignoring case.
                    if (fileType.equalsIgnoreCase("jpg")
                            || fileType.equalsIgnoreCase("jpeg")
                            || fileType.equalsIgnoreCase("png")
                            || fileType.equalsIgnoreCase("image")) {

                        mImages.add(imageUrl);
                        // The placeholder drawable shows until Glide finishes loading.
                        imageView.setImageDrawable(AppUtils.getDrawable(ViewDetailsActivity.this, R.drawable.gallery_info));

                        // Spaces are encoded as %20 only for Glide. mImages keeps the unencoded
                        // URL for the slideshow.
                        Glide.with(ViewDetailsActivity.this).load(imageUrl.replace(" ", "%20")).into(imageView);

                    } else if (fileType.equalsIgnoreCase("pdf")) {

                        imageView.setImageDrawable(AppUtils.getDrawable(this, R.drawable.pdf));
                    } else if (fileType.equalsIgnoreCase("m4a")) {

                        imageView.setImageDrawable(AppUtils.getDrawable(this, R.drawable.ic_speaker));

                    }

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // The view id is the attachment's index, so this finds the tapped
                            // attachment.
                            final Attachment mAttachment = mAttachments.get(v.getId());
                            // Audio is checked first. The dialog shown here is dismissed by
                            // playAudio's callbacks, and the raw attachment value is sent as the
                            // file name.
                            if (mAttachment.getType().contains("m4a")) {
                                progressDialog.show();
                                playAudio(mAttachment.getUrl());
                            } else if (mAttachment.getType().contains("pdf") || mAttachment.getType().contains("m4a")) {
                                // The URL is expanded again with the same folder rule as above,
                                // because only the raw attachment value is stored.
                                String url = mAttachment.getUrl();
                                if (detailType.equalsIgnoreCase("Notice")) {
                                    if (!URLUtil.isValidUrl(url)) {
                                        url = SessionUtils.getBaseUrl(ViewDetailsActivity.this) +
                                                "NoticeImages/" + SessionUtils.getSchoolCode(ViewDetailsActivity.this) + "/" + url;
                                    }

                                } else {

                                    if (!URLUtil.isValidUrl(url)) {
                                        url = SessionUtils.getBaseUrl(ViewDetailsActivity.this) +
                                                "WorkImages/" + SessionUtils.getSchoolCode(ViewDetailsActivity.this) + "/" + url;
                                    }
                                }
                                // A URL containing ".pdf" is opened from the cache or downloaded.
                                // The cache file is named with the raw attachment value, and the
                                // download is saved under that same name.
                                if (url.contains(".pdf")) {
                                    try {
                                        File pdf = new File(filesDirPath + "/WelveMex/" + mAttachment.getUrl());
                                        if (pdf.exists()) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            if (url.contains("pdf")) {
                                                Uri uri = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", pdf);
                                                intent.setDataAndType(uri, "application/pdf");
                                            } else if (url.contains("doc")) {
                                                Uri uri = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", pdf);
                                                intent.setDataAndType(uri, "application/msword");

                                            }
                                            // Same viewer setup as the solution file: no history,
                                            // read grant on the content URI, and a toast when no
                                            // activity accepts it.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            List<ResolveInfo> list = getPackageManager().
                                                    queryIntentActivities(intent, 0);

                                            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

                                            if (list.size() > 0) {
                                                startActivity(intent);
                                            } else {
                                                Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            if (NetworkUtils.isOnline(ViewDetailsActivity.this)) {
                                                if (url.contains(".pdf")) {
                                                    String pdfPath = url;
                                                    // Passes the expanded URL to fetch and the raw value
                                                    // as the cache file name.
                                                    new DownloadFileTask().execute(pdfPath, mAttachment.getUrl());

                                                } else if (url.contains(".doc")) {
                                                    String pdfPath = url;
                                                    new DownloadFileTask().execute(pdfPath, mAttachment.getUrl());
                                                }
                                            } else {
                                                Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A PDF-typed attachment whose URL lacks ".pdf" is opened from
                                    // the network with a MIME type guessed from the URL's last dot
                                    // segment. An ActivityNotFoundException gives a toast.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.parse(url), getMimeType(url));
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(ViewDetailsActivity.this, "There is no application to view this document.", Toast.LENGTH_SHORT).show();
                                    }


                                }
                            } else
                                startActivity(new Intent(
                                        ViewDetailsActivity.this,
                                        ImageSlideActivtiy.class)
                                        .putStringArrayListExtra("welvemex.intent.extra.IMAGES", mImages)
                                        .putExtra(AppUtils.EXTRA_POSITION, (int) v.getTag()));
                        }
                    });
                }

                // Tiles are added in attachment order, so view ids and list indexes stay aligned.
                mLinearImage.addView(v);
            }

        }
    }

    /**
     * Adds three icon-only items with fixed ids: 1 delete, 2 comment, 3 seen. All start visible;
     * onPrepareOptionsMenu decides which stay visible, and onOptionsItemSelected switches on the
     * same ids.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.add(0, 1, 1, "")
                .setIcon(getResources().getDrawable(R.drawable.ic_delete_button));
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menuItem = menu.add(1, 2, 2, "")
                .setIcon(getResources().getDrawable(R.drawable.ic_comment));
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menuItem = menu.add(1, 3, 3, "")
                .setIcon(getResources().getDrawable(R.drawable.ic_eye_white));
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Dismisses the dialog before the activity goes away, so it is not left attached to a
     * destroyed window.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismissDialog(this);
        }
        super.onDestroy();
    }

    /**
     * Routes the three menu ids and the up button. Delete and enable-comments ask for confirmation
     * first.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case 1:

                // The comparison ignores case, so both "notice" and "Notice" confirm a notice
                // delete; every other detail type confirms a work delete.
                if (detailType.equalsIgnoreCase("notice")) {
                    new AlertDialog.Builder(this)
                            .setTitle("Confirm")
                            .setMessage("Do you want to delete notice ?")
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            deleteNotice();
                                        }
                                    }).create().show();
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("Confirm")
                            .setMessage("Do you want to delete work ?")
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            deleteWork();
                                        }
                                    }).create().show();
                }
                return true;
            case 2:
                // When comments are on, CommentActivity gets the item id under the work-id key,
                // even for notices, plus callFrom, teacherId and isAdmin. When they are off, the
                // user is asked to enable them.
                if (commentsEnabled) {
                    Intent intent = new Intent(this, CommentActivity.class);
                    intent.putExtra("welvemex.intent.extra.CALL_FROM", callFrom);
                    intent.putExtra("welvemex.intent.extra.WORK_ID", itemId);
                    intent.putExtra("welvemex.intent.extra.TEACHER_ID", teacherId);
                    intent.putExtra("welvemex.intent.extra.is_admin", isAdmin);
                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("Confirm")
                            .setMessage("Are you want to enable comments for this homework ?")
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // On success, enableComments only sets the flag, so
                                            // the next tap on the comment item opens
                                            // CommentActivity.
                                            enableComments();
                                        }
                                    }).create().show();
                }
                return true;
            case 3:
                Intent intent;

                // Work details and calls from PreviousHomeworkFragment open the work seen list.
                // Everything else opens the notice seen list.
                if (detailType.equalsIgnoreCase("work") || callFrom.equalsIgnoreCase("PreviousHomeworkFragment")
                        || callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName())) {
                    intent = new Intent(this, WorkSeenActivity.class);
                } else {
                    intent = new Intent(this, NoticeSeenActivity.class);
                }

                // Both seen screens get the item id and the caller name.
                intent.putExtra("welvemex.intent.extra.ID", itemId);
                intent.putExtra("welvemex.intent.extra.CALL_FROM", callFrom);
                startActivity(intent);
                return true;

            // The up arrow just closes the screen, with no result set.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after every invalidateOptionsMenu. Delete shows for a work or notice when canDelete is
     * set, and otherwise follows isApproved. Comment follows commentsEnabled, but is always shown
     * to user type 3 on work. Seen shows for user types 1, 9 and 10, and for type 3 only while
     * seenHideEnabled is true, in both cases only for a work or notice.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if ((detailType.equalsIgnoreCase("work") || detailType.equalsIgnoreCase("notice")) && canDelete) {
            menu.findItem(1).setVisible(true);
        } else {
            menu.findItem(1).setVisible(isApproved);
        }
        menu.findItem(2).setVisible(commentsEnabled);

        // User type 3 always gets the comment item on work, and while commentsEnabled is false a
        // tap offers to enable comments.
        if (detailType.equalsIgnoreCase("work") && (SessionUtils.getUserType(this) == 3)) {
            menu.findItem(2).setVisible(true);

        }
        // Example: user type 3 opening work with the seen-hide extra false gets the comment item
        // but not the seen item, and with an empty detailType no user type gets the seen item.
        if (((SessionUtils.getUserType(this) == 1) || (SessionUtils.getUserType(this) == 3 && seenHideEnabled)||
                SessionUtils.getUserType(this) == 9 ||
                SessionUtils.getUserType(this) == 10) && (detailType.equalsIgnoreCase("work") || detailType
                .equalsIgnoreCase("Notice"))) {
            menu.findItem(3).setVisible(true);
        } else {
            menu.findItem(3).setVisible(false);
        }
        return true;
    }

    /**
     * Deletes the notice by NoticeId. It uses the same status handling as updateDescription:
     * "Success" sets the refresh flag, returns RESULT_OK and closes the screen.
     */
    private void deleteNotice() {
        if (!NetworkUtils.isOnline(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("NoticeId", itemId);

        Call<JsonObject> getDetailsCall = ApiClient.getInstance(this)
                .getService().deleteNotice(AppUtils.getAuthHeader(this), jsonObject);
        getDetailsCall.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject object;
                if (response.isSuccessful() && response.body() != null) {
                    object = response.body();
                    if (object.get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                        }

                        return;
                    } else if (object.get("Status").getAsString().equalsIgnoreCase("Success")) {

                        Toast.makeText(getApplicationContext(), "Notice deleted successfully", Toast.LENGTH_SHORT).show();
                        refreshNeeded = true;
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Deletes the work by WorkId, with the same status handling and result as the notice delete.
     */
    private void deleteWork() {
        if (!NetworkUtils.isOnline(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("WorkId", itemId);

        Call<JsonObject> getDetailsCall = ApiClient.getInstance(this)
                .getService().deleteWork(AppUtils.getAuthHeader(this), jsonObject);

        getDetailsCall.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject object;
                if (response.isSuccessful() && response.body() != null) {
                    object = response.body();
                    if (object.get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                        }

                        return;
                    } else if (object.get("Status").getAsString().equalsIgnoreCase("Success")) {

                        Toast.makeText(getApplicationContext(), "Work deleted successfully", Toast.LENGTH_SHORT).show();
                        refreshNeeded = true;
                        setResult(RESULT_OK);
                        finish();
                    } else {

                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Approves the work by WorkId. It is reached only from the Save button while its label is
     * "Approve".
     */
    private void approveWork() {
        if (!NetworkUtils.isOnline(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("WorkId", itemId);

        Call<JsonObject> getDetailsCall = ApiClient.getInstance(this)
                .getService().approveWork(AppUtils.getAuthHeader(this), jsonObject);
        getDetailsCall.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject object;
                if (response.isSuccessful() && response.body() != null) {
                    object = response.body();
                    if (object.get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                        }

                        return;
                    } else if (object.get("Status").getAsString().equalsIgnoreCase("Success")) {

                        Toast.makeText(getApplicationContext(), "Work approved successfully", Toast.LENGTH_SHORT).show();
                        // Approve sets the static flag and RESULT_OK; no caller waiting for a
                        // result therefore receives RESULT_CANCELED.
                        refreshNeeded = true;
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Rejects the work by WorkId. It is reached only from the Cancel button while its label is
     * "Reject".
     */
    private void rejectWork() {


        if (!NetworkUtils.isOnline(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("WorkId", itemId);

        Call<JsonObject> getDetailsCall = ApiClient.getInstance(this)
                .getService().rejectWork(AppUtils.getAuthHeader(this), jsonObject);
        getDetailsCall.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject object;
                if (response.isSuccessful() && response.body() != null) {
                    object = response.body();
                    if (object.get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                        }

                        return;
                    } else if (object.get("Status").getAsString().equalsIgnoreCase("Success")) {


                        // Like approve, reject sets the flag and RESULT_OK, not leaving the result
                        // code at RESULT_CANCELED.
                        refreshNeeded = true;
                        setResult(RESULT_OK);
                        Toast.makeText(getApplicationContext(), "Work rejected successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {

                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Enables comments for the item, sending itemId as Id. Any 2xx reply sets commentsEnabled
     * without checking a status field in the body.
     */
    private void enableComments() {
        if (!NetworkUtils.isOnline(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("Id", itemId);

        Call<JsonObject> getDetailsCall = ApiClient.getInstance(this)
                .getService().enableComments(AppUtils.getAuthHeader(this), jsonObject);
        getDetailsCall.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    commentsEnabled = true;
                    Toast.makeText(ViewDetailsActivity.this, "Comment enable for this homework successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
                // A failure shows the throwable's own message instead of the not-responding text
                // used by the other requests.
                Toast.makeText(ViewDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Downloads a solution (URL, file name) into files/WelveMex and opens it on success.
     * A result of "OK" means success. Anything else, including the empty string left after an
     * exception, shows the error toast.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadSolutionTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is up during the
            // download.
            progressDialog.show();
            super.onPreExecute();
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            File pdf;
            // Dismisses only when the dialog is still showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // doInBackground returns the downloader's text, or "" if an exception happened first.
            // Only "OK", ignoring case, counts as success.
            if (result.equalsIgnoreCase("OK")) {

                Toast.makeText(ViewDetailsActivity.this, "File Downloaded", Toast.LENGTH_SHORT).show();
                // The label switches to "view", so the next tap finds the cached file and opens
                // it.
                mTxtDownloadSolution.setText("Click here to view solution");

                if (solutionFileName.contains(".pdf")) {
                    pdf = new File(filesDirPath + "/WelveMex/" + solutionFileName);
                } else {
                    pdf = new File(filesDirPath + "/WelveMex/" + solutionFileName);
                }

                // Opens the saved file at once, with the same viewer setup as a direct tap.
                if (pdf.exists()) {
                    Uri uri = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider",
                            pdf);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/pdf");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    List<ResolveInfo> list = getPackageManager().
                            queryIntentActivities(intent, 0);

                    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

                    if (list.size() > 0) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                }

                super.onPostExecute(result);
            } else {
                Toast.makeText(ViewDetailsActivity.this, "Error in downloading the file, please try again later.", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Stays "" if anything throws before the downloader returns, which onPostExecute
            // treats as failure.
            String result = "";
            try {
                String fileUrl = arg0[0];
                String fileName = arg0[1];
                String SYSTEM = filesDirPath.toString();
                File folder = new File(SYSTEM, "WelveMex");
                // mkdir creates only the WelveMex folder itself. Its false return when the folder
                // already exists is ignored.
                folder.mkdir();
                // fileInFolder throws for a name that escapes the folder. The outer catch then
                // leaves the result as "".
                File pdfFile = fileInFolder(folder, fileName);

                try {
                    // A failure to pre-create the file is only printed, and the download is still
                    // attempted.
                    pdfFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                FileDownloader downloader = new FileDownloader();
                // FileDownloader writes into pdfFile and returns a status text, where "OK" means
                // success.
                result = downloader.download(fileUrl, pdfFile);
                // On failure the partial file is deleted. Otherwise the existence check on the
                // next tap would treat it as a finished download.
                if (!result.equals("OK")) {
                    File pdf;
                    pdf = new File(filesDirPath + "/WelveMex/" + fileName);
                    if (pdf.exists()) {
                        pdf.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Downloads an attachment into files/WelveMex under its raw name and opens it. It also changes
     * the solution label to "view", whichever file was fetched.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadFileTask extends AsyncTask<String, Void, String> {

        /**
         * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
         * UI thread, so the name is the one just downloaded.
         */
        String fileName = "";

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            File pdf;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result.equalsIgnoreCase("OK")) {

                Toast.makeText(ViewDetailsActivity.this, "File Downloaded", Toast.LENGTH_SHORT).show();
                mTxtDownloadSolution.setText("Click here to view solution");

                if (fileName.contains(".pdf")) {
                    pdf = new File(filesDirPath + "/WelveMex/" + fileName);
                } else {
                    pdf = new File(filesDirPath + "/WelveMex/" + fileName);
                }

                if (pdf.exists()) {
                    Uri uri = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", pdf);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/pdf");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    List<ResolveInfo> list = getPackageManager().
                            queryIntentActivities(intent, 0);

                    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

                    if (list.size() > 0) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                }
                super.onPostExecute(result);
            } else {
                Toast.makeText(ViewDetailsActivity.this, "Error in downloading the file, please try again later.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            String result = "";
            try {
                String fileUrl = arg0[0];
                fileName = arg0[1];

                // Same folder, name check, pre-creation and failure cleanup as the solution
                // download.
                File folder = new File(filesDirPath, "WelveMex");
                folder.mkdir();
                File pdfFile = fileInFolder(folder, fileName);
                try {
                    pdfFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                FileDownloader downloader = new FileDownloader();
                result = downloader.download(fileUrl, pdfFile);
                if (!result.equals("OK")) {
                    File pdf;
                    pdf = new File(filesDirPath + "/WelveMex/" + fileName);
                    if (pdf.exists()) {
                        pdf.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Resolves name inside folder and refuses any name whose canonical path leaves it. With folder
     * ".../files/WelveMex", the name "a.pdf" resolves to ".../WelveMex/a.pdf"
     * and passes, while "../a.pdf" resolves to ".../files/a.pdf" and throws IOException. The
     * separator appended to basePath keeps a sibling folder such as "WelveMexX" from
     * passing the prefix test.
     */
    private static File fileInFolder(File folder, String name) throws IOException {
        File file = new File(folder, name);
        String basePath = folder.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Takes the text after the last dot and looks it up in MimeTypeMap. "notes.txt" gives "txt"
     * and then "text/plain". A URL with no dot uses the whole URL as the extension, and an unknown
     * extension returns null.
     */
    private String getMimeType(String url) {
        String[] parts = url.split("\\.");
        String extension = parts[parts.length - 1];
        if (extension != null) {
            return android.webkit.MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(extension);
        }

        return null;
    }


    /**
     * Clears the time fields in the default time zone, so any moment of a day, such as
     * 15:42:10.500, becomes 00:00:00.000 of that day.
     */
    public static Date startOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }


    /**
     * Requests the playable URL of an audio attachment and opens it in an audio player.
     */
    private void playAudio(String audioFile) {
        // The request carries the raw attachment value as FileName plus the session's school code,
        // and goes through the separate file service, with no auth header.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("FileName", audioFile);
        jsonObject.addProperty("SchoolCode", SessionUtils.getSchoolCode(ViewDetailsActivity.this));
        Call<JsonObject> getDetailsCall = ApiClient.getInstance(this)
                .getFileService().downloadFile(jsonObject);
        getDetailsCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject object = response.body();
                    // A successful reply carries the playable URL in its Message field.
                    String url = object.get("Message").getAsString();
                    Intent myIntent = new Intent();
                    myIntent.setAction(Intent.ACTION_VIEW);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.setDataAndType(Uri.parse(url), "audio/*");
                    try {
                        startActivity(myIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to view this document.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // Dismisses the dialog that the attachment tap showed before calling this method.
                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
                Toast.makeText(ViewDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
