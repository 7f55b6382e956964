package com.evvonix.lda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import SharedPreferences.SessionManager;

import android.app.AlarmManager;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The launch sets one alarm 15 minutes before each of today's later activities; it notifies. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends AppTestBase {
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreZoneAndLocale() {
        // Zone and locale are JVM-wide defaults, so they are put back for later tests.
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    /** An attendee session, in a zone where it is 08:00 now: of the batch's activities at 06:30, 09:00, 14:10 and 23:45 three are later. */
    private void attendeeSessionAtEight() throws Exception {
        stopBackend();
        long now = System.currentTimeMillis();
        // The offset is 8 h minus the time of day in UTC, which makes local time 08:00 now. For
        // example, at 13:20 UTC the offset is 28800000 − 48000000 = −19200000 ms, which is −5:20.
        TimeZone.setDefault(new SimpleTimeZone((int) (8 * 3600000L - now % 86400000L), "eight"));
        // The backend is started after the zone is set because it fills in TODAY with the date in
        // the default zone.
        startBackend();
        new SessionManager(app).createLoggedInUserSession("Meera  Iyer", "Evvonix Institute", true, "meera@example.com",
                "9000000103", "11", "abcd", "A-207", "SNAP103", "103", "1", "Leadership Essentials");
    }

    private String alarmTimes() {
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<String> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Times are read in the default zone, the "eight" one set above.
            times.add(new SimpleDateFormat("HH:mm").format(new Date(alarm.triggerAtTime)));
        }
        // The order of scheduled alarms is not relied on.
        Collections.sort(times);
        return times.toString();
    }

    @Test
    public void laterActivitiesAreRemindedAndTheReminderOpensThem() throws Exception {
        attendeeSessionAtEight();
        device.launch();
        // The alarms are 15 minutes before 09:00, 14:10 and 23:45. The 06:30 activity has passed
        // by 08:00, so it gets none.
        assertEquals("[08:45, 13:55, 23:30]", alarmTimes());

        // Robolectric keeps the Intent that getBroadcast was given rather than a copy, so here every
        // alarm carries the extras of the last one set; on a device each keeps its own
        device.perform("alarm");
        assertTrue(device.screen().contains("-- notification: Your next activity: "));
        device.perform("tap Your next activity");
        assertEquals(LdaTodaysActivity.class, device.top().getClass());
    }

    @Test
    public void aSecondLaunchInAnotherLanguageSetsTheSameAlarms() throws Exception {
        attendeeSessionAtEight();
        Locale.setDefault(Locale.GERMANY);
        device.launch();
        device.launch();
        // Still three alarms, so the second launch replaced the first launch's alarms rather than
        // adding to them, and German month names changed nothing.
        assertEquals("[08:45, 13:55, 23:30]", alarmTimes());
    }
}
