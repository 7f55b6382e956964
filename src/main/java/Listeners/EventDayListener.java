package Listeners;

/**
 * Action listener when click on item in Event day activity
 */
public interface EventDayListener {
    /**
     * Receives the chosen batch's id together with its display name.
     */
    public void selectedBatchData(String batch_id, String batch_name);
}
