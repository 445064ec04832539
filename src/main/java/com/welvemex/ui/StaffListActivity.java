/*
 * Shows staff in two tabs, Teachers and Non-Teaching, each backed by a fresh TeacherListFragment
 * placed in the pagerNew container while the ViewPager stays hidden. onCreate takes the launching
 * intent's extras as the shared argument bundle, loads the first tab, then reloads on each tab
 * change. loadTabFragment writes the list type into that bundle and replaceFragment swaps the
 * container's fragment.
 */
package com.welvemex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.welvemex.Fragment.TeacherListFragment;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.LoadingDialog;

public class StaffListActivity extends BaseActivity
{
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pagerNew)
    LinearLayout mPager;

    @BindView(R.id.pager)
    ViewPager viewPager;

    /**
     * The launching intent's extras; every fragment receives this same Bundle object, and each tab
     * load overwrites its TYPE entry.
     */
    private Bundle args;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_test_detail;
    }

    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.pagerNew, fragment);
        // Arguments are set again to the shared bundle after loadTabFragment already did so; this
        // is still before commit, so the new fragment has them before it is attached.
        fragment.setArguments(args);
        // 4097: fragment open transition
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        if(hasToolbar())
        {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this,R.drawable.ic_up));
            getSupportActionBar().setTitle(AppUtils.formatTitle("Staff"));
        }
        new LoadingDialog(StaffListActivity.this, "Please wait...");

        if(getIntent().getExtras() != null)
            args = getIntent().getExtras();

        tabLayout.addTab(tabLayout.newTab().setText("Teachers"));
        tabLayout.addTab(tabLayout.newTab().setText("Non-Teaching"));
        mPager.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        // The first tab is selected when it is added, before the listener exists, so it is loaded
        // here explicitly.
        loadTabFragment(0);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadTabFragment(tab.getPosition());
            }
        });
    }

    private void loadTabFragment(int position)
    {
        Fragment fragment;
        switch (position)
        {
            case 0:
                fragment = new TeacherListFragment();
                // Both cases build the same fragment class; only the TYPE string, Teachers or
                // NonTeacher, differs.
                args.putString("welvemex.intent.extra.TYPE","Teachers");
                fragment.setArguments(args);
                replaceFragment(fragment);
                break;
            case 1:
                fragment = new TeacherListFragment();
                args.putString("welvemex.intent.extra.TYPE","NonTeacher");
                fragment.setArguments(args);
                replaceFragment(fragment);
                break;

            default:
                break;
        }
    }
}
