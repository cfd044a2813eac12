/*
 * Signs a user in. The sign-up and forgot-password links open their screens, and the login button
 * runs validateFields, which calls loginApi only when every check passes. loginApi posts the email
 * and password as JSON through the shared AppController queue, and Volley calls back on the main
 * thread. On a "success" status the token and the logged-in flag are stored, MainActivity opens
 * and this screen finishes; any other status shows the server's message. The progress bar goes up
 * when the request starts and comes down after every reply or error.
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
import android.widget.TextView;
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
import com.renvoTro.modal.login;
import com.renvoTro.util.AppController;
import com.renvoTro.util.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Login form. On success the returned token is kept as "api_token" in the "music" preferences and
 * "logged_in" is set in "ah_firebase", then the main screen opens.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The views are looked up once in onCreate and stay package-private, which lets AccountsTest
     * fill the fields and click btnLogin directly.
     */
    TextView txtSignUp,txtForgotPwd;
    Button btnLogin;
    EditText edtEmail,edtPwd;
    ProgressBar pBar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        txtSignUp=findViewById(R.id.txtSignUp);
        txtForgotPwd=findViewById(R.id.txtForgotPwd);
        btnLogin=findViewById(R.id.btnLogin);
        edtEmail=findViewById(R.id.edtEmail);
        edtPwd=findViewById(R.id.edtPwd);
        pBar=findViewById(R.id.pBar);
        // Tints the spinner with colorAccent; SRC_IN keeps the drawable's shape and swaps in that
        // color.
        pBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        txtSignUp.setOnClickListener(this);
        txtForgotPwd.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txtSignUp:
                startActivity(new Intent(this,SignUpActivity.class));
                break;
            case R.id.txtForgotPwd:
                startActivity(new Intent(this,ForgotPasswordActivity.class));
                break;
            case R.id.btnLogin:
                validateFields();
                break;
        }
    }

    private void validateFields() {
        // The checks stop at the first failure, so each click shows at most one toast. An empty
        // email also marks the field with an error, while a badly formed one only shows a toast.
        if(edtEmail.getText().toString().length()==0){
            Toast.makeText(getApplicationContext(),R.string.pls_enter_the_email,Toast.LENGTH_SHORT).show();
            edtEmail.setError(getString(R.string.pls_enter_the_email));
        }
        else if(!Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString()).matches())
        {
            Toast.makeText(getApplicationContext(),R.string.invalid_email,Toast.LENGTH_SHORT).show();
        }
        else if(edtPwd.getText().toString().length()==0){
            Toast.makeText(getApplicationContext(),R.string.pls_enter_the_password,Toast.LENGTH_SHORT).show();
            edtPwd.setError(getString(R.string.pls_enter_the_password));
        }
        else {
            loginApi();
        }
    }

    private void loginApi() {
        // The bar is shown before the request is queued and hidden in both callbacks, so it stays
        // up for the whole request.
        pBar.setVisibility(View.VISIBLE);
        Map<String, String> loginParam = new HashMap<>();
        loginParam.put("email", edtEmail.getText().toString());
        loginParam.put("password", edtPwd.getText().toString());
        // Only the key names "email" and "password" are logged, never their values.
        Log.e("TAG", "loginParam: "+loginParam.keySet() );
        // The map becomes the JSON request body, with one string member for each key.
        JsonObjectRequest obreq_login = new JsonObjectRequest(Request.Method.POST, Constants.LOGIN, new JSONObject(loginParam), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("login_response", response.toString());
                try {
                    // Gson maps the reply onto login. If status is missing, getStatus returns null
                    // and equals throws, and the catch turns that into the generic error toast.
                    login l = new Gson().fromJson(response.toString(), login.class);
                    if(l.getStatus().equals("success")){
                        // commit writes synchronously, so both stored values are in place before
                        // MainActivity is started.
                        getSharedPreferences("music", MODE_PRIVATE).edit().putString("api_token", l.getAuthToken()).commit();
                        getSharedPreferences("ah_firebase", MODE_PRIVATE).edit().putBoolean("logged_in", true).commit();
                        startActivity(new Intent(LoginActivity.this,MainActivity.class));
                        // finish takes the login screen off the back stack, so Back from
                        // MainActivity does not return here.
                        finish();
                    }else{
                        Toast.makeText(getApplicationContext(),l.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                // This runs after the success branch, the failure branch and the catch alike.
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
        // The first attempt may wait up to 100000 ms; the retry count and the backoff multiplier
        // are Volley's defaults.
        obreq_login.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue is created on first use, and every request is tagged "json_obj_req".
        AppController.getInstance().addToRequestQueue(obreq_login, "json_obj_req");
    }
}
