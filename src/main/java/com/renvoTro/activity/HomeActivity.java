/*
 * Main menu screen with four tiles: two start in-app activities and two open fixed web pages in an
 * external viewer through ACTION_VIEW. On creation it binds the views, reads the Firebase
 * registration id from the "ah_firebase" preferences and posts it to a device endpoint, showing
 * the progress bar while that request runs. Back asks for confirmation through a dialog and, on
 * yes, ends the whole process.
 */
package com.renvoTro.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout layoutNotification,layoutPlaylist,layoutQuick,layoutPast;
    /**
     * url holds whichever web address the last tile tap chose; regId holds the registration id
     * read in onCreate.
     */
    String url,regId;
    TextView txtMenu;
    Typeface text;
    ProgressBar pBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        getInitialized();
        // Null when nothing has been stored under regId yet; the value goes into the request as it
        // stands.
        regId = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE).getString("regId", null);
        // Must follow getInitialized, because sendToken shows pBar, which is only bound there.
        sendToken();

    }

    private void getInitialized() {
        layoutNotification=findViewById(R.id.layoutNotification);
        layoutPlaylist=findViewById(R.id.layoutPlaylist);
        layoutQuick=findViewById(R.id.layoutQuick);
        layoutPast=findViewById(R.id.layoutPast);
        pBar=findViewById(R.id.pBar);
        txtMenu=findViewById(R.id.txtMenu);
        // Loads the font from the app's assets each time the activity is created; the file name
        // must match the asset exactly or createFromAsset throws.
        text =Typeface.createFromAsset(getAssets(),"fonts/911Fonts.com_CenturyGothicRegular__-_911fonts.com_fonts_mhpY.ttf");
        txtMenu.setTypeface(text);

        pBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        // All four tiles share this activity as their listener, so onClick tells them apart by
        // view id.
        layoutNotification.setOnClickListener(this);
        layoutPlaylist.setOnClickListener(this);
        layoutPast.setOnClickListener(this);
        layoutQuick.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layoutNotification:
                startActivity(new Intent(this, MainActivity.class));
                break;

            case R.id.layoutPlaylist:
                startActivity(new Intent(this, LostAndFoundActivity.class));
                break;

            // Opens the page in whatever app handles the URI; startActivity throws if no installed
            // app can handle a web link.
            case R.id.layoutQuick:
                url="https://app-host.example/___mlf-napsterplaylist___extendedplaylist_list1.htm";
                Uri uri = Uri.parse(url);
                Intent intent_open = new Intent(Intent.ACTION_VIEW, uri);
                // Logs the raw string and the parsed Uri side by side so they can be compared.
                Log.e("tag", "urlTesting" + url + "56 " + uri);
                startActivity(intent_open);
                break;

            case R.id.layoutPast:
                url="https://app-host.example/pastshows.htm";
                Uri uri_past = Uri.parse(url);
                Intent intent_past = new Intent(Intent.ACTION_VIEW, uri_past);
                Log.e("tag", "urlTesting" + url + "56 " + uri_past);
                startActivity(intent_past);
                break;
        }
    }

    /**
     * Posts the device's registration id under the key token, without an Authorization header;
     * failures are only reported by toast and the menu stays usable.
     */
    private void sendToken() {
        pBar.setVisibility(View.VISIBLE);

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", regId);
        Log.e("TAG", "Param: " + params);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://mobileapp.app-host.example/api/v1/device/store", new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response", response.toString());
                        Gson gson = new Gson();
                        try {
                            UpdatePwd updatePwd = gson.fromJson(response.toString(), UpdatePwd.class);
                            String status = updatePwd.getStatus();
                            String msg=updatePwd.getMessage();

                            // status is tested first, so a null message is never read when status
                            // is success; e.g. status "error" with message "Token already exists"
                            // is still accepted, and either accepted case leaves the screen
                            // unchanged.
                            if (status.equals("success")||msg.equals("Token already exists")) {
                            }else {
                                pBar.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // Also reached when status is not success and message is null, since
                            // msg.equals then throws.
                            pBar.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
            }
        });
        // 100-second initial timeout with Volley's default retries and backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    /**
     * Replaces the default Back behaviour, which would simply finish this activity, with a
     * confirmation dialog styled by yourDialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.yourDialog);
        builder.setMessage(R.string.exit_dialog_code);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes moves the task to the background, finishes this activity, then kills the app
                // process, so other activities and pending requests end with it.
                moveTaskToBack(true);
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);

            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No just closes the dialog and keeps the menu open.
                dialog.cancel();
            }
        });

        //creating alert dialog
        builder.show();
    }
}
