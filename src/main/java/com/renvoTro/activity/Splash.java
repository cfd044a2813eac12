/*
 * Shows three headers in a font loaded from assets, then after a fixed delay opens HomeActivity
 * and closes itself. It reads a logged_in flag from the ah_firebase preferences with false as the
 * default. The delayed runnable is posted on a handler that is kept as a field, so onDestroy can
 * remove it.
 */
package com.renvoTro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.renvoTro.R;

public class Splash extends AppCompatActivity {
    TextView txtHeader,txtHeader1,txtHeader2;
    Typeface text;
    /**
     * The delay in milliseconds before HomeActivity opens: 2000 ms, or 2 s.
     */
    private static int SPLASH_TIME_OUT=2000;
    String regId;
    Handler handler=new Handler();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        txtHeader=findViewById(R.id.txtHeader);
        txtHeader1=findViewById(R.id.txtHeader1);
        txtHeader2=findViewById(R.id.txtHeader2);
        SharedPreferences pref =getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        boolean login_status=pref.getBoolean("logged_in",false);
        // createFromAsset throws a RuntimeException if the font file is missing from assets. The
        // font is loaded again on each creation.
        text = Typeface.createFromAsset(getAssets(), "fonts/Birch_Std_Regular.ttf");
        txtHeader1.setTypeface(text);
        txtHeader.setTypeface(text);
        txtHeader2.setTypeface(text);

        // Handler() binds to this thread's looper, here the main one. onDestroy drops the runnable
        // if the user backs out within 2 s, and finish() keeps the splash out of the back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i=new Intent(Splash.this,HomeActivity.class);
                startActivity(i);
                finish();
            }
        },SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler, not just the
        // splash runnable.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
