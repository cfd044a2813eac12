/*
 * Requests a password reset link for an email address. A button tap runs validateField, which
 * rejects an empty or malformed address with a toast and otherwise calls forgotPwdApi. That method
 * posts the email as JSON, without any Authorization header, and parses the reply into UpdatePwd
 * with Gson. Status "success" shows a confirmation and replaces this screen with LoginActivity.
 * Other statuses, parse failures and network errors show a toast and leave the user here.
 */
package com.renvoTro.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.renvoTro.R;
import com.renvoTro.modal.UpdatePwd;
import com.renvoTro.util.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {
    EditText edtEmail;
    Button btnSend;
    ProgressBar pBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        edtEmail=findViewById(R.id.edtEmail);
        btnSend=findViewById(R.id.btnSend);
        pBar=findViewById(R.id.pBar);
        // The spinner is tinted with the accent colour, where the other screens use the primary
        // colour.
        pBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateField();
            }
        });
    }
    private void validateField() {
        // Empty input is reported with both a toast and a field error; a malformed address gets
        // only a toast.
        if (edtEmail.getText().toString().length() == 0) {
            Toast.makeText(getApplicationContext(), R.string.pls_enter_email_id, Toast.LENGTH_SHORT).show();
            edtEmail.setError(getString(R.string.pls_enter_email_id));

        } else if (!Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString()).matches()) {
            Toast.makeText(getApplicationContext(), R.string.invalid_email, Toast.LENGTH_SHORT).show();

        } else {
            forgotPwdApi();
        }
    }

    private void forgotPwdApi() {
        pBar.setVisibility(View.VISIBLE);

        Map<String, String> params = new HashMap<String, String>();
        // The address is sent exactly as typed, since validation did not trim or lower-case it.
        params.put("email", edtEmail.getText().toString());
        Log.e("TAG", "Param: " + params);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://mobileapp.app-host.example/api/v1/password/create", new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("forgot_response", response.toString());
                        Gson gson = new Gson();
                        try {
                            UpdatePwd updatePwd = gson.fromJson(response.toString(), UpdatePwd.class);
                            // A missing status makes the equals call below throw, which the catch
                            // turns into the some_error_occured toast.
                            String status = updatePwd.getStatus();

                            if (status.equals("success")) {
                                Toast.makeText(getApplicationContext(), R.string.reset_link_sent_to_your_id, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();

                            }else {
                                Toast.makeText(getApplicationContext(), R.string.unable_to_sent_reset_link, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            pBar.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                            e.printStackTrace();

                        }
                        // Runs after every path through the try, including a successful finish(),
                        // so the bar is always hidden once a reply arrives.
                        pBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                pBar.setVisibility(View.GONE);
            }
        });
        // Same 100-second initial timeout, with Volley's default retry count and backoff, as the
        // password change request.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");

    }
}
