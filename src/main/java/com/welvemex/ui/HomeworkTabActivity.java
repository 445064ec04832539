/*
 * Hosts the homework screens for a class, swapping one fragment at a time into the pagerNew
 * container instead of paging between them. For user type 1 it shows only a previous-homework list
 * behind a hidden single tab. For other users, a CREATE tab shows a new-homework form and a
 * PREVIOUS tab shows a previous-homework list. onCreate loads the first fragment itself; later tab
 * selections call loadTabFragment, which builds a fresh arguments bundle and hands the fragment to
 * replaceFragment. The shared arguments field carries each bundle from builder to transaction, so
 * it must be filled before replaceFragment runs.
 */
package com.welvemex.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.welvemex.Fragment.NewHomeworkFragment;
import com.welvemex.Fragment.PreviousHomeworkFragment;
import com.welvemex.R;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.SessionUtils;

import com.welvemex.base.BackPressHandler;
import com.welvemex.base.BaseActivity;

public class HomeworkTabActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.pagerNew)
    LinearLayout mPager;
    private String teacherId;
    TabPagerAdapter pagerAdapter;
    /**
     * Shared by the fragment builders and replaceFragment, which stamps its current contents onto
     * whichever fragment it commits; TabPagerAdapter also writes into it without resetting it.
     */
    Bundle arguments = new Bundle();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_homework;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        // The teacher id is kept in a field because every previous-homework fragment built later
        // reuses it; it stays null when the extra is absent.
        if (getIntent().getExtras().containsKey("welvemex.intent.extra.TEACHER_ID")) {
            teacherId = getIntent().getExtras().getString("welvemex.intent.extra.TEACHER_ID");
        }
        // With a class name the title becomes, for example, "Work - 5A"; otherwise the localized
        // "Work" label is used.
        if (getIntent().getExtras().containsKey("welvemex.intent.extra.CLASS_NAME")) {
            getSupportActionBar().setTitle("Work" + " - " + getIntent().getExtras().getString("welvemex.intent.extra.CLASS_NAME"));
        } else {
            getSupportActionBar().setTitle(AppUtils.getLocalizedString("Work"));
        }

        // User type 1 gets a single hidden tab showing only the previous homework list
        if (SessionUtils.getUserType(this) == 1) {
            // One tab is still added so that position 0 exists, with a blank label and a
            // transparent indicator, and then the whole bar is hidden.
            tabLayout.addTab(tabLayout.newTab().setText(""));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.addTab(tabLayout.newTab().setText("CREATE"));
            tabLayout.addTab(tabLayout.newTab().setText("PREVIOUS"));
        }
        // The first fragment is loaded here because the listener is attached only after the tabs
        // are added, so TabLayout's automatic selection of the first tab never reaches
        // loadTabFragment.
        Fragment fragment = null;
        if (SessionUtils.getUserType(this) == 1) {
            arguments = new Bundle();
            fragment = new PreviousHomeworkFragment();
            if (getIntent().getExtras() != null) {
                // A missing teacher class id arrives as -1, and is_admin is set to true for this
                // user type.
                arguments.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.TEACHER_CLASS_ID", -1));
                arguments.putString("welvemex.intent.extra.TEACHER_ID", teacherId);
                arguments.putInt("welvemex.intent.extra.SUBID", getIntent().getExtras().getInt("welvemex.intent.extra.SUBID"));
                arguments.putString("welvemex.intent.extra.CLASS_NAME", getIntent().getExtras().getString("welvemex.intent.extra.CLASS_NAME"));
                arguments.putBoolean("welvemex.intent.extra.is_admin", true);
                fragment.setArguments(arguments);
            }
        } else {
            arguments = new Bundle();
            fragment = new NewHomeworkFragment();
            if (getIntent().getExtras() != null) {
                arguments.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.TEACHER_CLASS_ID", -1));
                // DATE defaults to true when the intent does not set it.
                arguments.putBoolean("welvemex.intent.extra.DATE", getIntent().getBooleanExtra("welvemex.intent.extra.DATE", true));
                fragment.setArguments(arguments);
            }
        }
        replaceFragment(fragment);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Fragments are shown through transactions into the LinearLayout, so the ViewPager stays
        // hidden.
        mPager.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a change of tab reloads content; reselecting the current tab keeps the
                // existing fragment, since the other two callbacks are empty.
                loadTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Builds the fragment for a tab position. Type 1 users get the previous-homework list whatever
     * the position. Other users get the form at 0 and the list at 1, and any other position
     * returns without changing the screen. Integer extras absent from the intent become -1, except
     * SUBID, which Bundle.getInt yields as 0.
     */
    private void loadTabFragment(int position) {
        Fragment fragment = null;
        // A fresh bundle keeps keys from the previous tab, such as DATE, from carrying over into
        // the next fragment.
        arguments = new Bundle();
        if (SessionUtils.getUserType(this) == 1) {
            fragment = new PreviousHomeworkFragment();
            arguments.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.TEACHER_CLASS_ID", -1));
            arguments.putInt("welvemex.intent.extra.CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.CLASS_ID", -1));
            arguments.putString("welvemex.intent.extra.TEACHER_ID", teacherId);
            arguments.putInt("welvemex.intent.extra.SUBID", getIntent().getExtras().getInt("welvemex.intent.extra.SUBID"));
            arguments.putString("welvemex.intent.extra.CLASS_NAME", getIntent().getExtras().getString("welvemex.intent.extra.CLASS_NAME"));
            arguments.putBoolean("welvemex.intent.extra.is_admin", true);
        } else {
            switch (position) {
                case 0:
                    fragment = new NewHomeworkFragment();
                    arguments.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.TEACHER_CLASS_ID", -1));
                    arguments.putBoolean("welvemex.intent.extra.DATE", getIntent().getBooleanExtra("welvemex.intent.extra.DATE", true));
                    break;
                case 1:
                    fragment = new PreviousHomeworkFragment();
                    arguments.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.TEACHER_CLASS_ID", -1));
                    arguments.putInt("welvemex.intent.extra.CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.CLASS_ID", -1));
                    arguments.putString("welvemex.intent.extra.TEACHER_ID", teacherId);
                    arguments.putInt("welvemex.intent.extra.SUBID", getIntent().getExtras().getInt("welvemex.intent.extra.SUBID"));
                    break;
                default:
                    return;
            }
        }
        fragment.setArguments(arguments);
        replaceFragment(fragment);
    }

    /**
     * Pager adapter that mirrors loadTabFragment's mapping from position to fragment and reports
     * the tab count it was built with; onResume installs it when a refresh is flagged.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        int tabCount;

        public TabPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            // Keys go into the activity's existing arguments bundle rather than a new one, so
            // entries written for earlier fragments remain in it alongside the new ones.
            if (SessionUtils.getUserType(HomeworkTabActivity.this) == 1) {
                fragment = new PreviousHomeworkFragment();
                arguments.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.TEACHER_CLASS_ID", -1));
                arguments.putInt("welvemex.intent.extra.CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.CLASS_ID", -1));
                arguments.putString("welvemex.intent.extra.TEACHER_ID", teacherId);
                arguments.putInt("welvemex.intent.extra.SUBID", getIntent().getExtras().getInt("welvemex.intent.extra.SUBID"));
                arguments.putString("welvemex.intent.extra.CLASS_NAME", getIntent().getExtras().getString("welvemex.intent.extra.CLASS_NAME"));
                arguments.putBoolean("welvemex.intent.extra.is_admin", true);
            } else {
                switch (i) {
                    case 0:
                        fragment = new NewHomeworkFragment();
                        arguments.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.TEACHER_CLASS_ID", -1));
                        arguments.putBoolean("welvemex.intent.extra.DATE", getIntent().getBooleanExtra("welvemex.intent.extra.DATE", true));
                        break;
                    case 1:
                        fragment = new PreviousHomeworkFragment();
                        arguments.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.TEACHER_CLASS_ID", -1));
                        arguments.putInt("welvemex.intent.extra.CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.CLASS_ID", -1));
                        arguments.putString("welvemex.intent.extra.TEACHER_ID", teacherId);
                        arguments.putInt("welvemex.intent.extra.SUBID", getIntent().getExtras().getInt("welvemex.intent.extra.SUBID"));
                        break;
                    default:
                        // Positions past 1 yield null; getCount keeps positions within the tab
                        // count, which is two for these users.
                        return null;
                }
            }
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }


    /**
     * Swaps the fragment inside the pagerNew container. The fragment's arguments are overwritten
     * here with the shared arguments field, so any bundle set earlier with setArguments is
     * replaced by whatever the field holds; in onCreate and loadTabFragment these are the same
     * bundle. commit schedules the change instead of running it at once.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.pagerNew, fragment);
        fragment.setArguments(arguments);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so fragments get the same chance to
        // intercept it as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        boolean isTaken = false;
        // Each attached fragment that implements BackPressHandler is asked in turn. The first one
        // that returns true consumes the press, and only when none does is the default back
        // behavior used.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof BackPressHandler) {
                isTaken = ((BackPressHandler) f).handleBackPress();
                if (isTaken) break;
            }
        }
        if (!isTaken) super.onBackPressed();
    }


    @Override
    public void onResume() {
        super.onResume();
        // When an adapter exists and ViewDetailsActivity has flagged a refresh, the pager is
        // rebuilt with a new adapter and moved to page 1, which is the previous-homework list for
        // two-tab users. The flag is then cleared so the rebuild happens once per request.
        if (pagerAdapter != null) {
            if (ViewDetailsActivity.refreshNeeded) {
                pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(1);
                ViewDetailsActivity.refreshNeeded = false;
            }
        }
    }
}
