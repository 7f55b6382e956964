/*
 * Opens the polling screen for a signed-in attendee and steps through three questions: a choice, a
 * free-text answer and another choice, submitting each. The screen shows a position counter, the
 * question and its choices. It then reopens the screen to see the saved answers come back and a
 * repeated submission refused. It also checks that a choice question is not submitted without a
 * choice, and what shows when there are no questions.
 */
package com.evvonix.lda;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Today's questions one by one, each answer submitted. */
@RunWith(RobolectricTestRunner.class)
public class PollingTest extends AppTestBase {
    /**
     * The default locale is JVM-wide, so it is saved here and restored after the test.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void answersAreSubmittedOneByOne() throws Exception {
        // the date is sent with an English month whatever the device's language
        Locale.setDefault(Locale.GERMANY);
        signIn("meera@example.com", "meera123");
        open(StudentPollingActivity.class);
        // The counter, the question and each choice appear on separate lines.
        assertTrue(device.screen().contains("1 of 3\nHow was the keynote?\nExcellent\nGood\nAverage"));
        device.perform("click Good");
        device.perform("click Submit");
        assertTrue(device.screen().contains("2 of 3\nWhat should we improve?"));
        // The free-text question is answered by typing into the answer field instead of picking a
        // choice.
        device.perform("type edit_analytics_answer Longer breaks");
        device.perform("click Submit");
        assertTrue(device.screen().contains("3 of 3\nWould you attend again?\nYes\nNo"));
        device.perform("click Yes");
        device.perform("click Submit");
        assertTrue(device.screen().contains("Answers submitted successfully."));

        // the answers come back with the questions, and the server refuses them again
        device.perform("click OK");
        open(StudentPollingActivity.class);
        // The first submit passes the already answered first question, so the second question now
        // shows with its saved text.
        device.perform("click Submit");
        String shown = device.screen();
        assertTrue(shown, shown.contains("What should we improve?\nLonger breaks"));
        device.perform("click Submit");
        device.perform("click Submit");
        assertTrue(device.screen().contains("Answers are already submitted."));
    }

    @Test
    public void aChoiceQuestionAfterATextOneIsNotSubmittedWithoutAChoice() throws Exception {
        signIn("meera@example.com", "meera123");
        open(StudentPollingActivity.class);
        // The first two answers are given exactly as in the test above. The third, a choice
        // question, is then submitted with no choice picked.
        device.perform("click Good");
        device.perform("click Submit");
        device.perform("type edit_analytics_answer Longer breaks");
        device.perform("click Submit");
        device.perform("click Submit");
        // The text typed for the previous question must not count as an answer to this one.
        assertFalse(device.screen(), device.screen().contains("Answers submitted successfully."));
    }

    @Test
    public void noQuestionsIsSaid() throws Exception {
        // This attendee has no questions for the day.
        signIn("rahul@example.com", "rahul123");
        open(StudentPollingActivity.class);
        assertTrue(device.screen().contains("Questions are not available."));
    }
}
