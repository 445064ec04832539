/*
 * Keeps the notice's settings from its arguments in protected fields and the date in a Calendar
 * that starts at today. Each picked attachment is kept twice: as a URI (images only) for the
 * preview, and as a JsonObject with its type and Base64 data for sending. onActivityResult reads
 * each picked file once and files it under images or PDFs. preview() passes the current form to
 * PreviewActivity. send() validates the form, builds the addNotice body from the same fields and,
 * on success, either switches the host's tabs or finishes.
 */
package com.welvemex.Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.base.BaseFragment;
import com.welvemex.ui.NoticeTabActivity;
import com.welvemex.ui.PreviewActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.ServerCall;
import com.welvemex.utils.DateUtils;
import com.welvemex.utils.SessionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;


/**
 * Creates a notice: type, title, description, date, whom it goes to (the class or the school),
 * whether comments are open, and attached images and PDFs; Preview shows it in PreviewActivity
 * and Send posts it (addNotice). Hosted by NoticeTabActivity's "Create" tab, which then shows the
 * "Previous" tab, and by FragmentHolderActivity (frag_tag {@link #TAG}), which returns
 * AppUtils.EXTRA_REFRESH. Arguments: "welvemex.intent.extra.CLASS_ID" and
 * "welvemex.intent.extra.TEACHER_CLASS_ID" (int), "welvemex.intent.extra.DATE" (boolean: the date
 * may be chosen, otherwise it is today), "welvemex.intent.extra.SUBID" (String),
 * "welvemex.intent.extra.is_admin" (boolean) and "welvemex.intent.extra.TEACHER_ID" (String: with
 * is_admin, the teacher the notice is made for).
 */
public class NewNoticeFragment extends BaseFragment {

    public static String TAG = "NewNoticeFragment";
    /**
     * It holds the same string as TAG, so either name identifies the fragment.
     */
    public static String FRAGMENT_TAG = TAG;
    private static final int PICK_FILE = 1;

    /**
     * These fields are read from the arguments; without arguments each stays 0, false or null.
     */
    protected int classId;
    protected int teacherClassId;
    /**
     * When false, the date stays at today and taps on the date label do nothing.
     */
    protected boolean showDate;
    protected String subId;
    protected boolean isAdmin;
    protected String teacherId;

    private final Calendar noticeDate = Calendar.getInstance();
    /** Picked images (shown by the preview) and their files as sent: Type and Data. */
    private final ArrayList<Uri> images = new ArrayList<>();
    private final JsonArray imageFiles = new JsonArray();
    /**
     * Every picked PDF is added here and sent, not only the one pdfPath points to.
     */
    private final JsonArray pdfFiles = new JsonArray();
    /** The last picked PDF, copied where PreviewActivity can open it. */
    private String pdfPath;

