/*
 * Checks the attendee and visitor screens against the backend. It covers the visitor path to the
 * near-by list and the map; today's activities, room and news for a signed-in attendee; the empty
 * case for an attendee whose day is not today; the feedback form's checks in order; and the send
 * intent raised by WriteToUsActivity.
 */
package com.evvonix.lda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screens that the home screen, the drawer and the visitor button open. */
@RunWith(RobolectricTestRunner.class)
public class AttendeeScreensTest extends AppTestBase {

    @Test
    public void visitorSeesNearByPlacesAndTheCampusMap() throws Exception {
        open(LoginLda.class);
        device.perform("click Visitor");
        assertEquals(VisitorLdaHomeActivity.class, device.top().getClass());
        device.perform("click Near By");
        // Each place shows its title, then its description, in the order of the resource arrays.
        assertTrue(device.screen().contains("City Hospital\nOpen all day, 3 km from the campus.\nRailway Station"));
        // The first row must carry the placeholder image set by TempNearBy.
        assertTrue(((ImageView) device.top().findViewById(R.id.img_place)).getDrawable() != null);
        device.perform("back");
        device.perform("click Location");
        String map = device.screen();
        // Each block on the map is listed with its coordinates.
        assertTrue(map, map.contains("A Block (12.9716, 77.5946)\nB Block") && map.contains("Dining Hall (12.972, 77.5938)"));
    }

    @Test
    public void todaysActivitiesRoomAndNews() throws Exception {
        signIn("meera@example.com", "meera123");
        device.perform("click Today's Activities");
        // The expected date is built at run time, so the backend must date this attendee's
        // activities on the day the test runs.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(device.screen().contains("Hall 1\nOpening Keynote\n09:00:00\n10:00:00\n" + today + "\nHall 2\nTeam Workshop"));
        device.perform("back");
        device.perform("click Allocated Room");
        assertTrue(device.screen().contains("Your room\nA-207"));
        device.perform("back");
        device.perform("click News");
        String news = device.screen();
        assertTrue(news, news.contains("Welcome\nRegistration desk opens at 08:00.\nDinner venue"));
        // The news list must also leave out one item, so filtering is checked as well as content.
        assertTrue(!news.contains("Bus timings"));
    }

    @Test
    public void batchOfAnotherDayHasNoActivitiesToday() throws Exception {
        signIn("vikram@example.com", "vikram123");
        device.perform("click Cancel");
        device.perform("click Today's Activities");
        // This attendee's day is not today, so the activities screen shows its empty message.
        assertTrue(device.screen().contains("No activities today."));
    }

    @Test
    public void feedbackNeedsAnActivityAndText() throws Exception {
        signIn("meera@example.com", "meera123");
        device.perform("click Feedback");
        // The checks run in order: with nothing picked the activity is asked for first, then the
        // text, and only then is the feedback submitted.
        device.perform("click Submit");
        assertEquals("Please select an activity.", ShadowToast.getTextOfLatestToast());
        device.perform("pick spinner_activities 2");
        device.perform("click Submit");
        assertEquals("Please enter your feedback.", ShadowToast.getTextOfLatestToast());
        device.perform("type edit_feedback Good group work");
        device.perform("click Submit");
        assertEquals("Feedback submitted successfully.", ShadowToast.getTextOfLatestToast());
        // A successful submit returns the attendee to the home screen.
        assertEquals(LdaHomeActivity.class, device.top().getClass());
    }

    @Test
    public void writeToUsSendsTheMessage() throws Exception {
        signIn("meera@example.com", "meera123");
        open(WriteToUsActivity.class);
        device.perform("click Send");
        // An empty message is refused with a toast, and no intent is sent.
        assertEquals("Please write your message.", ShadowToast.getTextOfLatestToast());
        device.perform("type edit_message More vegetarian food please");
        device.screen();
        device.perform("click Send");
        // Index 0 is the send intent, because the empty attempt sent nothing.
        Intent send = device.sent.get(0);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("More vegetarian food please", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
