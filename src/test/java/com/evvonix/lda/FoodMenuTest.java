/*
 * Checks the food menu for a signed-in attendee. Breakfast shows first, each meal tab shows only
 * its own items with name, kind and serving time, and picking another date from the spinner
 * reloads the tabs for that date. A second test checks that with no menu for today the app stays
 * on home and says so.
 */
package com.evvonix.lda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Today's menu in four meal tabs, another day's from the date spinner. */
@RunWith(RobolectricTestRunner.class)
public class FoodMenuTest extends AppTestBase {

    @Test
    public void mealTabsShowTodaysMenuAndAnotherDayLoadsItsOwn() throws Exception {
        signIn("meera@example.com", "meera123");
        device.perform("click Food Menu");
        String breakfast = device.screen();
        assertTrue(breakfast, breakfast.contains("Idli\n07:30 - 09:00"));
        device.perform("click Lunch");
        String lunch = device.screen();
        assertTrue(lunch, lunch.contains("Tomato Soup\nSoup\n12:30 - 14:00\nVeg Biryani\nMain course"));
        // Switching tabs replaces the breakfast items rather than adding to them.
        assertFalse(lunch.contains("Idli"));
        device.perform("click High Tea");
        assertTrue(device.screen().contains("Samosa"));
        device.perform("click Dinner");
        assertTrue(device.screen().contains("Paneer Curry\nMain course\n19:30 - 21:00\nGulab Jamun\nDessert"));

        // Spinner position 0 holds a date other than today.
        device.perform("pick spinner_dates 0");
        String otherDay = device.screen();
        // The screen must open with the activity header and then the picked date.
        assertTrue(otherDay, otherDay.startsWith("== FoodMenuActivity ==\n2026-01-15\n"));
        // Today's dinner items must be gone once the other date loads.
        assertFalse(otherDay.contains("Paneer Curry"));
        device.perform("click Lunch");
        // The lunch tab of the other date shows that date's own items.
        assertTrue(device.screen().contains("Dal Rice"));
    }

    @Test
    public void noMenuTodayStaysOnHome() throws Exception {
        signIn("rahul@example.com", "rahul123");
        device.perform("click Cancel");
        device.perform("click Food Menu");
        // With no menu for today, the food menu screen is never opened and home stays on top.
        assertEquals(LdaHomeActivity.class, device.top().getClass());
        assertTrue(device.screen().contains("Food menu will be updated soon."));
    }
}
