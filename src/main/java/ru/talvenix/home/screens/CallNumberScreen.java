/*
 * Shows the phone number passed in the launching intent's "phone" extra and sends clicks on the
 * three tiles and the transparent backdrop to one shared CallNumberClickListener, which is given
 * this activity.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/** call contact number activity */
public class CallNumberScreen extends Activity {
    LinearLayout tile1, tile2, tile3;
    String phoneNumber;
    
    /** exit without further edit */
    final void finishWithoutEdit() {
        // The result is set before finish() because a result set after finishing is not delivered;
        // on this path the caller gets RESULT_OK with "edit" false.
        Intent mIntent = new Intent();
        mIntent.putExtra("edit", false);
        setResult(RESULT_OK, mIntent);
        finish();
    }
    
    /** called when the activity is first created */
    @Override
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        Intent mIntent = getIntent();
        phoneNumber = mIntent.getStringExtra("phone");
        setContentView(R.layout.call_number);
        
        TextView p = (TextView) findViewById(R.id.callContactPhone);
        p.setText(phoneNumber);
        tile1 = (LinearLayout) findViewById(R.id.callContactTile1);
        tile2 = (LinearLayout) findViewById(R.id.callContactTile2);
        tile3 = (LinearLayout) findViewById(R.id.callContactTile3);
        
        /** click listener */
        CallNumberClickListener cl = new CallNumberClickListener(this);
        findViewById(R.id.callContactTransparent).setOnClickListener(cl);
        tile1.setOnClickListener(cl);
        tile2.setOnClickListener(cl);
        tile3.setOnClickListener(cl);
    }
    
    /** on stopping the activity */
    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop closes the screen as soon as it leaves view, so it is never resumed
        // from the back stack.
        finish();
    }
}
