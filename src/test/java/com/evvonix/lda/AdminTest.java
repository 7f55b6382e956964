/*
 * Runs the admin flow against the backend started in AppTestBase. Each test signs in as admin,
 * taps an organization and an event day by their shown text, and checks what the list buttons put
 * on screen. One test first creates data as an attendee, giving feedback and a poll answer, then
 * signs out and checks that the admin lists show it. Another covers the empty-reply path, a poll
 * id the server lacks, and admin sign-out.
 */
package com.evvonix.lda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import SharedPreferences.CurrentBatchManager;
import SharedPreferences.SessionManager;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The admin picks an organization and an event day, and sees its attendees, feedback and polls. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest extends AppTestBase {

    /**
     * Signs in with the admin flag set, then taps the organization and the day by their text. This
     * leaves the day's id saved for the list buttons.
     */
    private void pickEventDay(String organization, String day) throws Exception {
        signIn("admin", "admin123", true);
        device.perform("click " + organization);
        device.perform("click " + day);
    }

    @Test
    public void attendeesOfTheChosenDayAndTheirQrCode() throws Exception {
        pickEventDay("Evvonix Institute", "Leadership Day");
        // The picked day's id must already be stored, since onClick reads it from
        // CurrentBatchManager.
        assertEquals("11", new CurrentBatchManager(app).getBatchID());
        device.perform("click Attendees");
        String shown = device.screen();
        assertTrue(shown, shown.contains("Attendee Name : Asha Rao\nRoom Allocated : A-204\nEmail : asha@example.com\nPhone : 9000000101"));
        // Only attendees of the picked day may appear; one who belongs to another day must be
        // absent.
        assertTrue(shown.contains("Attendee Name : Meera Iyer") && !shown.contains("Vikram"));
        device.perform("click item_attendee_download_barcode");
        Intent view = device.sent.get(0);
        // The barcode tap must raise a view intent for that attendee's PDF on the server.
        assertTrue(view.getDataString().endsWith("/AdminPortal/barcodes/SNAP101.pdf"));
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void feedbackAndPollAnswersThatAttendeesGave() throws Exception {
        signIn("meera@example.com", "meera123");
        device.perform("click Feedback");
        device.perform("pick spinner_activities 1");
        device.perform("type edit_feedback Inspiring start");
        device.perform("click Submit");
        open(StudentPollingActivity.class);
        device.perform("click Excellent");
        device.perform("click Submit");
        device.perform("menu Sign Out");

        // The admin signs in only after the attendee has signed out, so the feedback and vote
        // checked next were made by that attendee.
        pickEventDay("Evvonix Institute", "Leadership Day");
        device.perform("click btn_feedbacks");
        assertTrue(device.screen().contains("Activity : Opening Keynote\nDate : "));
        assertTrue(device.screen().contains("Feedback : Inspiring start"));
        device.perform("click btn_polls");
        // Poll types are shown in display form, and the two polls appear in reply order.
        assertTrue(device.screen().contains("Question : How was the keynote?\nType : MCQ\nQuestion : What should we improve?\nType : Textual"));
        device.perform("click Question : How was the keynote?");
        assertEquals(AdminPollingActivity.class, device.top().getClass());
        // The single vote cast earlier is counted under its option.
        assertTrue(device.screen().contains("How was the keynote?\nExcellent : 1"));
    }

    @Test
    public void emptyListsUnknownPollAndSignOut() throws Exception {
        pickEventDay("Evvonix Institute", "Strategy Day");
        device.perform("click btn_feedbacks");
        // This day has no feedback, so ListCallback takes its empty branch.
        assertTrue(device.screen().contains("No records found."));
        // The screen is started directly with an id the backend does not hold, so it must report
        // the poll as missing.
        device.start(new Intent(app, AdminPollingActivity.class).putExtra("PoolId", "999"));
        device.settle();
        assertTrue(device.screen().contains("Poll not found."));
        device.perform("back");
        device.perform("menu Sign Out");
        assertEquals(LoginLda.class, device.top().getClass());
        // Signing out must clear the admin session as well as return to LoginLda.
        assertFalse(new SessionManager(app).isAdminLogedIn());
    }
}
