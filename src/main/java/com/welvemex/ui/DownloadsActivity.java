package com.welvemex.ui;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.ServerCall;

/** The files to download for a class (CLASS_ID, CLASS_NAME). */
public class DownloadsActivity extends PlainListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String className = extras.getString("welvemex.intent.extra.CLASS_NAME");
        getSupportActionBar().setTitle(AppUtils.formatTitle("Downloads - ") + className);
        txtDetails.setText(getString(R.string.downloads_of_class, className));
        JsonObject body = ServerCall.body(this);
        body.addProperty("ClassId", extras.getInt("welvemex.intent.extra.CLASS_ID"));
        load(ServerCall.api(this).getDownloads(AppUtils.getToken(this), body), "Downloads", "Title", "FileName");
    }
}
