/*
 * Acts as a pass-through screen: it reads a notice type from the launching intent and picks a
 * target activity for it. It forwards the id, class id, student id and origin extras to that
 * activity, then closes itself without showing anything.
 */
package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.welvemex.Fragment.PreviousWarningCardFragment;
import com.welvemex.R;
import com.welvemex.utils.AppUtils;

import com.welvemex.base.BaseActivity;

public class NotificationDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.content_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        // Needs extras with a non-null notice type; otherwise nothing is started and the activity
        // just finishes.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(AppUtils.EXTRA_NOTICE_TYPE) &&
                getIntent().getStringExtra(AppUtils.EXTRA_NOTICE_TYPE) != null) {

            Intent intent = null;
            final Bundle mBundle = new Bundle();
            // Types match without regard to case. Notice and Work open the same screen, and the
            // forwarded NOTICE_TYPE value is the only difference between them.
            if (getIntent().getStringExtra(AppUtils.EXTRA_NOTICE_TYPE).equalsIgnoreCase("Notice")) {
                intent = new Intent(NotificationDetailActivity.this, NotificationViewActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.EXTRA_NOTICE_TYPE).equalsIgnoreCase("Work")) {
                intent = new Intent(NotificationDetailActivity.this, NotificationViewActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.EXTRA_NOTICE_TYPE).equalsIgnoreCase("WCardApproval")) {
                intent = new Intent(NotificationDetailActivity.this, AdminWaningCardActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.EXTRA_NOTICE_TYPE).equalsIgnoreCase("WCardParent")) {
                intent = new Intent(NotificationDetailActivity.this, FragmentHolderActivity.class);
                intent.putExtra("welvemex.intent.extra.frag_tag", PreviousWarningCardFragment.EXTRA_PREVIOUS_WARNING_CARD);
                intent.putExtra("welvemex.intent.extra.CALL_FROM", "Dashboard");
            } else if (getIntent().getStringExtra(AppUtils.EXTRA_NOTICE_TYPE).equalsIgnoreCase("ParentNoteComment")) {
                intent = new Intent(NotificationDetailActivity.this, AdminNoteDetailActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.EXTRA_NOTICE_TYPE).equalsIgnoreCase("Outpass")) {
                intent = new Intent(NotificationDetailActivity.this, OutpassActivity.class);
            }
            // The bundle is filled for every type, even one with no match. Each value is copied as
            // a string under a new key, and an absent extra is stored as null.
            mBundle.putString("extra_activity_from", "Notification");
            mBundle.putString("welvemex.intent.extra.ID", getIntent().getStringExtra(AppUtils.EXTRA_ID));
            mBundle.putString("welvemex.intent.extra.NOTICE_TYPE", getIntent().getStringExtra(AppUtils.EXTRA_NOTICE_TYPE));
            mBundle.putString("welvemex.intent.extra.CLASS_ID", getIntent().getStringExtra(AppUtils.EXTRA_CLASS_ID));
            mBundle.putString(AppUtils.EXTRA_ACTIVITY_FROM, getIntent().getStringExtra(AppUtils.EXTRA_ACTIVITY_FROM));
            mBundle.putString("welvemex.intent.extra.STUDENT_ID", getIntent().getStringExtra(AppUtils.EXTRA_STUDENT_ID));
            // An unmatched type leaves intent null, so nothing is opened.
            if (intent != null) startActivity(intent.putExtras(mBundle));
        }
        // Finishes on every path, so this activity never stays on the back stack.
        finish();
    }
}
