/*
 * Routes a visitor onward from two tappable areas: near by opens TempNearBy and location opens
 * BasicMapActivity. onClick tells the two apart by view id and ignores any other id.
 */
package com.evvonix.lda;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Home screen of a visitor, who does not sign in: places near by and the campus map.
 */
public class VisitorLdaHomeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_lda_home);

        // Both areas share this activity as their listener, which is why onClick switches on the
        // view id.
        findViewById(R.id.linear_near_by).setOnClickListener(this);
        findViewById(R.id.linear_location).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_near_by:
                startActivity(new Intent(VisitorLdaHomeActivity.this, TempNearBy.class));
                break;
            case R.id.linear_location:
                startActivity(new Intent(VisitorLdaHomeActivity.this, BasicMapActivity.class));
                break;
        }
    }
}
