/*
 * Checks three password fields in order and, when all pass, posts the old and new passwords with
 * changePassword, toasts the server's Message and closes on the answer. ButterKnife injects the
 * fields and routes the button's click to onClick through the binding made in onCreate.
 */
package com.welvemex.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.ServerCall;


/**
 * The change-password form: the old password and the new one twice. An empty field or a
 * confirmation that differs is refused on the field; the server refuses a wrong old password.
 * Once the server has stored the new one, the form closes.
 */
public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.edtOldPwd)
    EditText mEdtOldPwd;

    @BindView(R.id.edtNewPwd)
    EditText mEdtNewPwd;

    @BindView(R.id.edtConfirmPwd)
    EditText mEdtConfirmPwd;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until this call the @BindView fields are null, so the toolbar below can only be set
        // after it.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(AppUtils.formatTitle("Change Password"));
    }

    @OnClick(R.id.btnChangePwd)
    void onClick(View view) {
        // Checks stop at the first failure, so only one field shows an error at a time. The old
        // password counts as empty only when it has no characters, while the new one is trimmed
        // first, so "  " passes as an old password but is refused as a new one.
        if (TextUtils.isEmpty(mEdtOldPwd.getText())) {
            refuse(mEdtOldPwd, R.string.enter_old_password);
        } else if (TextUtils.isEmpty(mEdtNewPwd.getText().toString().trim())) {
            refuse(mEdtNewPwd, R.string.enter_new_password);
        } else if (!mEdtNewPwd.getText().toString().equals(mEdtConfirmPwd.getText().toString())) {
            refuse(mEdtConfirmPwd, R.string.passwords_differ);
        } else {
            changePassword();
        }
    }

    private void changePassword() {
        JsonObject body = new JsonObject();
        body.addProperty("OldPassword", mEdtOldPwd.getText().toString());
        // Both passwords are sent exactly as typed, spaces included.
        body.addProperty("NewPassword", mEdtNewPwd.getText().toString());
        ServerCall.send(this, ServerCall.api(this).changePassword(AppUtils.getToken(this), body), answer -> {
            Toast.makeText(this, answer.get("Message").getAsString(), Toast.LENGTH_SHORT).show();
            finish();
        });
    }

    /**
     * Sets the error and moves focus to the field, so the user lands on the one to correct.
     */
    private void refuse(EditText field, int message) {
        field.setError(getString(message));
        field.requestFocus();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
