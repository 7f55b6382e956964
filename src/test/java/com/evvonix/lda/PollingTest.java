package com.evvonix.lda;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: today's questions one by one, each answer submitted. */
@RunWith(RobolectricTestRunner.class)
public class PollingTest extends AppTestBase {

    @Test
    public void answersAreSubmittedOneByOne() throws Exception {
        signIn("meera@example.com", "meera123");
        open(StudentPollingActivity.class);
        assertTrue(device.screen().contains("1 of 2\nHow was the keynote?\nExcellent\nGood\nAverage"));
        device.perform("click Good");
        device.perform("click Submit");
        assertTrue(device.screen().contains("2 of 2\nWhat should we improve?"));
        device.perform("type edit_analytics_answer Longer breaks");
        device.perform("click Submit");
        assertTrue(device.screen().contains("Answers submitted successfully."));

        // the answers come back with the questions, and the server refuses them again
        device.perform("click OK");
        open(StudentPollingActivity.class);
        device.perform("click Submit");
        String shown = device.screen();
        assertTrue(shown, shown.contains("What should we improve?\nLonger breaks"));
        device.perform("click Submit");
        assertTrue(device.screen().contains("Answers are already submitted."));
    }

    @Test
    public void noQuestionsIsSaid() throws Exception {
        signIn("rahul@example.com", "rahul123");
        open(StudentPollingActivity.class);
        assertTrue(device.screen().contains("Questions are not available."));
    }
}
