/*
 * Shows a list of notifications fetched from the backend and links the menu to other screens.
 * onCreate reads a token and a registration id from two preference files, then calls
 * allNotification, which POSTs an empty JSON object with Volley. The response is parsed with Gson,
 * and on success its data array is bound to the RecyclerView. The refresh button repeats the same
 * fetch. The options menu opens the settings, login or sign-up screens, or logs out by clearing
 * the music preferences and ending the process. sendUrl is public and opens a link in an external
 * viewer; the adapter is given this activity as its third argument.
 */
package com.renvoTro.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.renvoTro.R;
import com.renvoTro.adapter.AdapterNotification;
import com.renvoTro.modal.Notification;
import com.renvoTro.modal.NotificationData;
import com.renvoTro.util.AppController;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    String regId;
    String[] number = {"1", "2", "3", "4"};
    ImageView ivLogout;
    /**
     * Holds the music preferences file. The logout handler reassigns it to the same file before
     * clearing it.
     */
    SharedPreferences pref;
    RecyclerView list;
    ProgressBar pBar;
    ImageButton ibRefresh, ivBack;
    String api_token;
    ImageView ivSetting;
    TextView txtNodata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        list=findViewById(R.id.list);
        pBar=findViewById(R.id.pBar);
        txtNodata=findViewById(R.id.txtNodata);
        ibRefresh=findViewById(R.id.ibRefresh);
        ivBack=findViewById(R.id.ivBack);
        // Tints the spinner with colorPrimary. SRC_IN keeps the drawable's shape and replaces only
        // its color.
        pBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        pref=getApplicationContext().getSharedPreferences("music", MODE_PRIVATE);
        SharedPreferences pref_login=getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        api_token=pref.getString("api_token",null);
        regId=pref_login.getString("regId",null);
        // Logs only whether a token exists, as true or false, never the token value.
        Log.e("tag","api_token"+(api_token!=null));
       // Runs on every creation of the activity, so a configuration change such as rotation
       // fetches the list again.
       allNotification();
        ibRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               allNotification();
            }
        });
       ivBack.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                 onBackPressed();
           }
       });

    }



    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The method returns true for every item, including ids not matched here, so the framework
        // treats each selection as handled.
        switch (item.getItemId()) {
            case R.id.Setting:
                startActivity(new Intent(MainActivity.this,ChangePwdActivity.class));
                break;
            case R.id.logout:
                // The dialog shows asynchronously, so the method returns at once and the positive
                // or negative listener runs later.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this,R.style.yourDialog);
                builder.setMessage(R.string.logout);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        pref=getApplicationContext().getSharedPreferences("music", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        // Only the music file is cleared; regId in ah_firebase stays. commit
                        // writes synchronously, which matters because the process is killed a few
                        // lines later and an asynchronous write could be lost.
                        editor.clear();
                        editor.commit();
                        moveTaskToBack(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                        finish();

                    }

                });
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling only dismisses the dialog; the preferences stay as they were.
                        dialog.cancel();
                    }
                });
                AlertDialog d = builder.create();
                d.show();
                break;

            case R.id.login:
                startActivity(new Intent(MainActivity.this,LoginActivity.class));
                break;

            case R.id.signUp:
                startActivity(new Intent(MainActivity.this,SignUpActivity.class));
                break;
        }
        return true;
    }
    /**
     * Shows the spinner and queues the request. Volley delivers both listeners on the main thread,
     * so they can touch views directly.
     */
    private void allNotification() {
        pBar.setVisibility(View.VISIBLE);
        JSONObject notificationParam=new JSONObject();
        String url = "https://backend.example/api/v1/notifications";
        // The request body is an empty JSON object; no token or id is sent.
        JsonObjectRequest obreq_notification = new JsonObjectRequest(Request.Method.POST, url, notificationParam, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e("notification_response", response.toString());
                Gson gson = new Gson();
                try {
                    // Gson maps the whole response onto Notification to read status and message. A
                    // missing status makes equals throw NullPointerException, which the catch
                    // below turns into the error toast.
                    Notification n = gson.fromJson(response.toString(), Notification.class);
                    if(n.getStatus().equals("success")){
                        // getJSONArray throws JSONException if data is absent or is not an array;
                        // that exception is also caught below.
                        JSONArray instatus=response.getJSONArray("data");
                        Log.e("tag", "instatus: " + instatus);
                        NotificationData[] notification_List_arr = gson.fromJson(instatus.toString(), NotificationData[].class);
                        // Arrays.asList returns a fixed-size list backed by the array, so add or
                        // remove on it throws UnsupportedOperationException.
                        List<NotificationData> notification_List_object = Arrays.asList(notification_List_arr);
                        Log.e("TAG", "onResponse:size " +notification_List_object.size() );
                        // Each successful fetch builds a new adapter and layout manager, so a
                        // refresh replaces the whole list rather than appending to it.
                        AdapterNotification adapter = new AdapterNotification(getApplicationContext(),notification_List_object,MainActivity.this);
                        RecyclerView.LayoutManager  layoutManager = new LinearLayoutManager(getApplicationContext());
                        list.setItemAnimator(new DefaultItemAnimator());
                        list.setLayoutManager(layoutManager);
                        list.setAdapter(adapter);
                        txtNodata.setVisibility(View.GONE);
                    }
                    else if(n.getMessage().equals("Notifications not found")){
                        txtNodata.setVisibility(View.VISIBLE);
                        pBar.setVisibility(View.GONE);
                    }else{
                        pBar.setVisibility(View.GONE);
                        txtNodata.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(),R.string.some_error_occured,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    pBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                    e.printStackTrace();

                }
                // Runs after every branch, including the catch, so the spinner is hidden once any
                // response arrives.
                pBar.setVisibility(View.GONE);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers timeouts, connection failures and non-2xx replies. The spinner is hidden
                // here because the response listener never runs in these cases.
                VolleyLog.e("Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                pBar.setVisibility(View.GONE);
            }
        });
        // Each attempt waits 100000 ms. With Volley's defaults of one retry and a backoff
        // multiplier of 1, the retry waits 200000 ms, so a failure can take about 300 s to report.
        // A retry resends the POST.
        obreq_notification.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(obreq_notification, "json_obj_req");
    }

    public void sendUrl(String url){

        // The prefix check is case-sensitive and needs the scheme at the very start.
        if(url.startsWith("https://")||url.startsWith("http://")) {
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            Log.e("tag", "urlTesting"+ url+"56 "+webpage);
            startActivity(intent);
        }else{
            Uri webpage = Uri.parse("https://" + url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            // startActivity throws ActivityNotFoundException when no installed app handles
            // ACTION_VIEW for the URI, and that exception is not caught here.
            startActivity(intent);
            Log.e("tag", "url121"+ url);
        }

    }
}
