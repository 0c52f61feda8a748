/*
 * Shows a full-screen black-text-free window with one centred message and, after a set number of
 * milliseconds, finishes with RESULT_OK. AdManager starts it with startActivityForResult, passing
 * the wait as "vishal" and the text as "upside". The caller's handleActivityResult then shows the
 * ad. On creation it also writes the "listening" value into the "active" preference.
 */
package com.meldevan.wallpaper.perfumeimage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class search extends Activity
{

    SharedPreferences prefs;
    Bundle extras;
    long durationMs;
    CountDownTimer timer;
    String message, resultKey;

    /**
     * Wait screen started by AdManager. It shows the "upside" text for "vishal" milliseconds, then
     * returns RESULT_OK.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();

        // Without extras the wait is 0 and the text empty, so no timer starts. The screen then
        // stays until the user leaves, and the default RESULT_CANCELED result means the ad is not
        // shown.
        if (extras == null) {
            durationMs = 0;
            message = "";
        } else {
            durationMs = extras.getLong("vishal");
            message = extras.getString("upside");
        }
        prefs = getSharedPreferences("malaysian", MODE_PRIVATE);
        // The extra name put on the result Intent comes from the "premise" preference.
        resultKey = prefs.getString("premise", "");
        prefs.edit().putString("active", prefs.getString("listening", "")).apply();

        // requestWindowFeature must come before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        TextView textView = new TextView(this);

        relativeLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );

        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        textView.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        relativeLayout.addView(textView,layoutParams);
        setContentView(relativeLayout);

        // Finish after the given delay and report success to the caller
        if(durationMs > 0){
            // The tick interval equals the whole duration, so onTick has nothing to do and only
            // onFinish matters.
            timer = new CountDownTimer(durationMs, durationMs) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    Intent data = new Intent();
                    data.putExtra(resultKey,"");
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }.start();
        }
    }


    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onFinish from setting a result and finishing again after the
        // screen has already been destroyed, for example after a back press.
        if (timer != null) {
            timer.cancel();
        }
    }

    protected void onResume(){
        super.onResume();

    }

}
