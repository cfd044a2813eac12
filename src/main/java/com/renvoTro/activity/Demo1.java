/*
 * On creation, posts a fixed email, password and firebase_token as JSON to a registration endpoint
 * and only logs the reply or the Volley error; nothing on screen changes.
 */
package com.renvoTro.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renvoTro.R;
import com.renvoTro.util.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Demo1 extends AppCompatActivity {
    String tag_json_obj = "json_obj_req";
    String result;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo1);
        result="";
        sendAndRequestResponse();
    }

    private void sendAndRequestResponse() {

        // Both the URL and the token are hard-coded literals declared on one line.
        String url="https://www.demo-host.example/d3/dev/appservice/api/uregister",firebase_token="1234";
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", "user@mail.example");
        params.put("password", "123456");

        params.put("firebase_token",firebase_token);

        // Logs only the key set, e.g. [email, password, firebase_token] in HashMap order, not the
        // values.
        Log.d("parameter", params.keySet().toString());

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.d("tag", "response is here now=" + jsonObject.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("tag","something is wrong:-"+error.toString());
                    }
                }
        ) ;

        // Uses the overload without a tag and makes no setRetryPolicy call, so Volley's default
        // timeout and retries apply, unlike the 100-second policy used by the other screens.
        AppController.getInstance().addToRequestQueue(jsonObjReq);


    }
}
