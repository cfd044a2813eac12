/*
 * Lets a user register with name, email, phone and password. The register button runs
 * validateFields, which checks the fields in a fixed order and stops at the first failure. It
 * shows a toast, and for most failures it also puts an error on the field. When every check
 * passes, signUpApi POSTs the four values as JSON. On a success status the token from the response
 * is kept in a field, MainActivity opens and this screen finishes. Otherwise the server's message
 * or a generic error is shown. The login text opens LoginActivity.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txtLogin;
    Button btnRegister;
    EditText edtName,edtEmail,edtPwd,edtPhone;
    /**
     * Set from the sign-up response but held only in this field, so it lasts only as long as this
     * activity instance.
     */
    String api_token;
    ProgressBar pBar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        txtLogin=findViewById(R.id.txtLogin);
        btnRegister=findViewById(R.id.btnRegister);
        edtName=findViewById(R.id.edtName);
        edtEmail=findViewById(R.id.edtEmail);
        edtPwd=findViewById(R.id.edtPwd);
        edtPhone=findViewById(R.id.edtPhone);
        pBar=findViewById(R.id.pBar);
        // Tints the spinner with colorAccent; SRC_IN keeps the shape and replaces only the color.
        pBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        txtLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txtLogin:
                // LoginActivity is started without finishing this screen, so back returns to the
                // form.
                startActivity(new Intent(this,LoginActivity.class));
                break;
            case R.id.btnRegister:
                validateFields();
                break;
        }

    }

    /**
     * Values are not trimmed, so a name of only spaces counts as non-empty. Length is counted in
     * characters: a 5-character password like abc12 fails the last check, and a 6-character one
     * like abc123 passes.
     */
    private void validateFields() {
        if(edtName.getText().toString().length()==0){
            Toast.makeText(getApplicationContext(),R.string.pls_enter_the_name,Toast.LENGTH_SHORT).show();
            edtName.setError(getString(R.string.pls_enter_the_name));
        }
        else if(edtEmail.getText().toString().length()==0){
            Toast.makeText(getApplicationContext(),R.string.pls_enter_the_email,Toast.LENGTH_SHORT).show();
            edtEmail.setError(getString(R.string.pls_enter_the_email));
        }
        else if(!Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString()).matches())
        {
            Toast.makeText(getApplicationContext(),R.string.invalid_email,Toast.LENGTH_SHORT).show();
        }
        else if(edtPhone.getText().toString().length()==0){
            Toast.makeText(getApplicationContext(),R.string.pls_enter_the_phone,Toast.LENGTH_SHORT).show();
            edtPhone.setError(getString(R.string.pls_enter_the_phone));
        }
        else if(edtPwd.getText().toString().length()==0){
            Toast.makeText(getApplicationContext(),R.string.pls_enter_the_password,Toast.LENGTH_SHORT).show();
            edtPwd.setError(getString(R.string.pls_enter_the_password));
        }
        else if(edtPwd.getText().toString().length()<6){
            Toast.makeText(getApplicationContext(),R.string.pls_enter_the_password_length,Toast.LENGTH_SHORT).show();
            edtPwd.setError(getString(R.string.pls_enter_the_password_length));
        }
        else {
            signUpApi();
         }



    }

    /**
     * Builds the body from a HashMap, so key order in the JSON is not fixed; the server reads the
     * values by name.
     */
    private void signUpApi() {
        pBar.setVisibility(View.VISIBLE);
        Map<String, String> signParam = new HashMap<>();
        signParam.put("email", edtEmail.getText().toString());
        signParam.put("password", edtPwd.getText().toString());
        signParam.put("name", edtName.getText().toString());
        signParam.put("phone", edtPhone.getText().toString());
        // Logs only the key names, so the password and other values stay out of logcat.
        Log.e("TAG", "signParam: "+signParam.keySet() );
        String url ="https://backend.example/api/v1/signup";
        JsonObjectRequest obreq_signup = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(signParam), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e("signup_response", response.toString());
                Gson gson = new Gson();
                try {
                    login l = gson.fromJson(response.toString(), login.class);
                    // A missing status makes equals throw NullPointerException, which the catch
                    // turns into the generic error toast.
                    if(l.getStatus().equals("success")){
                        api_token=l.getAuthToken();
                        Toast.makeText(getApplicationContext(),R.string.registered_successfully,Toast.LENGTH_SHORT).show();
                        Intent btnClick=new Intent(SignUpActivity.this,MainActivity.class);
                        startActivity(btnClick);
                        // finish removes the sign-up screen from the back stack, so back from
                        // MainActivity does not return to the filled-in form.
                        finish();


                    }else{
                        pBar.setVisibility(View.GONE);
                        // Shows the server's own message text instead of a string resource.
                        Toast.makeText(getApplicationContext(),l.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    pBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                    e.printStackTrace();

                }
                // Runs after every branch, including the catch, so the spinner is always hidden
                // once a response arrives.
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

        // Each attempt waits 100 s, and Volley's default single retry waits 200 s and resends the
        // POST.
        obreq_signup.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(obreq_signup, "json_obj_req");
    }
    }
