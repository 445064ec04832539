/*
 * Lists a class's downloadable files through PlainListActivity; a tap fetches the chosen file and
 * hands it to a viewer. download builds the server URL from the session's base URL and school
 * code, then runs FileDownloader on a new thread behind a wait dialog. Back on the UI thread it
 * dismisses the dialog and calls open. open looks up the MIME type from the file's extension and
 * shares the file through the app's FileProvider with read permission.
 */
package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.FileDownloader;
import com.welvemex.utils.LoadingDialog;
import com.welvemex.utils.Records;
import com.welvemex.utils.ServerCall;
import com.welvemex.utils.SessionUtils;

import java.io.File;

/**
 * The files to download for a class (CLASS_ID, CLASS_NAME). A tap fetches the file from the
 * server's Downloads/&lt;SchoolCode&gt;/ into files/WelveMex and opens it with a viewer for its type.
 */
public class DownloadsActivity extends PlainListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String className = extras.getString("welvemex.intent.extra.CLASS_NAME");
        // Only the prefix passes through formatTitle; the class name is appended after it
        // unchanged.
        getSupportActionBar().setTitle(AppUtils.formatTitle("Downloads - ") + className);
        txtDetails.setText(getString(R.string.downloads_of_class, className));
        listView.setOnItemClickListener((parent, view, position, id) ->
                download(Records.text(listed.get(position).getAsJsonObject(), "FileName")));
        JsonObject body = ServerCall.body(this);
        body.addProperty("ClassId", extras.getInt("welvemex.intent.extra.CLASS_ID"));
        load(ServerCall.api(this).getDownloads(AppUtils.getToken(this), body), "Downloads", "Title", "FileName");
    }

    /** Downloads the file off the main thread while "Please wait..." shows, then opens it. */
    private void download(String fileName) {
        // Only the name's last part, so that a name with folders cannot leave files/WelveMex.
        File file = new File(new File(getFilesDir(), "WelveMex"), new File(fileName).getName());
        // The URL uses the full FileName as the server gave it, while the local copy above keeps
        // only the name's last part.
        String url = SessionUtils.getBaseUrl(this) + "Downloads/" + SessionUtils.getSchoolCode(this) + "/" + fileName;
        LoadingDialog wait = new LoadingDialog(this, "Please wait...");
        wait.show();
        new Thread(() -> {
            // The download blocks, so it runs on its own thread. Only a result equal to "OK"
            // counts as success.
            String result = new FileDownloader().download(url, file);
            // Dismissing the dialog and starting a viewer are view work, so they are posted back
            // to the UI thread.
            runOnUiThread(() -> {
                wait.dismissDialog(this);
                open(file, result.equals("OK"));
            });
        }).start();
    }

    /** Opens the downloaded file through the FileProvider; a failed download is deleted and told. */
    private void open(File file, boolean downloaded) {
        if (!downloaded) {
            // The local file is deleted, so a failed attempt leaves nothing behind in
            // files/WelveMex.
            file.delete();
            Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, report.pdf gives the extension pdf and the type application/pdf. An
        // extension the map does not know gives a null type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
        // The authority is the package name plus ".provider". The read grant lets the viewing app
        // open the content URI.
        view(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", file), type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
