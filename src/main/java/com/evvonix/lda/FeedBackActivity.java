package com.evvonix.lda;

import android.support.v7.app.AppCompatActivity;

public class FeedBackActivity extends AppCompatActivity {
}
