/*
 * Persists one batch id string in its own private preference file, separate from the batch id that
 * SessionManager keeps. The editor is opened once in the constructor, and each setter commits
 * right away.
 */
package SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preference for storing current batch id.
 */
public class CurrentBatchManager {
    private Context _context;
    private int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "batch_preference";
    private static final String KEY_BATCH_ID = "batch_ids";

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    public CurrentBatchManager(Context context) {
        _context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void saveBatchID(String batch_id) {
        editor.putString(KEY_BATCH_ID, batch_id);
        editor.commit();
    }

    public void resetBatchId() {
        // Putting null removes the key, so getBatchID falls back to its null default.
        editor.putString(KEY_BATCH_ID, null);
        editor.commit();
    }

    public String getBatchID() {
        return pref.getString(KEY_BATCH_ID, null);
    }
}