    private Spinner spnType;
    private Spinner spnSendTo;
    private EditText edtTitle;
    private EditText edtDescription;
    private TextView txtDate;
    private TextView txtAttachments;
    private CheckBox chkComments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_notice, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            classId = arguments.getInt("welvemex.intent.extra.CLASS_ID");
            teacherClassId = arguments.getInt("welvemex.intent.extra.TEACHER_CLASS_ID");
            showDate = arguments.getBoolean("welvemex.intent.extra.DATE");
            subId = arguments.getString("welvemex.intent.extra.SUBID");
            isAdmin = arguments.getBoolean("welvemex.intent.extra.is_admin");
            teacherId = arguments.getString("welvemex.intent.extra.TEACHER_ID");
        }
        spnType = view.findViewById(R.id.spnNoticeType);
        spnSendTo = view.findViewById(R.id.spnNoticeSendTo);
        edtTitle = view.findViewById(R.id.edtNoticeTitle);
        edtDescription = view.findViewById(R.id.edtNoticeDescription);
        txtDate = view.findViewById(R.id.txtNoticeDate);
        txtAttachments = view.findViewById(R.id.txtNoticeAttachments);
        chkComments = view.findViewById(R.id.chkNoticeComments);

        spnType.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                new String[]{"Notice", "Event", "Holiday", "Circular"}));
        spnSendTo.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                classId > 0 ? new String[]{"Class", "School"} : new String[]{"School"}));
        showNoticeDate();
        txtDate.setOnClickListener(v -> {
            // The listener is always set, and showDate decides on each tap whether the picker
            // opens.
            if (showDate) {
                new DatePickerDialog(getContext(), (picker, year, month, day) -> {
                    noticeDate.set(year, month, day);
                    showNoticeDate();
                }, noticeDate.get(Calendar.YEAR), noticeDate.get(Calendar.MONTH), noticeDate.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // CATEGORY_OPENABLE limits the picker to content that openInputStream can read.
        view.findViewById(R.id.btnNoticeAttach).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                        .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"}), PICK_FILE));
        view.findViewById(R.id.btnNoticePreview).setOnClickListener(v -> preview());
        view.findViewById(R.id.btnNoticeSend).setOnClickListener(v -> send());
        return view;
    }

    private void showNoticeDate() {
        txtDate.setText("Date: " + DateUtils.format("MMM dd, yyyy", noticeDate.getTime()));
    }

    /** Keeps a picked image or PDF: its type (from its name, else its MIME type) and its content. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_FILE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // What is stored as Type is a file extension, such as jpg or pdf, not a MIME type; for a
        // content URI with no extension in its text, the resolver's application/pdf becomes pdf.
        String type = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        if (TextUtils.isEmpty(type)) {
            // Both getType and the lookup can return null; Type is then added as JSON null and the
            // file is treated as an image.
            type = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContext().getContentResolver().getType(uri));
        }
        JsonObject file = new JsonObject();
        file.addProperty("Type", type);
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                content.write(buffer, 0, read);
            }
            // The content is encoded while it is still in memory, and the same buffer is then
            // written to disk for a PDF, so the file is read only once.
            file.addProperty("Data", Base64.encodeToString(content.toByteArray(), Base64.NO_WRAP));
            if ("pdf".equalsIgnoreCase(type)) {
                // Every PDF is copied to this same file, so the copy on disk and pdfPath always
                // hold the last pick.
                File pdf = new File(getContext().getFilesDir(), "WelveMex/new-notice.pdf");
                pdf.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(pdf)) {
                    content.writeTo(out);
                }
                pdfPath = pdf.getPath();
            }
        } catch (IOException | RuntimeException e) {
            Toast.makeText(getContext(), "The file could not be read.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The lists change only after a complete read, so they never hold a file without Data.
        if ("pdf".equalsIgnoreCase(type)) {
            pdfFiles.add(file);
        } else {
            images.add(uri);
            imageFiles.add(file);
        }
        // For example, two images and one PDF show "2 image(s), 1 PDF(s) attached".
        txtAttachments.setText(images.size() + " image(s), " + pdfFiles.size() + " PDF(s) attached");
    }

    /** Shows the notice as it will look, in PreviewActivity. */
    private void preview() {
        Bundle bundle = new Bundle();
        bundle.putString("welvemex.intent.extra.CALL_FROM", "Notice");
        bundle.putString(AppUtils.EXTRA_TITLE, edtTitle.getText().toString());
        // The preview shows the chosen notice date as DATE and today as SELECTED_DATE.
        bundle.putString("welvemex.intent.extra.DATE", DateUtils.format("MMM dd, yyyy", noticeDate.getTime()));
        bundle.putString("welvemex.intent.extra.DESCRIPTION", edtDescription.getText().toString());
        bundle.putString("welvemex.intent.extra.SELECTED_DATE", DateUtils.getCurrentDate("MMM dd, yyyy"));
        bundle.putString("extra_entity_for", spnSendTo.getSelectedItem().toString());
        bundle.putParcelableArrayList("welvemex.intent.extra.IMAGES", images);
        // This is null when no PDF was picked.
        bundle.putString(AppUtils.EXTRA_PDF_PATH, pdfPath);
        startActivity(new Intent(getContext(), PreviewActivity.class).putExtras(bundle));
    }

    /** Posts the notice; on success the host shows the list it now appears in. */
    private void send() {
        if (TextUtils.isEmpty(edtTitle.getText().toString().trim())) {
            edtTitle.setError("Please enter the title.");
            return;
        }
        if (TextUtils.isEmpty(edtDescription.getText().toString().trim())) {
            edtDescription.setError("Please enter the description.");
            return;
        }
        // This body starts empty, with DbCon added by hand, so it holds only the fields set below.
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", SessionUtils.getDbCon(getContext()));
        body.addProperty("Type", spnType.getSelectedItem().toString());
        body.addProperty("Title", edtTitle.getText().toString().trim());
        body.addProperty("Description", edtDescription.getText().toString().trim());
        // The date is sent as month/day/year with no time, while the label and the preview use
        // "MMM dd, yyyy".
        body.addProperty("NoticeDate", DateUtils.format("MM/dd/yyyy", noticeDate.getTime()));
        body.addProperty("EntityFor", spnSendTo.getSelectedItem().toString());
        body.addProperty("ClassId", classId);
        body.addProperty("TeacherClassId", teacherClassId);
        // A missing SUBID is sent as JSON null.
        body.addProperty("SubjectId", subId);
        body.addProperty("IsCommentEnabled", chkComments.isChecked());
        // An admin posting for a named teacher sends that teacher's id; an admin without
        // TEACHER_ID, or any other user, sends the signed-in user's id.
        body.addProperty("UserId", isAdmin && !TextUtils.isEmpty(teacherId) ? teacherId : SessionUtils.getUserId(getContext()));
        JsonArray files = new JsonArray();
        // Images come first and then PDFs, each in the order they were picked.
        files.addAll(imageFiles);
        files.addAll(pdfFiles);
        body.add("Attachments", files);

        // The activity is captured so the callback acts on the same activity that sent the
        // request.
        Activity screen = getActivity();
        ServerCall.send(screen, ServerCall.api(screen).addNotice(AppUtils.getToken(screen), body), true, answer -> {
            Toast.makeText(screen, "Notice sent successfully.", Toast.LENGTH_SHORT).show();
            // In NoticeTabActivity the tab at index 1 is selected and the activity stays open; any
            // other host gets RESULT_OK with EXTRA_REFRESH true and is closed.
            if (screen instanceof NoticeTabActivity) {
                ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
            } else {
                screen.setResult(Activity.RESULT_OK, new Intent().putExtra(AppUtils.EXTRA_REFRESH, true));
                screen.finish();
            }
        });
    }
}
