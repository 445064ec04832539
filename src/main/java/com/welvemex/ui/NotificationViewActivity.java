/*
 * Shows one notice or work on the activity_records layout of PlainListActivity. super.onCreate
 * sets up the toolbar and finds the records container. The intent's id and type go to
 * getNotificationDetail, and Records.load fills records from the answer's Detail using the Title,
 * Date and Description fields.
 */
package com.welvemex.ui;

import android.os.Bundle;

import com.welvemex.R;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.Records;
import com.welvemex.utils.ServerCall;

/**
 * One notice or work that a notification names, by the id it carries (a String) and its type
 * ("Notice" or "Work"). Opened from a push notification (NotificationDetailActivity) and from the
 * comment screen's info item.
 */
public class NotificationViewActivity extends PlainListActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_records;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("welvemex.intent.extra.ID");
        String noticeType = getIntent().getStringExtra("welvemex.intent.extra.NOTICE_TYPE");
        getSupportActionBar().setTitle(AppUtils.formatTitle(noticeType));
        Records.load(this, ServerCall.api(this).getNotificationDetail(AppUtils.getToken(this),
                ServerCall.body(this, "Id", id, "NoticeType", noticeType)),
                records, "Detail", "Title", "Date", "Description");
    }
}
