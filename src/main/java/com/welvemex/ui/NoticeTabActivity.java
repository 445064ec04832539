/*
 * Builds the announcements screen from the launching intent's extras and the session's user role.
 * When the role is 1 and the teacher-dashboard flag is absent, only a hidden single tab is shown
 * with PreviousNoticeFragment; otherwise "Create" and "Previous" tabs switch between
 * NewNoticeFragment and PreviousNoticeFragment. Each path copies chosen extras into the shared
 * extraArgs bundle, then replaceFragment attaches that bundle and puts the fragment into the
 * pagerNew container. Back presses go first to any BaseFragment on screen. NoticeTabPagerAdapter
 * builds the same fragments per position with its own bundle for the otherwise hidden ViewPager.
 */
package com.welvemex.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.welvemex.Fragment.NewNoticeFragment;
import com.welvemex.Fragment.PreviousNoticeFragment;
import com.welvemex.R;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.SessionUtils;

import java.util.List;

import com.welvemex.base.BaseActivity;
import com.welvemex.base.BaseFragment;

public class NoticeTabActivity extends BaseActivity {

    /**
     * Container whose content replaceFragment swaps; it is the visible area for every tab.
     */
    @BindView(R.id.pagerNew)

    LinearLayout mPager;
    @BindView(R.id.tab_layout)

    TabLayout tabLayout;
    /**
     * Hidden in onCreate; it only receives an adapter in onResume.
     */
    @BindView(R.id.pager)

