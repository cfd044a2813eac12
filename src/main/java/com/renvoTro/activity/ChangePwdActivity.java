/*
 * Lets a signed-in user set a new password. A button tap runs validateField, which either shows a
 * toast for the first failed check or calls changePwdApi. That method posts the new password as
 * JSON with a bearer token read from shared preferences in onCreate. Its Volley callbacks parse
 * the reply with Gson into UpdatePwd. A "success" status clears both fields and moves to
 * MainActivity; any other status, a parse failure or a network error shows a toast and hides the
 * progress bar that the request showed.
 */
package com.renvoTro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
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

public class ChangePwdActivity extends AppCompatActivity {
    EditText edtNewPwd,edtConfirmPwd;
    Button btnSubmit;
    ImageView ivBack,ivLogout;
    ProgressBar pBar;
    String api_token;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        edtNewPwd=findViewById(R.id.edtNewPwd);
        edtConfirmPwd=findViewById(R.id.edtConfirmPwd);
        btnSubmit=findViewById(R.id.btnSubmit);
        pBar=findViewById(R.id.pBar);

        SharedPreferences pref = getApplicationContext().getSharedPreferences("music", MODE_PRIVATE);
        // Null when no token was stored under this key; getHeaders then concatenates it as it
        // stands, giving "Bearer null".
        api_token=pref.getString("api_token",null);
        // Tints the spinner drawable with the primary colour; SRC_IN keeps the drawable's shape
        // and replaces its colour.
        pBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateField();
            }
        });
    }

    /**
     * Checks run in order and only the first failure is reported: new "abc" with confirm "" shows
     * reenter_pwd, and no request is sent.
     */
    private void validateField() {
        if (edtNewPwd.getText().toString().length() == 0) {
            Toast.makeText(getApplicationContext(), R.string.pls_enter_the_new_pwd, Toast.LENGTH_SHORT).show();
            edtNewPwd.setError(getString(R.string.pls_enter_the_new_pwd));

        } else if (edtConfirmPwd.getText().toString().length() == 0) {
            Toast.makeText(getApplicationContext(), R.string.reenter_pwd, Toast.LENGTH_SHORT).show();
            edtConfirmPwd.setError(getString(R.string.reenter_pwd));

        } else if (!edtNewPwd.getText().toString().equals(edtConfirmPwd.getText().toString())) {
            Toast.makeText(getApplicationContext(), R.string.password_not_match, Toast.LENGTH_SHORT).show();
        } else {
            changePwdApi();
        }
    }

    private void changePwdApi() {
        // Shown before the request is queued; every callback path below hides it again.
        pBar.setVisibility(View.VISIBLE);

        Map<String, String> params = new HashMap<String, String>();
        params.put("password", edtNewPwd.getText().toString());
        // Only the parameter names are logged, never the password itself
        Log.e("TAG", "Param: " + params.keySet());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://mobileapp.app-host.example/api/v1/password/update", new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("change_response", response.toString());
                        Gson gson = new Gson();
                        try {
                            // A null status, or a body Gson cannot map, throws here or at the
                            // equals check below and lands in the catch, which reports
                            // some_error_occured.
                            UpdatePwd updatePwd = gson.fromJson(response.toString(), UpdatePwd.class);
                            String status = updatePwd.getStatus();

                            if (status.equals("success")) {
                                Toast.makeText(getApplicationContext(), R.string.password_change, Toast.LENGTH_SHORT).show();
                                edtNewPwd.setText("");
                                edtConfirmPwd.setText("");
                                Intent intent = new Intent(ChangePwdActivity.this, MainActivity.class);
                                startActivity(intent);
                                // finish() removes this screen from the back stack, so Back from
                                // MainActivity does not return here.
                                finish();

                            }else {
                                pBar.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), R.string.unable_to_change_password, Toast.LENGTH_SHORT).show();

                            }

                        } catch (Exception e) {
                            pBar.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                            e.printStackTrace();

                        }
                        // Runs after either branch or the catch, so the bar is hidden whatever the
                        // outcome.
                        pBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                pBar.setVisibility(View.GONE);
            }
        }) {
            // Overrides Volley's headers to send the JSON content type and the bearer token with
            // this request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + api_token);
                return headers;
            }
        };
        // Initial timeout of 100000 ms, i.e. 100 seconds, with Volley's default retry count and
        // backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued under the tag json_obj_req through the app-wide AppController; Volley delivers
        // both listeners on the main thread, which is why they can touch views directly.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }
}
