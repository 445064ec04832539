/*
 * Shows the parent's notices and homework in two tabs. Selecting a tab builds a new
 * HomeworkNoticeFragment for the signed-in student, using that tab's label as its type, and swaps
 * it into pagerNew, so only one list exists at a time.
 */
package com.welvemex.ui;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.welvemex.Fragment.HomeworkNoticeFragment;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.SessionUtils;

/**
 * The signed-in parent's notices and homework, in two tabs, each a HomeworkNoticeFragment for the
 * parent's child. Opened from the dashboard and from notifications of type 23.
 */
public class NoticeDashboardTabActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_homework;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(AppUtils.formatTitle("Notices"));
        // pagerNew is the container that every fragment from show() is swapped into.
        findViewById(R.id.pagerNew).setVisibility(View.VISIBLE);
        TabLayout tabs = findViewById(R.id.tab_layout);
        // The listener is registered before any tab exists. TabLayout selects the first tab added
        // and fires onTabSelected, which is what shows the Notices list on opening.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The label itself is the type passed on, so renaming a tab changes what the
                // fragment lists.
                show(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tabs.addTab(tabs.newTab().setText("Notices"));
        tabs.addTab(tabs.newTab().setText("Homework"));
    }

    /** Shows the list of the tab: "Homework" lists works, any other type notices. */
    private void show(String type) {
        Bundle args = new Bundle();
        args.putString("extra_activity_from", type);
        args.putString("welvemex.intent.extra.CALL_FROM", "ALL");
        // The session keeps the student id as a String. parseInt throws NumberFormatException
        // unless it is a plain integer, so the session must hold one here.
        args.putInt("welvemex.intent.extra.STUDENT_ID", Integer.parseInt(SessionUtils.getStudentId(this)));
        HomeworkNoticeFragment fragment = new HomeworkNoticeFragment();
        fragment.setArguments(args);
        // replace drops the previous tab's fragment, so switching back builds and loads a new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.pagerNew, fragment).commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
