package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.SessionUtils;

/**
 * The settings list. Each row opens its screen; warning cards and dashboard images are shown to
 * the admin only.
 */
public class SettingsActivity extends BaseActivity {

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
        ButterKnife.bind(this);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(AppUtils.formatTitle("Settings"));

        if (SessionUtils.getUserType(this) != 1) {
            mTxtWcard.setVisibility(View.GONE);
            mTxtManageDashboardImages.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.txtWarningCard, R.id.txtManageDashboardImages, R.id.txtChangePwd, R.id.txtAboutUs,
            R.id.txtReport, R.id.txtReport_1, R.id.txtTermsTest})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtChangePwd:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            default:
                // The other rows get their screens in a later step.
                Toast.makeText(this, R.string.g3b_coming_soon, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
