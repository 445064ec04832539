/*
 * Shows one screen inside R.id.contentFrame, chosen by the intent extra
 * welvemex.intent.extra.frag_tag, and sets the toolbar title and that fragment's arguments from
 * the other extras. onCreate compares the tag, ignoring case, against a fixed set of fragment
 * tags. Most branches reuse a fragment the manager already holds under that tag or else create
 * one, then build its arguments from either a chosen subset of the extras or the whole extras
 * bundle. Each branch then replaces the frame's content with no transition animation. Back
 * presses, including the toolbar's up arrow, are first offered to the hosted BaseFragment
 * instances before the default handling runs.
 */
package com.welvemex.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.welvemex.Fragment.AdminContactFragment;
import com.welvemex.Fragment.AllTeacherTimeTableFragment;
import com.welvemex.Fragment.ApprovedWorkFragment;
import com.welvemex.Fragment.AttendanceReportFragment;
import com.welvemex.Fragment.CreateDiaryFragment;
import com.welvemex.Fragment.NewHomeworkFragment;
import com.welvemex.Fragment.NewNoticeFragment;
import com.welvemex.Fragment.NewNoticeFragmentCoordinator;
import com.welvemex.Fragment.NewWarningCardFragment;
import com.welvemex.Fragment.PreviousHomeworkFragment;
import com.welvemex.Fragment.PreviousNoticeFragment;
import com.welvemex.Fragment.PreviousWarningCardFragment;
import com.welvemex.Fragment.StudentAttendanceCalendarFargment;
import com.welvemex.Fragment.StudentLeaveSummaryFragment;
import com.welvemex.Fragment.StudentListFragment;
import com.welvemex.Fragment.TeacherLeaveSummaryFragment;
import com.welvemex.R;
import com.welvemex.utils.AppUtils;

import com.welvemex.base.BaseActivity;
import com.welvemex.base.BaseFragment;

public class FragmentHolderActivity extends BaseActivity {

