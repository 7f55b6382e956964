/*
 * Checks that the typed message holds more than whitespace, then hands it, with a fixed subject,
 * to an ACTION_SEND intent of type text/plain. The system then routes it to an app that can send
 * text.
 */
package com.evvonix.lda;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Lets the attendee write a message and send it through any app that sends text.
 */
public class WriteToUsActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText editMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_to_us);

        editMessage = (EditText) findViewById(R.id.edit_message);
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String message = editMessage.getText().toString();
        // The trim is used only for this check: a message of spaces is refused with a toast, while
        // an accepted message is sent untrimmed.
        if (TextUtils.isEmpty(message.trim())) {
            Toast.makeText(getApplicationContext(), "Please write your message.", Toast.LENGTH_LONG).show();
            return;
        }
        Intent send = new Intent();
        send.setAction(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, "Write to us: L&T LDA App");
        send.putExtra(Intent.EXTRA_TEXT, message);
        send.setType("text/plain");
        // No chooser is built, so picking the sending app is left to the system.
        startActivity(send);
    }
}
