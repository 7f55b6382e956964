/*
 * Drives the signed-in home screen through the test device and checks where each action leads.
 * Each test first calls signIn, which leaves the home screen on top. It then acts with
 * device.perform and reads the outcome from device.top(), device.screen(), the intents in
 * device.sent, or a new SessionManager on the app. Screens are checked by class, the QR code and
 * share entries by the intent they hand to another app, and the attendance scan by the dialog text
 * and the stored attended flag.
 */
package com.evvonix.lda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import SharedPreferences.SessionManager;

import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's tiles and drawer, the QR code, the attendance scan, sign-out and share. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

    @Test
    public void tilesAndDrawerOpenTheirScreens() throws Exception {
        signIn("meera@example.com", "meera123");
        // A LinkedHashMap keeps insertion order, so the tiles are always clicked in the same
        // sequence and a failure is reproducible.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("Allocated Room", AllocatedRoomActivity.class);
        screens.put("Today's Activities", LdaTodaysActivity.class);
        screens.put("Food Menu", FoodMenuActivity.class);
        screens.put("News", LdaNewsActivity.class);
        screens.put("Near By", TempNearBy.class);
        screens.put("Feedback", FeedBackActivity.class);
        screens.put("Location", BasicMapActivity.class);
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            device.perform("click " + screen.getKey());
            // The tile label is the assertion message, so a failure names the tile that opened the
            // wrong screen.
            assertEquals(screen.getKey(), screen.getValue(), device.top().getClass());
            // Going back returns to home before the next tile. Without it, the next click would
            // run against the screen just opened.
            device.perform("back");
        }
        // The drawer is addressed by menu item id names rather than by the visible labels used for
        // the tiles above.
        Map<String, Class<?>> drawer = new LinkedHashMap<>();
        drawer.put("nav_allocated_room", AllocatedRoomActivity.class);
        drawer.put("nav_allocated_food_menu", FoodMenuActivity.class);
        drawer.put("nav_activities", LdaTodaysActivity.class);
        drawer.put("nav_feedback", FeedBackActivity.class);
        drawer.put("nav_news", LdaNewsActivity.class);
        drawer.put("nav_nearBy", TempNearBy.class);
        drawer.put("nav_map", BasicMapActivity.class);
        drawer.put("nav_polling", StudentPollingActivity.class);
        drawer.put("nav_write_to", WriteToUsActivity.class);
        // Sign-out is put last so every other drawer entry is tried while the session still
        // exists.
        drawer.put("nav_logout", LoginLda.class);
        for (Map.Entry<String, Class<?>> screen : drawer.entrySet()) {
            // The drawer is opened again on each pass so its items can be clicked.
            device.perform("click Open navigation drawer");
            device.perform("click " + screen.getKey());
            assertEquals(screen.getKey(), screen.getValue(), device.top().getClass());
            device.perform("back");
        }
    }

    @Test
    public void qrCodeOpensAsPdfOnFirstOpenAndFromTheDrawer() throws Exception {
        signIn("meera@example.com", "meera123");
        // The QR path is already in the session right after sign-in, as a relative path built from
        // the candidate's id.
        assertEquals("barcodes/SNAP103.pdf", new SessionManager(app).getKeyQrCodePath());
        device.screen();
        device.perform("click Open navigation drawer");
        device.perform("click QR code");
        // Index 0 is read, so no other intent may have been sent earlier in this test.
        Intent view = device.sent.get(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Only the end of the URL is checked, so the host and port of the backend are not pinned
        // down.
        assertTrue(view.getDataString().endsWith("/AdminPortal/barcodes/SNAP103.pdf"));
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void scanningOwnCodeMarksAttendance() throws Exception {
        // This attendee has not attended yet, so opening home asks for a scan.
        signIn("asha@example.com", "asha123");
        assertTrue(device.screen().contains("Please scan your QR code."));
        device.perform("click OK");
        // OK starts an external scanner by intent rather than scanning inside the app. The scan
        // result is then fed back with "scan".
        assertEquals("com.google.zxing.client.android.SCAN", device.sent.get(0).getAction());
        device.perform("scan SNAP101");
        String shown = device.screen();
        // A successful scan shows the name, the organization and an OK button, each on its own
        // line.
        assertTrue(shown, shown.contains("Asha  Rao\nEvvonix Institute\nOK"));
        // The attended flag is stored in the session, not just shown.
        assertTrue(new SessionManager(app).getKeyIsAttended());
        // once attended, the next home screen asks no more
        device.perform("click success_btn");
        open(LdaHomeActivity.class);
        assertFalse(device.screen().contains("Please scan your QR code."));
    }

    @Test
    public void scanAnswersOtherThanSuccess() throws Exception {
        signIn("asha@example.com", "asha123");
        device.perform("click OK");
        device.perform("scan SNAP103");
        assertTrue(device.screen().contains("Incorrect QR code for the candidate."));

        // Signing in again replaces the previous session within the same test.
        signIn("vikram@example.com", "vikram123");
        device.perform("click OK");
        device.perform("scan SNAP102");
        // A code from another batch is reported with the batch's id, name and date, each on its
        // own line.
        assertTrue(device.screen().contains("Candidate Vikram K Singh is from different batch.\n12\nStrategy Day\n2026-01-15"));

        // a candidate that the server already holds as attended, and one of another institute
        new SessionManager(app).createLoggedInUserSession("Meera  Iyer", "Evvonix Institute", false, "meera@example.com",
                "9000000103", "11", "abcd", "A-207", "SNAP103", "103", "1", "Leadership Essentials");
        open(LdaHomeActivity.class);
        device.perform("click OK");
        device.perform("scan SNAP103");
        assertTrue(device.screen().contains("Student already registered."));
        // Here the session has organization id "2" and the attended flag false, so the scanned
        // code's candidate does not match the session's organization.
        new SessionManager(app).createLoggedInUserSession("Asha  Rao", "Northern Academy", false, "asha@example.com",
                "9000000101", "11", "abcd", "A-204", "SNAP101", "101", "2", "Leadership Essentials");
        open(LdaHomeActivity.class);
        device.perform("click OK");
        device.perform("scan SNAP101");
        assertTrue(device.screen().contains("Student does not exist !"));
        // After the last refused scan, the attended flag is still false.
        assertFalse(new SessionManager(app).getKeyIsAttended());
    }

    @Test
    public void signOutClearsTheSession() throws Exception {
        signIn("meera@example.com", "meera123");
        device.perform("menu Sign Out");
        assertEquals(LoginLda.class, device.top().getClass());
        // Sign-out both clears the logged-in flag and removes the user id, which then reads as
        // null.
        assertFalse(new SessionManager(app).isLogedIn());
        assertEquals(null, new SessionManager(app).getKeyUserId());
    }

    @Test
    public void shareSendsTheAppLink() throws Exception {
        signIn("meera@example.com", "meera123");
        device.screen();
        device.perform("click Open navigation drawer");
        device.perform("click Share App");
        Intent share = device.sent.get(0);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the package id part of the shared link is checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.evvonix.lda"));
    }
}