    /**
     * The layout must hold the R.id.contentFrame container, because every branch of onCreate
     * replaces the content of that id.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_holder;
    }

    @Override
    public void onBackPressed() {
        // The first fragment that handles the back press consumes it.
        boolean isFragmentInBackStackHandled = false;
        // Fragments are asked in the order the manager lists them, and any fragment that does not
        // extend BaseFragment is skipped without being asked.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                isFragmentInBackStackHandled = ((BaseFragment) fragment).onBackPressed();
                if (isFragmentInBackStackHandled)
                    break;
            }
        }
        // The default handling, which pops the fragment back stack or finishes the activity, runs
        // only when no BaseFragment returned true.
        if (!isFragmentInBackStackHandled) {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // With the up arrow shown, a tap on it reaches onOptionsItemSelected, which routes it
        // through onBackPressed.
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        FragmentTransaction transaction;
        // This is the shared argument bundle. Several branches replace it with a fresh one, and
        // others pass the intent's whole extras instead.
        Bundle bundle = new Bundle();
        Fragment fragment;
        FragmentManager fragmentManager;
        // Without extras nothing is added, so contentFrame stays empty under the toolbar.
        if (getIntent().getExtras() != null) {
            // The tag is matched against each branch ignoring case, but the findFragmentByTag
            // lookups use it exactly as the caller sent it. PARENT_ID is read here for every tag
            // but is passed on only by the notice-history branch.
            String fragType = getIntent().getExtras().getString("welvemex.intent.extra.frag_tag");
            String parentId = getIntent().getExtras().getString("welvemex.intent.extra.PARENT_ID");
            fragmentManager = getSupportFragmentManager();

            if (fragType.equalsIgnoreCase("AttendanceReport")) {
                // The lookup by tag lets a fragment that the manager already holds, such as one
                // restored after the activity was recreated, be reused instead of adding a second
                // instance.
                fragment = fragmentManager.findFragmentByTag(fragType);
                if (fragment == null) {
                    fragment = new AttendanceReportFragment();
                }

                // The caller's name extra goes after a fixed prefix in the title. When the extra
                // is absent, the formatted plain word is used instead.
                if (getIntent().getExtras().containsKey("welvemex.intent.extra.name")) {
                    getSupportActionBar().setTitle("Attendance - " + getIntent().getExtras().getString("welvemex.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Attendance"));
                }

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, "AttendanceReport");
                // Bundle.getInt returns 0 for a missing key, so a caller that sends no STUDENT_ID
                // hands the fragment student id 0. The extra_activity_from string is passed
                // through unchanged and is null when it is absent.
                bundle.putInt("welvemex.intent.extra.STUDENT_ID", getIntent().getExtras().getInt("welvemex.intent.extra.STUDENT_ID"));
                bundle.putString("extra_activity_from", getIntent().getExtras().getString("extra_activity_from"));
                fragment.setArguments(bundle);

            } else if (fragType.equalsIgnoreCase(PreviousHomeworkFragment.TAG)) {
                fragment = fragmentManager.findFragmentByTag(fragType);
                if (fragment == null) {
                    fragment = new PreviousHomeworkFragment();
                }

                if (getIntent().getExtras().containsKey("welvemex.intent.extra.name")) {
                    getSupportActionBar().setTitle("Homework - " + getIntent().getExtras().getString("welvemex.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Homework"));
                }

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, PreviousHomeworkFragment.TAG);
                bundle.putInt("welvemex.intent.extra.STUDENT_ID", getIntent().getExtras().getInt("welvemex.intent.extra.STUDENT_ID"));
                bundle.putString("extra_activity_from", getIntent().getExtras().getString("extra_activity_from"));
                fragment.setArguments(bundle);
            } else if (fragType.equalsIgnoreCase("PreviousNoticeFragment")) {
                fragment = fragmentManager.findFragmentByTag(fragType);
                // A fresh bundle makes PARENT_ID the only argument this fragment receives.
                bundle = new Bundle();
                if (fragment == null) {
                    fragment = new PreviousNoticeFragment();
                }

                if (getIntent().getExtras().containsKey("welvemex.intent.extra.name")) {
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString("welvemex.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Notice"));
                }

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, "PreviousNoticeFragment");
                bundle.putString("welvemex.intent.extra.PARENT_ID", parentId);
                fragment.setArguments(bundle);

                // This branch and the next two commit and return on their own instead of reaching
                // the shared commit at the end. The effect is the same.
                transaction.setTransition(0);
                transaction.commit();
                return;

            } else if (fragType.equalsIgnoreCase(AllTeacherTimeTableFragment.TAG)) {
                fragment = fragmentManager.findFragmentByTag(fragType);
                bundle = new Bundle();
                if (fragment == null) {
                    fragment = new AllTeacherTimeTableFragment();
                }
                // The timetable title is fixed, and no name extra is read.
                getSupportActionBar().setTitle(AppUtils.formatTitle("Timetable"));
                // CLASS_ID arrives here as a string, while the notice branches read it as an int.
                // Integer.parseInt turns "12" into 12 and throws NumberFormatException when the
                // value is null or not numeric. USER_TYPE is always "parent" for this screen.
                bundle.putInt("welvemex.intent.extra.CLASS_ID", Integer.parseInt(getIntent().getExtras().getString("welvemex.intent.extra.CLASS_ID")));
                bundle.putString("welvemex.intent.extra.USER_TYPE", "parent");
                fragment.setArguments(bundle);

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, AllTeacherTimeTableFragment.TAG);
                transaction.setTransition(0);
                transaction.commit();
                return;
            } else if (fragType.equalsIgnoreCase(NewNoticeFragment.TAG)) {
                fragment = fragmentManager.findFragmentByTag(fragType);
                bundle = new Bundle();
                if (fragment == null) {
                    fragment = new NewNoticeFragment();
                }

                // For example, a CLASS_NAME of "7B" gives the title "Notice - 7B". Without the
                // extra, the title is the formatted plural "Notices".
                if (getIntent().getExtras().containsKey("welvemex.intent.extra.CLASS_NAME")) {
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString("welvemex.intent.extra.CLASS_NAME"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Notices"));
                }

                // The class ids are copied as ints and become 0 when missing. The DATE flag is
                // always true from this branch.
                bundle.putInt("welvemex.intent.extra.CLASS_ID", getIntent().getExtras().getInt("welvemex.intent.extra.CLASS_ID"));
                bundle.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", getIntent().getExtras().getInt("welvemex.intent.extra.TEACHER_CLASS_ID"));
                bundle.putBoolean("welvemex.intent.extra.DATE", true);
                // is_admin and TEACHER_ID are copied only when the caller sent them, so the
                // fragment sees these keys only in that case.
                if (getIntent().getExtras().containsKey("welvemex.intent.extra.is_admin"))
                    bundle.putBoolean("welvemex.intent.extra.is_admin", getIntent().getExtras().getBoolean("welvemex.intent.extra.is_admin"));
                if (getIntent().getExtras().containsKey("welvemex.intent.extra.TEACHER_ID"))
                    bundle.putString("welvemex.intent.extra.TEACHER_ID", getIntent().getExtras().getString("welvemex.intent.extra.TEACHER_ID"));

                // Arguments are attached before the transaction is built and committed.
                fragment.setArguments(bundle);

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, NewNoticeFragment.TAG);

                transaction.setTransition(0);
                transaction.commit();
                return;
            } else if (fragType.equalsIgnoreCase("CreateDiaryFragment")) {
                fragment = fragmentManager.findFragmentByTag(fragType);
                if (fragment == null) {
                    fragment = new CreateDiaryFragment();
                }

                // The title always appends CLASS_NAME. The fragment then gets the caller's whole
                // extras, frag_tag included.
                getSupportActionBar().setTitle("Planner - " + getIntent().getExtras().getString("welvemex.intent.extra.CLASS_NAME"));
                fragment.setArguments(getIntent().getExtras());

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, "CreateDiaryFragment");
            } else if (fragType.equalsIgnoreCase("AdminNoteFragment")) {
                // The AdminNoteFragment tag maps to AdminContactFragment. No arguments are set
                // here, so a new instance starts with none, while a reused one keeps whatever it
                // already had.
                fragment = fragmentManager.findFragmentByTag(fragType);
                if (fragment == null) {
                    fragment = new AdminContactFragment();
                }

                getSupportActionBar().setTitle("Admin Note");

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, "AdminNoteFragment");
            } else if (fragType.equalsIgnoreCase("StudentLeaveFragment")) {
                // The leave screens get the title and the caller's whole extras bundle.
                fragment = fragmentManager.findFragmentByTag(fragType);
                if (fragment == null) {
                    fragment = new StudentLeaveSummaryFragment();
                }

                getSupportActionBar().setTitle("Student Leaves");
                fragment.setArguments(getIntent().getExtras());

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, "StudentLeaveFragment");
            } else if (fragType.equalsIgnoreCase("TeacherLeaveFragment")) {
                // The teacher leave screen follows the same pattern as the student branch above,
                // with its own tag and title.
                fragment = fragmentManager.findFragmentByTag(fragType);
                if (fragment == null) {
                    fragment = new TeacherLeaveSummaryFragment();
                }

                getSupportActionBar().setTitle("Teacher Leaves");
                fragment.setArguments(getIntent().getExtras());

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, "TeacherLeaveFragment");
            } else if (fragType.equalsIgnoreCase(NewHomeworkFragment.TAG)) {
                fragment = fragmentManager.findFragmentByTag(fragType);
                bundle = new Bundle();
                if (fragment == null) {
                    fragment = new NewHomeworkFragment();
                }

                // There is no else branch here. Without CLASS_NAME this branch sets no title, so
                // the action bar keeps what it already showed.
                if (getIntent().getExtras().containsKey("welvemex.intent.extra.CLASS_NAME")) {
                    getSupportActionBar().setTitle("Work" + " - " + getIntent().getExtras().getString("welvemex.intent.extra.CLASS_NAME"));
                }

                // Only TEACHER_CLASS_ID and the DATE flag reach the homework fragment. Unlike the
                // notice branches, no CLASS_ID is passed.
                bundle.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", getIntent().getExtras().getInt("welvemex.intent.extra.TEACHER_CLASS_ID"));
                bundle.putBoolean("welvemex.intent.extra.DATE", true);

                fragment.setArguments(bundle);

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, NewHomeworkFragment.TAG);
            } else if (fragType.equalsIgnoreCase(NewNoticeFragmentCoordinator.TAG)) {
                fragment = fragmentManager.findFragmentByTag(fragType);
                bundle = new Bundle();
                if (fragment == null) {
                    fragment = new NewNoticeFragmentCoordinator();
                }

                if (getIntent().getExtras().containsKey("welvemex.intent.extra.CLASS_NAME")) {
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString("welvemex.intent.extra.CLASS_NAME"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Notice"));
                }

                bundle.putInt("welvemex.intent.extra.CLASS_ID", getIntent().getExtras().getInt("welvemex.intent.extra.CLASS_ID"));
                bundle.putInt("welvemex.intent.extra.TEACHER_CLASS_ID", getIntent().getExtras().getInt("welvemex.intent.extra.TEACHER_CLASS_ID"));
                bundle.putBoolean("welvemex.intent.extra.DATE", true);
                if (getIntent().getExtras().containsKey("welvemex.intent.extra.is_admin"))
                    bundle.putBoolean("welvemex.intent.extra.is_admin", getIntent().getExtras().getBoolean("welvemex.intent.extra.is_admin"));
                if (getIntent().getExtras().containsKey("welvemex.intent.extra.TEACHER_ID"))
                    bundle.putString("welvemex.intent.extra.TEACHER_ID", getIntent().getExtras().getString("welvemex.intent.extra.TEACHER_ID"));

                fragment.setArguments(bundle);

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, NewNoticeFragmentCoordinator.TAG);
            } else if (fragType.equalsIgnoreCase(PreviousWarningCardFragment.TAG)) {
                if (getIntent().getExtras() != null) {
                    // A card_type of "W", in any case, gives "Warning Cards", and any other value
                    // gives "Appreciation Cards". Without the key, the title is left unchanged.
                    if (getIntent().getExtras().containsKey("welvemex.intent.extra.card_type")) {
                        if (getIntent().getExtras().getString("welvemex.intent.extra.card_type").equalsIgnoreCase("W")) {
                            getSupportActionBar().setTitle("Warning Cards");
                        } else {
                            getSupportActionBar().setTitle("Appreciation Cards");
                        }
                    }
                }
                fragment = fragmentManager.findFragmentByTag(fragType);
                if (fragment == null) {
                    fragment = new PreviousWarningCardFragment();
                }

                fragment.setArguments(getIntent().getExtras());

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, PreviousWarningCardFragment.TAG);
            } else if (fragType.equalsIgnoreCase(StudentAttendanceCalendarFargment.TAG)) {
                // The name extra becomes the whole title, with no prefix. Without it, the title is
                // fixed text.
                if (getIntent().getExtras().containsKey("welvemex.intent.extra.name")) {
                    getSupportActionBar().setTitle(getIntent().getExtras().getString("welvemex.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle("Student Attendance");
                }
                fragment = fragmentManager.findFragmentByTag(fragType);
                if (fragment == null) {
                    fragment = new StudentAttendanceCalendarFargment();
                }

                fragment.setArguments(getIntent().getExtras());

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, StudentAttendanceCalendarFargment.TAG);
            } else if (fragType.equalsIgnoreCase(NewWarningCardFragment.TAG)) {
                // This title is fixed and does not depend on card_type, unlike the previous-cards
                // branch.
                getSupportActionBar().setTitle("Warning Cards");

                fragment = fragmentManager.findFragmentByTag(fragType);
                if (fragment == null) {
                    fragment = new NewWarningCardFragment();
                }

                fragment.setArguments(getIntent().getExtras());

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, NewWarningCardFragment.TAG);
            } else if (fragType.equalsIgnoreCase(StudentListFragment.TAG)) {
                getSupportActionBar().setTitle("Student List");

                fragment = fragmentManager.findFragmentByTag(fragType);
                if (fragment == null) {
                    fragment = new StudentListFragment();
                }

                fragment.setArguments(getIntent().getExtras());

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, StudentListFragment.TAG);
            } else if (fragType.equalsIgnoreCase(ApprovedWorkFragment.TAG)) {
                getSupportActionBar().setTitle("Work Approval");
                // This is the only branch that always builds a new instance and sets no arguments.
                fragment = new ApprovedWorkFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, ApprovedWorkFragment.TAG);
            } else {
                // An unrecognised tag returns before any transaction is made, leaving contentFrame
                // empty.
                return;
            }

            // This is the shared commit for the branches that fall through. Transition 0 is
            // FragmentTransaction.TRANSIT_NONE, so the swap is not animated.
            transaction.setTransition(0);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow gets the same handling as the system back button, so hosted
        // fragments can consume it first.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }
        // Any other menu item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
