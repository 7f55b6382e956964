/*
 * Displays the room id that SessionManager currently holds in a single TextView; nothing is
 * fetched from the server.
 */
package com.evvonix.lda;

import SharedPreferences.SessionManager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows the room allocated to the signed-in attendee.
 */
public class AllocatedRoomActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allocated_room);

        TextView text_room_no = (TextView) findViewById(R.id.text_room_no);
        text_room_no.setText(new SessionManager(this).getKeyRoomId());
    }
}
