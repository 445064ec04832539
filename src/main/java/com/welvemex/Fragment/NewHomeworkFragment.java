/*
 * The form's state lives in fields: teacherClassId from the arguments, a due-date Calendar set to
 * tomorrow, the picked image URIs and the path of one copied PDF. onCreateView wires the controls
 * and fetches getSubjects for the teacher class, keeping the first subject's name for the label
 * and the preview only. showDueDate and showAttachments redraw their labels whenever the type,
 * date or attachments change. send() validates the form, reads every attachment into Base64 and
 * posts addWork. onBackPressed, reached through handleBackPress, asks for confirmation before a
 * non-empty form is left.
 */
package com.welvemex.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.base.BackPressHandler;
import com.welvemex.base.BaseFragment;
import com.welvemex.ui.PreviewActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.DateUtils;
import com.welvemex.utils.ServerCall;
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
 * Creates a homework, test or assignment for one teacher class (whose subject it is): type, title,
 * description, due date (tomorrow unless picked; DATE false keeps it) and attached images and PDF.
 * Preview shows it in PreviewActivity, for the host's CLASS_NAME and by the signed-in user; Send
 * posts it (addWork). Arguments:
 * "welvemex.intent.extra.TEACHER_CLASS_ID" (int) and "welvemex.intent.extra.DATE" (boolean).
 * Once sent, HomeworkTabActivity shows its PREVIOUS tab; another host finishes with RESULT_OK.
 */
public class NewHomeworkFragment extends BaseFragment implements BackPressHandler {

    public static String TAG = "NewHomeworkFragment";
    /**
     * This is the request code for the file picker; onActivityResult ignores every other code.
     */
    private static final int PICK_FILE = 1;

