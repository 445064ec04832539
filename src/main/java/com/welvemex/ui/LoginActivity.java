package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.api.ApiClient;
import com.welvemex.base.BaseActivity;
import com.welvemex.db.PreferenceStore;
import com.welvemex.utils.SessionUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
        edtServer.setText(R.string.server_address);
        findViewById(R.id.btnLogin).setOnClickListener(v -> login());
    }

    private boolean isEmpty(EditText field) {
        if (field.getText().toString().trim().isEmpty()) {
            field.setError(getString(R.string.field_required));
            field.requestFocus();
            return true;
        }
        return false;
    }

    private void login() {
        if (isEmpty(edtServer) || isEmpty(edtUserName) || isEmpty(edtPassword)) {
            return;
        }
        SessionUtils.setBaseUrl(this, edtServer.getText().toString().trim());
        JsonObject body = new JsonObject();
        body.addProperty("UserName", edtUserName.getText().toString().trim());
        body.addProperty("Password", edtPassword.getText().toString());
        ApiClient.getInstance(this).getService().login(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject answer = response.body();
                if (!response.isSuccessful() || answer == null) {
                    Toast.makeText(LoginActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                } else if (answer.get("Status").getAsString().equals("Success")) {
                    JsonObject user = answer.getAsJsonObject("User");
                    SessionUtils.saveUser(LoginActivity.this, answer.get("Token").getAsString(), user);
                    new PreferenceStore().putBoolean(LoginActivity.this, "IsEasyFee",
                            user.has("IsEasyFee") && user.get("IsEasyFee").getAsBoolean());
                    startActivity(new Intent(LoginActivity.this, DashboardActivity.class));
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, answer.get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(LoginActivity.this, R.string.not_responding, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