    ViewPager viewPager;
    /**
     * Shared between the methods that fill it and replaceFragment, which attaches it to the
     * fragment; onCreate fills the initial instance, showTabFragment replaces it with a fresh one.
     */
    Bundle extraArgs = new Bundle();
    private NoticeTabPagerAdapter pagerAdapter;
    /**
     * Stays empty unless the caller's "extra_activity_from" extra matches "AdminTeacher" or
     * "AdminTeacherNotice", ignoring case.
     */
    private String fromActivity = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_homework;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through NoticeTabActivity_ViewBinding; the tab and container
        // fields are null before this runs.
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            // Replaced just below by the announcements title.
            getSupportActionBar().setTitle("Messages");
        }

        // With a class name extra of "7A", the title becomes "Announcements - 7A".
        if (getIntent().getExtras().containsKey("welvemex.intent.extra.CLASS_NAME"))
            getSupportActionBar().setTitle("Announcements - " + getIntent().getExtras().getString("welvemex.intent.extra.CLASS_NAME"));
        else
            getSupportActionBar().setTitle(AppUtils.formatTitle("Announcements"));
        // Role 1 outside the teacher dashboard gets one empty tab with a transparent indicator,
        // then the strip is hidden, so no tab switching is possible; every other case gets two
        // tabs at positions 0 and 1.
        if (SessionUtils.getUserRole(this) == 1 && !getIntent().getExtras().containsKey("welvemex.intent.extra.IS_TEACHER_DASHBORAD")) {
            tabLayout.addTab(tabLayout.newTab().setText(""));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.addTab(tabLayout.newTab().setText("Create"));
            tabLayout.addTab(tabLayout.newTab().setText("Previous"));
        }
        // Selected and unselected text share one color, so only the indicator marks the current
        // tab.
        tabLayout.setTabTextColors(Color.BLACK, Color.BLACK);

        if (getIntent().getExtras() != null)
            if (getIntent().getExtras().containsKey("extra_activity_from")) {

                // Any other value leaves fromActivity empty, so the teacher ID extras below are
                // not forwarded.
                if (getIntent().getExtras().getString("extra_activity_from").equalsIgnoreCase("AdminTeacher")
                        || getIntent().getExtras().getString("extra_activity_from").equalsIgnoreCase("AdminTeacherNotice"))
                    fromActivity = getIntent().getExtras().getString("extra_activity_from");
            }

        Fragment fragment;
        // Same role test as for the tabs, so the first fragment matches the tab layout just built.
        if (SessionUtils.getUserRole(this) == 1 && !getIntent().getExtras().containsKey("welvemex.intent.extra.IS_TEACHER_DASHBORAD")) {
            fragment = new PreviousNoticeFragment();
            if (getIntent().getExtras() != null) {

                // Class IDs are copied only when the caller sent them, so the fragment can tell an
                // absent ID from a given one.
                if (getIntent().getExtras().containsKey("welvemex.intent.extra.TEACHER_CLASS_ID"))
                    extraArgs.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.TEACHER_CLASS_ID", -1));

                extraArgs.putBoolean("welvemex.intent.extra.DATE", getIntent().getBooleanExtra("welvemex.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("welvemex.intent.extra.CLASS_ID"))
                    extraArgs.putInt("welvemex.intent.extra.CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.CLASS_ID", -1));
                extraArgs.putString("welvemex.intent.extra.CLASS_NAME", getIntent().getExtras().getString("welvemex.intent.extra.CLASS_NAME"));
                extraArgs.putBoolean("welvemex.intent.extra.DATE", getIntent().getBooleanExtra("welvemex.intent.extra.DATE", false));
                // Always true in the single-tab path, whatever the caller sent.
                extraArgs.putBoolean("welvemex.intent.extra.is_admin", true);

                // Both admin origins forward the two teacher IDs; only "AdminTeacherNotice" adds
                // the "extra_activity_from" flag.
                if (!TextUtils.isEmpty(fromActivity)) {
                    if (fromActivity.equalsIgnoreCase("AdminTeacherNotice"))
                        extraArgs.putBoolean("extra_activity_from", true);
                    extraArgs.putString("welvemex.intent.extra.TEACHER_ID", getIntent().getExtras().getString("welvemex.intent.extra.TEACHER_ID"));
                    extraArgs.putString("welvemex.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("welvemex.intent.extra.USer_TEACHER_ID"));
                }
                // The same bundle is set again in replaceFragment, so keys added to extraArgs
                // before that call still reach this fragment.
                fragment.setArguments(extraArgs);
            }
        } else {
            fragment = new NewNoticeFragment();

            if (getIntent().getExtras() != null) {

                if (getIntent().getExtras().containsKey("welvemex.intent.extra.TEACHER_CLASS_ID"))
                    extraArgs.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.TEACHER_CLASS_ID", -1));

                extraArgs.putBoolean("welvemex.intent.extra.DATE", getIntent().getBooleanExtra("welvemex.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("welvemex.intent.extra.CLASS_ID"))
                    extraArgs.putInt("welvemex.intent.extra.CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.CLASS_ID", -1));
                if (getIntent().getExtras().containsKey("welvemex.intent.extra.SUBID"))
                    extraArgs.putString("welvemex.intent.extra.SUBID", getIntent().getExtras().getString("welvemex.intent.extra.SUBID"));
                // Forwarded only when present; a caller that omits it leaves the key absent rather
                // than false.
                if (getIntent().getExtras().containsKey(AppUtils.IS_ADMIN))
                    extraArgs.putBoolean(AppUtils.IS_ADMIN, getIntent().getBooleanExtra(AppUtils.IS_ADMIN, false));


                fragment.setArguments(extraArgs);
            }
        }
        // Must come after extraArgs is filled, because replaceFragment attaches the field's
        // current contents.
        replaceFragment(fragment);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        mPager.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);

        // Only a selection change rebuilds the fragment; the other two callbacks do nothing, so
        // tapping the current tab keeps its fragment and state.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void showTabFragment(int pos) {
        Fragment fragment;
        // A fresh bundle keeps keys from the previous tab from leaking, e.g. APPROVAL_STATUS set
        // for Previous would otherwise reach a later Create fragment.
        extraArgs = new Bundle();
        // In the single-tab case pos is ignored and PreviousNoticeFragment is rebuilt every time.
        if (SessionUtils.getUserRole(this) == 1 && !getIntent().getExtras().containsKey("welvemex.intent.extra.IS_TEACHER_DASHBORAD")) {
            fragment = new PreviousNoticeFragment();
            if (getIntent().getExtras() != null) {

                if (getIntent().getExtras().containsKey("welvemex.intent.extra.TEACHER_CLASS_ID"))
                    extraArgs.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.TEACHER_CLASS_ID", -1));

                extraArgs.putBoolean("welvemex.intent.extra.DATE", getIntent().getBooleanExtra("welvemex.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("welvemex.intent.extra.CLASS_ID"))
                    extraArgs.putInt("welvemex.intent.extra.CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.CLASS_ID", -1));

                extraArgs.putString("welvemex.intent.extra.CLASS_NAME", getIntent().getExtras().getString("welvemex.intent.extra.CLASS_NAME"));
                extraArgs.putBoolean("welvemex.intent.extra.DATE", getIntent().getBooleanExtra("welvemex.intent.extra.DATE", false));

                extraArgs.putBoolean("welvemex.intent.extra.is_admin", true);
                if (!TextUtils.isEmpty(fromActivity)) {
                    if (fromActivity.equalsIgnoreCase("AdminTeacherNotice"))
                        extraArgs.putBoolean("extra_activity_from", true);
                    extraArgs.putString("welvemex.intent.extra.TEACHER_ID", getIntent().getExtras().getString("welvemex.intent.extra.TEACHER_ID"));
                    extraArgs.putString("welvemex.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("welvemex.intent.extra.USer_TEACHER_ID"));
                }
                fragment.setArguments(extraArgs);
            }
        } else {
            // Position 0 is Create and 1 is Previous, in the order the tabs were added in
            // onCreate.
            switch (pos) {
                case 0:
                    fragment = new NewNoticeFragment();
                    if (getIntent().getExtras() != null) {

                        if (getIntent().getExtras().containsKey("welvemex.intent.extra.TEACHER_CLASS_ID"))
                            extraArgs.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.TEACHER_CLASS_ID", -1));

                        extraArgs.putBoolean("welvemex.intent.extra.DATE", getIntent().getBooleanExtra("welvemex.intent.extra.DATE", false));
                        if (getIntent().getExtras().containsKey("welvemex.intent.extra.CLASS_ID"))
                            extraArgs.putInt("welvemex.intent.extra.CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.CLASS_ID", -1));
                        if (getIntent().getExtras().containsKey("welvemex.intent.extra.SUBID"))
                            extraArgs.putString("welvemex.intent.extra.SUBID", getIntent().getExtras().getString("welvemex.intent.extra.SUBID"));

                        if (getIntent().getExtras().containsKey(AppUtils.IS_ADMIN))
                            extraArgs.putBoolean(AppUtils.IS_ADMIN, getIntent().getBooleanExtra(AppUtils.IS_ADMIN, false));
                        fragment.setArguments(extraArgs);
                    }

                    break;
                case 1:
                    fragment = new PreviousNoticeFragment();
                    if (getIntent().getExtras() != null) {

                        if (getIntent().getExtras().containsKey("welvemex.intent.extra.TEACHER_CLASS_ID"))
                            extraArgs.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.TEACHER_CLASS_ID", -1));

                        extraArgs.putBoolean("welvemex.intent.extra.DATE", getIntent().getBooleanExtra("welvemex.intent.extra.DATE", false));
                        // This Previous fragment gets APPROVAL_STATUS but no CLASS_NAME, is_admin
                        // or teacher IDs, unlike the single-tab Previous fragment.
                        extraArgs.putBoolean("welvemex.intent.extra.APPROVAL_STATUS", true);
                        fragment.setArguments(extraArgs);
                    }

                    break;
                default:
                    // An unknown position returns without replacing, so the current fragment
                    // stays.
                    return;
            }

        }
        replaceFragment(fragment);
    }

    /**
     * fragment.setArguments is called here with the field extraArgs, so callers must have filled that field
     * for this fragment before calling.
     */
    public void replaceFragment(Fragment fragment) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.pagerNew, fragment);
        // Arguments are set before commit so the fragment has them when it is created.
        fragment.setArguments(extraArgs);
        // fragment open transition
        transaction.setTransition(4097);
        // The replace is queued and runs later on the main thread, not inside this call.
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Stays false unless some BaseFragment reports it handled the press.
        boolean b = false;
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment f : fragmentList) {
            if (f instanceof BaseFragment) {
                // Each BaseFragment is asked in list order; the first that returns true stops the
                // loop, and the activity's own back handling then does not run.
                b = ((BaseFragment) f).onBackPressed();
                if (b) {
                    break;
                }
            }
        }
        if (!b){
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow goes through onBackPressed, so fragments can intercept it just like the
        // back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds only when an adapter already exists and ViewDetailsActivity.refreshNeeded is
        // set; clearing the static flag afterwards makes this happen once per request.
        if (pagerAdapter != null && ViewDetailsActivity.refreshNeeded) {
            // Refresh fragments
            pagerAdapter = new NoticeTabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(pagerAdapter);
            // Position 1 is the Previous tab in the two-tab layout.
            viewPager.setCurrentItem(1);
            ViewDetailsActivity.refreshNeeded = false;
        }
    }

    // Adapter for the view pager
    public class NoticeTabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Number of pages, taken from the tab count at construction; it is not updated if tabs
         * change later.
         */
        int tabCount;

        public NoticeTabPagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.tabCount = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // A local bundle for each page, so pages never share or overwrite one another's
            // arguments, unlike extraArgs.
            Bundle bundle = new Bundle();

            // Same role test as in onCreate; in the single-tab case every position yields
            // PreviousNoticeFragment.
            if (SessionUtils.getUserRole(NoticeTabActivity.this) == 1 && !getIntent().getExtras().containsKey("welvemex.intent.extra.IS_TEACHER_DASHBORAD")) {
                fragment = new PreviousNoticeFragment();
                if (getIntent().getExtras() != null) {

                    if (getIntent().getExtras().containsKey("welvemex.intent.extra.TEACHER_CLASS_ID"))
                        bundle.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.TEACHER_CLASS_ID", -1));

                    bundle.putBoolean("welvemex.intent.extra.DATE", getIntent().getBooleanExtra("welvemex.intent.extra.DATE", false));
                    if (getIntent().getExtras().containsKey("welvemex.intent.extra.CLASS_ID"))
                        bundle.putInt("welvemex.intent.extra.CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.CLASS_ID", -1));

                    bundle.putString("welvemex.intent.extra.CLASS_NAME", getIntent().getExtras().getString("welvemex.intent.extra.CLASS_NAME"));
                    bundle.putBoolean("welvemex.intent.extra.DATE", getIntent().getBooleanExtra("welvemex.intent.extra.DATE", false));

                    bundle.putBoolean("welvemex.intent.extra.is_admin", true);
                    if (!TextUtils.isEmpty(fromActivity)) {
                        if (fromActivity.equalsIgnoreCase("AdminTeacherNotice"))
                            bundle.putBoolean("extra_activity_from", true);
                        bundle.putString("welvemex.intent.extra.TEACHER_ID", getIntent().getExtras().getString("welvemex.intent.extra.TEACHER_ID"));
                        bundle.putString("welvemex.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("welvemex.intent.extra.USer_TEACHER_ID"));
                    }


                    fragment.setArguments(bundle);
                }
            } else {
                switch (position) {
                    case 0:
                        fragment = new NewNoticeFragment();

                        if (getIntent().getExtras() != null) {

                            if (getIntent().getExtras().containsKey("welvemex.intent.extra.TEACHER_CLASS_ID"))
                                bundle.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.TEACHER_CLASS_ID", -1));

                            bundle.putBoolean("welvemex.intent.extra.DATE", getIntent().getBooleanExtra("welvemex.intent.extra.DATE", false));
                            if (getIntent().getExtras().containsKey("welvemex.intent.extra.CLASS_ID"))
                                bundle.putInt("welvemex.intent.extra.CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.CLASS_ID", -1));
                            if (getIntent().getExtras().containsKey("welvemex.intent.extra.SUBID"))
                                bundle.putString("welvemex.intent.extra.SUBID", getIntent().getExtras().getString("welvemex.intent.extra.SUBID"));

                            if (getIntent().getExtras().containsKey(AppUtils.IS_ADMIN))
                                bundle.putBoolean(AppUtils.IS_ADMIN, getIntent().getBooleanExtra(AppUtils.IS_ADMIN, false));

                            fragment.setArguments(bundle);
                        }
                        break;
                    case 1:
                        fragment = new PreviousNoticeFragment();
                        if (getIntent().getExtras() != null) {

                            if (getIntent().getExtras().containsKey("welvemex.intent.extra.TEACHER_CLASS_ID"))
                                bundle.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("welvemex.intent.extra.TEACHER_CLASS_ID", -1));

                            bundle.putBoolean("welvemex.intent.extra.DATE", getIntent().getBooleanExtra("welvemex.intent.extra.DATE", false));
                            bundle.putBoolean("welvemex.intent.extra.APPROVAL_STATUS", true);
                            fragment.setArguments(bundle);
                        }

                        break;
                    default:
                        // Only positions 0 and 1 have pages in the two-tab layout; any other
                        // position yields null.
                        return null;
                }
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // For the two-tab layout this is 2, matching the positions getItem handles.
            return tabCount;
        }
    }

}