    /**
     * It stays -1 when there are no arguments or the key is missing, and -1 is then sent as is in
     * both getSubjects and addWork.
     */
    private int teacherClassId = -1;
    private String subjectName = "";
    /**
     * It starts at the moment of creation; the date picker changes only year, month and day, so
     * the time of day is kept.
     */
    private final Calendar dueDate = Calendar.getInstance();
    private final ArrayList<Uri> images = new ArrayList<>();
    /**
     * Only one PDF is kept, and each new pick replaces the path; null means no PDF is attached.
     */
    private String pdfPath;
    private RadioGroup rgWorkType;
    private EditText edtTitle, edtDescription;
    private TextView txtSubject, txtDueDate, txtAttachments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_homework, container, false);
        rgWorkType = view.findViewById(R.id.rgWorkType);
        edtTitle = view.findViewById(R.id.edtTitle);
        edtDescription = view.findViewById(R.id.edtDescription);
        txtSubject = view.findViewById(R.id.txtSubject);
        txtDueDate = view.findViewById(R.id.txtDueDate);
        txtAttachments = view.findViewById(R.id.txtAttachments);
        Bundle arguments = getArguments();
        if (arguments != null) {
            teacherClassId = arguments.getInt("welvemex.intent.extra.TEACHER_CLASS_ID", -1);
            // DATE defaults to true, so without the argument the due date can be picked; false
            // disables the label and leaves the date at tomorrow.
            txtDueDate.setEnabled(arguments.getBoolean("welvemex.intent.extra.DATE", true));
        }
        // This moves the due date to tomorrow at the current time: a form opened at 4:15pm gives a
        // test due tomorrow at 04:15PM.
        dueDate.add(Calendar.DAY_OF_YEAR, 1);
        // workType() needs a checked button at this point, so the layout must check one of
        // rgWorkType's buttons by default.
        showDueDate();
        showAttachments();
        // Switching between homework and a timed type only reformats the label; the stored date
        // and time stay the same.
        rgWorkType.setOnCheckedChangeListener((group, id) -> showDueDate());
        txtDueDate.setOnClickListener(v -> new DatePickerDialog(getActivity(), (picker, year, month, day) -> {
            dueDate.set(year, month, day);
            showDueDate();
        }, dueDate.get(Calendar.YEAR), dueDate.get(Calendar.MONTH), dueDate.get(Calendar.DAY_OF_MONTH)).show());
        view.findViewById(R.id.btnAttach).setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                .setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"}), PICK_FILE));
        // The class name comes from the host activity's intent, not from the fragment's arguments.
        String className = getActivity().getIntent().getStringExtra("welvemex.intent.extra.CLASS_NAME");
        // The preview gets the label text with its "Due: " prefix removed, so it shows the date in
        // the same format as the label. Until the getSubjects answer arrives, subjectName is ""
        // and the preview gets an empty subject.
        view.findViewById(R.id.btnPreview).setOnClickListener(v -> startActivity(new Intent(getActivity(), PreviewActivity.class)
                .putExtra("welvemex.intent.extra.CALL_FROM", "Work")
                .putExtra(AppUtils.EXTRA_TITLE, edtTitle.getText().toString())
                .putExtra("welvemex.intent.extra.DATE", txtDueDate.getText().toString().replace("Due: ", ""))
                .putExtra("welvemex.intent.extra.DESCRIPTION", edtDescription.getText().toString())
                .putExtra("welvemex.intent.extra.SUBJECT", subjectName)
                .putExtra("welvemex.intent.extra.CLASS_NAME", className)
                .putExtra("extra_entity_for", className)
                .putExtra("welvemex.intent.extra.TEACHER", SessionUtils.getName(getActivity()))
                .putParcelableArrayListExtra("welvemex.intent.extra.IMAGES", images)
                .putExtra(AppUtils.EXTRA_PDF_PATH, pdfPath)));
        view.findViewById(R.id.btnSend).setOnClickListener(v -> send());

        JsonObject body = ServerCall.body(getActivity());
        body.addProperty("TeacherClassId", teacherClassId);
        ServerCall.send(getActivity(), ServerCall.api(getActivity()).getSubjects(AppUtils.getToken(getActivity()), body), answer -> {
            JsonArray subjects = answer.getAsJsonArray("Subjects");
            // Only the first subject is used; an empty list leaves the name empty, and the label
            // then reads "Subject: ".
            subjectName = subjects.size() > 0 ? subjects.get(0).getAsJsonObject().get("SubjectName").getAsString() : "";
            txtSubject.setText("Subject: " + subjectName);
        });
        return view;
    }

    private String workType() {
        // The checked button's own text is the work type, so addWork receives exactly the button's
        // label.
        return ((RadioButton) rgWorkType.findViewById(rgWorkType.getCheckedRadioButtonId())).getText().toString();
    }

    /** Test and Assignment are due at a time of day, homework on a day. */
    private void showDueDate() {
        // Any type whose label differs from the homework string counts as timed and is shown with
        // hour and AM/PM.
        boolean timed = !workType().equals(getString(R.string.homework));
        txtDueDate.setText("Due: " + DateUtils.format(timed ? "MMM dd yyyy hh:mma" : "MMM dd, yyyy", dueDate.getTime()));
    }

    private void showAttachments() {
        // For example, two images and a copied notes.pdf read "2 image(s), PDF notes.pdf".
        txtAttachments.setText(images.size() + " image(s)" + (pdfPath == null ? "" : ", PDF " + new File(pdfPath).getName()));
    }

    /** An image is kept as picked; a PDF is copied under files/WelveMex, where the preview opens it. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_FILE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // A file counts as a PDF when the resolver reports application/pdf or the URI text ends in
        // .pdf; everything else is treated as an image.
        if ("application/pdf".equals(getActivity().getContentResolver().getType(uri)) || uri.toString().endsWith(".pdf")) {
            // The copy is named after the URI's last path segment, so a later pick with the same
            // segment overwrites the earlier copy.
            File pdf = new File(getActivity().getFilesDir(), "WelveMex/" + uri.getLastPathSegment());
            pdf.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(pdf)) {
                out.write(read(uri));
                pdfPath = pdf.getPath();
            } catch (IOException e) {
                Toast.makeText(getActivity(), "Cannot read the file.", Toast.LENGTH_SHORT).show();
            }
        } else {
            images.add(uri);
        }
        showAttachments();
    }

    /**
     * Reads the whole content into memory in 8 KB chunks; it is used both for the PDF copy and for
     * each attachment at send time.
     */
    private byte[] read(Uri uri) throws IOException {
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * FileName is the URI's last path segment; for the copied PDF this is its file name under
     * WelveMex.
     */
    private JsonObject attachment(Uri uri, String type) throws IOException {
        JsonObject file = new JsonObject();
        file.addProperty("FileName", uri.getLastPathSegment());
        file.addProperty("Type", type);
        // NO_WRAP keeps the Base64 on one line, so the JSON string contains no newlines.
        file.addProperty("Data", Base64.encodeToString(read(uri), Base64.NO_WRAP));
        return file;
    }

    private void send() {
        if (TextUtils.isEmpty(edtTitle.getText().toString().trim())) {
            edtTitle.setError("Enter the title");
            return;
        }
        if (TextUtils.isEmpty(edtDescription.getText().toString().trim())) {
            edtDescription.setError("Enter the description");
            return;
        }
        JsonObject body = ServerCall.body(getActivity());
        body.addProperty("TeacherClassId", teacherClassId);
        body.addProperty("WorkType", workType());
        body.addProperty("Title", edtTitle.getText().toString().trim());
        body.addProperty("Description", edtDescription.getText().toString().trim());
        // The due date is sent in this server format with seconds whatever type is shown, so
        // homework also carries dueDate's time of day.
        body.addProperty("DueDate", DateUtils.format("MM/dd/yyyy HH:mm:ss", dueDate.getTime()));
        JsonArray attachments = new JsonArray();
        // Images are read again from their URIs here, at send time; if any read fails, nothing is
        // sent.
        try {
            for (Uri image : images) {
                attachments.add(attachment(image, "image"));
            }
            if (pdfPath != null) {
                attachments.add(attachment(Uri.fromFile(new File(pdfPath)), "pdf"));
            }
        } catch (IOException e) {
            Toast.makeText(getActivity(), "Cannot read the file.", Toast.LENGTH_SHORT).show();
            return;
        }
        body.add("Attachments", attachments);
        ServerCall.send(getActivity(), ServerCall.api(getActivity()).addWork(AppUtils.getToken(getActivity()), body), answer -> {
            Toast.makeText(getActivity(), "Work saved successfully.", Toast.LENGTH_SHORT).show();
            // RESULT_OK is set in both cases, so a host that finishes still reports success.
            getActivity().setResult(Activity.RESULT_OK);
            TabLayout tabs = getActivity().findViewById(R.id.tab_layout);
            // In a tabbed host the tab at index 1 is selected and the activity stays open; with no
            // tabs, or only one, the activity finishes.
            if (tabs != null && tabs.getTabCount() > 1) {
                tabs.getTabAt(1).select();
            } else {
                getActivity().finish();
            }
        });
    }

    /** A form with something in it asks before it is left. */
    @Override
    public boolean onBackPressed() {
        // && binds tighter than ||, so back passes through when the view was never created, or
        // when title, description and images are all empty and no PDF is attached.
        if (edtTitle == null || edtTitle.length() + edtDescription.length() + images.size() == 0 && pdfPath == null) {
            return false;
        }
        new AlertDialog.Builder(getActivity()).setMessage("Discard this work?").setNegativeButton("No", null)
                .setPositiveButton("Yes", (dialog, which) -> getActivity().finish()).show();
        return true;
    }

    @Override
    public boolean handleBackPress() {
        // This is BackPressHandler's entry point; it returns true when the confirmation dialog
        // takes over the back press.
        return onBackPressed();
    }
}
