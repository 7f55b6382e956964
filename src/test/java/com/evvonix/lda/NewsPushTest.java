/*
 * Sends news pushes through the test device and counts the notifications held by Robolectric's
 * NotificationManager shadow. A push names its target organization in one of two ways: a single id
 * when flag is 0, or a JSON array of objects with an id when flag is 1. Each push also carries a
 * batch date and a title. Pushes are sent first with no session, then with a session whose
 * organization id is 1. Tapping a notification is checked to open the news screen.
 */
package com.evvonix.lda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import SharedPreferences.SessionManager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A news push notifies only a signed-in attendee of a targeted organization, on the day it is for. */
@RunWith(RobolectricTestRunner.class)
public class NewsPushTest extends AppTestBase {
    /**
     * This is built when the test object is created, before the test switches the locale, so the
     * pushed date keeps the original locale's formatting.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * The default locale is JVM-wide, so it is saved here and restored after each test to keep it
     * from leaking into later tests.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void targetedNewsOfTodayNotifiesAndOpensNews() throws Exception {
        // a language with its own digits: the push's date is still today's
        Locale.setDefault(Locale.forLanguageTag("mr"));
        device.perform("push flag=0,instituteid=1,batch_date=" + today + ",title=Welcome");
        // Each count check carries a message naming the case that should not have notified.
        assertEquals("nobody signed in", 0, notifications().size());
        // The session's organization id "1" is what the matching pushes below target.
        new SessionManager(app).createLoggedInUserSession("Meera  Iyer", "Evvonix Institute", true, "meera@example.com",
                "9000000103", "11", "abcd", "A-207", "SNAP103", "103", "1", "Leadership Essentials");
        device.perform("push flag=0,instituteid=2,batch_date=" + today + ",title=Bus timings");
        device.perform("push flag=0,instituteid=1,batch_date=2026-01-15,title=Old news");
        // The list form targets only organization 2, so it must not notify.
        device.perform("push flag=1,instituteid=[{\"id\":\"2\"}],batch_date=" + today + ",title=Bus timings");
        assertEquals("other organization or day", 0, notifications().size());

        device.perform("push flag=0,instituteid=1,batch_date=" + today + ",title=Welcome");
        // The list form matches because one of its ids is 1.
        device.perform("push flag=1,instituteid=[{\"id\":\"2\"},{\"id\":\"1\"}],batch_date=" + today + ",title=Dinner venue");
        // A TreeSet sorts the notifications, so the check does not depend on the order they were
        // posted in.
        TreeSet<String> shown = new TreeSet<>();
        for (Notification notification : notifications()) {
            shown.add(notification.extras.getString(Notification.EXTRA_TITLE) + ": " + notification.extras.getString(Notification.EXTRA_TEXT));
        }
        // Both notifications share one fixed title, and the push's title becomes the notification
        // text.
        assertEquals("[L&T LDA News: Dinner venue, L&T LDA News: Welcome]", shown.toString());
        device.perform("tap L&T LDA News");
        assertEquals(LdaNewsActivity.class, device.top().getClass());
    }
}
