package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;

import java.util.Collection;

/**
 * Stand-in for ZXing's IntentIntegrator (the scanner is a device): starts the scanner app's SCAN
 * intent for a result and reads the contents and format back out of the result intent.
 */
public class IntentIntegrator {
    public static final int REQUEST_CODE = 0x0000c0de;
    public static final Collection<String> ALL_CODE_TYPES = null;

    private final Activity activity;
    private final Intent intent = new Intent("com.google.zxing.client.android.SCAN");

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    public void setDesiredBarcodeFormats(Collection<String> formats) {
        if (formats != null) {
            intent.putExtra("SCAN_FORMATS", String.join(",", formats));
        }
    }

    public void setPrompt(String prompt) {
        intent.putExtra("PROMPT_MESSAGE", prompt);
    }

    public void setResultDisplayDuration(long ms) {
        intent.putExtra("RESULT_DISPLAY_DURATION_MS", ms);
    }

    public void setWide() {
        intent.putExtra("SCAN_WIDE", true);
    }

    public void setCameraId(int cameraId) {
        intent.putExtra("SCAN_CAMERA_ID", cameraId);
    }

    /**
     * Unlike ZXing, no check that a scanner is installed; without one this throws
     * ActivityNotFoundException.
     */
    public void initiateScan() {
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Null for a result that is not the scanner's; empty contents when the scan was cancelled. */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            return new IntentResult(null, null);
        }
        return new IntentResult(data.getStringExtra("SCAN_RESULT"), data.getStringExtra("SCAN_RESULT_FORMAT"));
    }
}
