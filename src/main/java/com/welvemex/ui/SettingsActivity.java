/*
 * The settings menu. ButterKnife binds two rows and routes seven row clicks to one handler, which
 * either opens a screen directly or starts one built by a helper. warningCards builds a
 * FragmentHolderActivity intent for the W card fragment, with extras chosen by the session's user
 * type. openPage starts SettingsPageActivity with a page key and a title taken from string
 * resources.
 */
package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvemex.Fragment.PreviousWarningCardFragment;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.SessionUtils;

/**
 * The settings list. Each row opens what its name names: the warning cards of the user (the
 * parent's child, the teacher, or all for the admin), the dashboard images, the password form and
 * the school's pages.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; these fields are null before that call.
     */
    @BindView(R.id.txtWarningCard)
    TextView mTxtWcard;

    @BindView(R.id.txtManageDashboardImages)
    TextView mTxtManageDashboardImages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler below to this activity's views.
        ButterKnife.bind(this);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(AppUtils.formatTitle("Settings"));
    }

    /**
     * Every id listed here must exist in the layout, since the binding fails on a missing one.
     * Each id also needs a case in the switch, or its click does nothing.
     */
    @OnClick({R.id.txtWarningCard, R.id.txtManageDashboardImages, R.id.txtChangePwd, R.id.txtAboutUs,
            R.id.txtReport, R.id.txtReport_1, R.id.txtTermsTest})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtWarningCard:
                startActivity(warningCards());
                break;
            case R.id.txtManageDashboardImages:
                startActivity(new Intent(this, DashboardImagesActivity.class));
                break;
            case R.id.txtChangePwd:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.txtAboutUs:
                openPage("AboutUs", R.string.about_us);
                break;
            case R.id.txtReport:
                openPage("Report", R.string.annual_report);
                break;
            case R.id.txtReport_1:
                openPage("Report_1", R.string.public_disclosure);
                break;
            case R.id.txtTermsTest:
                openPage("Terms", R.string.terms);
                break;
            default:
                break;
        }
    }

    /** The warning cards as NotificationActivity and NotificationDetailActivity open them for each user type. */
    private Intent warningCards() {
        Intent intent = new Intent(this, FragmentHolderActivity.class)
                .putExtra("welvemex.intent.extra.frag_tag", PreviousWarningCardFragment.TAG)
                .putExtra("welvemex.intent.extra.card_type", "W");
        // User type 2 sends the session's student id with CALL_FROM Student, and type 3 sends the
        // teacher id with Teacher. Any other type sends no id, only Dashboard, e.g. type 1 falls
        // to default.
        switch (SessionUtils.getUserType(this)) {
            case 2:
                return intent.putExtra("welvemex.intent.extra.STUDENT_ID", SessionUtils.getStudentId(this))
                        .putExtra("welvemex.intent.extra.CALL_FROM", "Student");
            case 3:
                return intent.putExtra("welvemex.intent.extra.TEACHER_ID", SessionUtils.getTeacherId(this))
                        .putExtra("welvemex.intent.extra.CALL_FROM", "Teacher");
            default:
                return intent.putExtra("welvemex.intent.extra.CALL_FROM", "Dashboard");
        }
    }

    /**
     * page is the key that SettingsPageActivity posts as Page. title is a string resource resolved
     * here, so the page screen receives text, not a resource id.
     */
    private void openPage(String page, int title) {
        startActivity(new Intent(this, SettingsPageActivity.class)
                .putExtra(SettingsPageActivity.EXTRA_PAGE, page)
                .putExtra(AppUtils.EXTRA_TITLE, getString(title)));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
