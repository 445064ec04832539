/*
 * Signs a user in. login checks that server, user name and password are filled, saves the server
 * address as the base URL, and posts the credentials. On success it stores the token and user in
 * the session, records IsEasyFee, and replaces itself with the dashboard.
 */
package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.db.PreferenceStore;
import com.welvemex.utils.ServerCall;
import com.welvemex.utils.SessionUtils;


/** The start: signs in on the school's server, then opens the dashboard. */
public class LoginActivity extends BaseActivity {
    private EditText edtServer;
    private EditText edtUserName;
    private EditText edtPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edtServer = findViewById(R.id.edtServer);
        edtUserName = findViewById(R.id.edtUserName);
        edtPassword = findViewById(R.id.edtPassword);
        // The server field starts with the default address from resources and can be edited.
        edtServer.setText(R.string.server_address);
        findViewById(R.id.btnLogin).setOnClickListener(v -> login());
    }

    private boolean isEmpty(EditText field) {
        // A field holding only whitespace counts as empty. The empty field gets the error text and
        // takes focus.
        if (field.getText().toString().trim().isEmpty()) {
            field.setError(getString(R.string.field_required));
            field.requestFocus();
            return true;
        }
        return false;
    }

    private void login() {
        // || stops at the first empty field, so only one error shows per tap.
        if (isEmpty(edtServer) || isEmpty(edtUserName) || isEmpty(edtPassword)) {
            return;
        }
        // Stored before the request is sent, so the address stays saved even when sign-in then
        // fails.
        SessionUtils.setBaseUrl(this, edtServer.getText().toString().trim());
        JsonObject body = new JsonObject();
        body.addProperty("UserName", edtUserName.getText().toString().trim());
        // Unlike the other fields, the password is not trimmed, so spaces at its ends are kept.
        body.addProperty("Password", edtPassword.getText().toString());
        ServerCall.send(this, ServerCall.api(this).login(body), answer -> {
            JsonObject user = answer.getAsJsonObject("User");
            SessionUtils.saveUser(this, answer.get("Token").getAsString(), user);
            // A user object without IsEasyFee stores false.
            new PreferenceStore().putBoolean(this, "IsEasyFee", user.has("IsEasyFee") && user.get("IsEasyFee").getAsBoolean());
            startActivity(new Intent(this, DashboardActivity.class));
            // finish removes the login screen, so Back from the dashboard does not return to it.
            finish();
        });
    }
}
