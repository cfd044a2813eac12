/*
 * Fetches the past shows when the screen opens and lists them. onCreate sets a vertical
 * LinearLayoutManager and calls allPlaylist, which posts an empty JSON object to
 * Constants.ALL_PLAYLIST through the shared queue. The reply is read twice: first as UpdatePwd for
 * its status, then its "data" array as PlaylistData[]. That array goes to AdapterPlaylist, which
 * opens a show when its row is tapped. Any failure shows the generic error toast, and the progress
 * bar is hidden once the reply or error has been handled.
 */
package com.renvoTro.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.renvoTro.adapter.AdapterPlaylist;
import com.renvoTro.modal.PlaylistData;
import com.renvoTro.modal.UpdatePwd;
import com.renvoTro.util.AppController;
import com.renvoTro.util.Constants;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Lists the past shows; tapping one opens it in VideoShowActivity.
 */
public class LostAndFoundActivity extends AppCompatActivity {
    RecyclerView list;
    ProgressBar pBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_and_found);
        list=findViewById(R.id.list);
        pBar=findViewById(R.id.pBar);
        // The layout manager has to be set before the adapter arrives, because a RecyclerView
        // without one lays out no rows.
        list.setLayoutManager(new LinearLayoutManager(this));
        allPlaylist();
    }

    private void allPlaylist() {
        JsonObjectRequest obreq_playlist = new JsonObjectRequest(Request.Method.POST, Constants.ALL_PLAYLIST, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("playlist_response", response.toString());
                Gson gson = new Gson();
                try {
                    // A missing status throws NullPointerException and a missing "data" array
                    // throws JSONException; both end in the catch.
                    if(gson.fromJson(response.toString(), UpdatePwd.class).getStatus().equals("success")){
                        PlaylistData[] playlist = gson.fromJson(response.getJSONArray("data").toString(), PlaylistData[].class);
                        // Arrays.asList wraps the array as a fixed-size list in reply order, so
                        // row i shows array element i.
                        list.setAdapter(new AdapterPlaylist(LostAndFoundActivity.this, Arrays.asList(playlist)));
                    }else{
                        Toast.makeText(getApplicationContext(),R.string.some_error_occured,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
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
        // The timeout and retry settings are the same as in LoginActivity: 100000 ms for the first
        // attempt, then Volley's defaults.
        obreq_playlist.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(obreq_playlist, "json_obj_req");
    }
}
