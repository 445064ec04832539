package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.SessionUtils;

/**
 * What the signed-in user can open: one entry for each screen that no other screen starts, as
 * the user type (1 admin, 2 parent, 3 teacher) reaches it.
 */
public class DashboardActivity extends BaseActivity {
    private static final String[] USER_TYPES = {"", "Admin", "Parent", "Teacher"};

    private LinearLayout entries;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dashboard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setTitle(R.string.app_name);
        int userType = SessionUtils.getUserType(this);
        ((TextView) findViewById(R.id.txtSignedIn)).setText(getString(R.string.signed_in_as,
                SessionUtils.getName(this), userType < USER_TYPES.length ? USER_TYPES[userType] : ""));
        entries = findViewById(R.id.dashboardEntries);
        switch (userType) {
            case 1: // admin
                break;
            case 2: // parent
                addEntry("Notices and Homework", new Intent(this, NoticeDashboardTabActivity.class));
                break;
            case 3: // teacher
                break;
            default:
                break;
        }
    }

    /** Adds an entry that opens the screen of the intent. */
    private void addEntry(String title, Intent intent) {
        Button button = new Button(this);
        button.setText(title);
        button.setOnClickListener(v -> startActivity(intent));
        entries.addView(button);
    }
}
