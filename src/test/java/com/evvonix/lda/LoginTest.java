/*
 * Signs in from the sign-in screen with valid, wrong, incomplete and unsendable credentials.
 * Success is checked through the stored session, the screen left on top and the home header texts.
 * Failures are checked through the screen left on top, the field errors, the dialog or toast text,
 * and the session flags. Admin sign-in uses the three-argument signIn and is checked separately
 * through the admin flag and the back stack.
 */
package com.evvonix.lda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import SharedPreferences.SessionManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Attendee and admin sign-in, and what the sign-in screen refuses. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    @Test
    public void attendeeSignsInToHome() throws Exception {
        // signIn returns the activity left on top. For a successful attendee sign-in, that is
        // home.
        LdaHomeActivity home = (LdaHomeActivity) signIn("asha@example.com", "asha123");
        SessionManager session = new SessionManager(app);
        assertTrue(session.isLogedIn());
        // The stored candidate id and organization id come from the server's sign-in answer.
        assertEquals("SNAP101", session.getKeyCandidateId());
        assertEquals("1", session.getKeyOrgId());
        assertEquals("Asha  Rao", ((TextView) home.findViewById(R.id.text_candidate_name)).getText().toString());
        assertEquals("Evvonix Institute", ((TextView) home.findViewById(R.id.text_organization_name)).getText().toString());
        assertEquals("Leadership Essentials", ((TextView) home.findViewById(R.id.text_program_name)).getText().toString());
    }

    @Test
    public void adminSignsInToOrganizationList() throws Exception {
        // The extra true argument signs in as admin.
        assertEquals(OrgnizationListActivity.class, signIn("admin", "admin123", true).getClass());
        assertTrue(new SessionManager(app).isAdminLogedIn());
        // the sign-in screen is finished, so back does not return to it
        assertEquals(1, device.stack.size());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        assertEquals(LoginLda.class, signIn("asha@example.com", "wrong-password").getClass());
        assertTrue(device.screen().contains("Incorrect username or password ! please try again."));
        // The admin path refuses a wrong password with the same message as the attendee path.
        signIn("admin", "wrong-password", true);
        assertFalse(new SessionManager(app).isAdminLogedIn());
        assertTrue(device.screen().contains("Incorrect username or password ! please try again."));
    }

    @Test
    public void fieldsAreCheckedBeforeSending() throws Exception {
        LoginLda login = (LoginLda) open(LoginLda.class);
        // With both fields empty, both errors are set at once, so validation checks every field
        // rather than stopping at the first.
        device.perform("click btn_login");
        assertEquals("Enter Password", ((EditText) login.findViewById(R.id.input_password)).getError().toString());
        assertEquals("Enter Email Address", ((EditText) login.findViewById(R.id.input_email)).getError().toString());
        device.perform("type input_email asha@example.com");
        // A four-character password fails the five-character minimum while the email is valid.
        device.perform("type input_password asha");
        device.perform("click btn_login");
        assertEquals("Minimum 5 characters required", ((EditText) login.findViewById(R.id.input_password)).getError().toString());
        // The screen stays on top because nothing is sent when validation fails.
        assertEquals(login, device.top());
    }

    @Test
    public void withoutNetworkOrServerNobodySignsIn() throws Exception {
        // A null active network makes the connectivity check see no network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signIn("asha@example.com", "asha123");
        // No network is reported as a toast, and no session is created.
        assertEquals("No internet connection..!!", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManager(app).isLogedIn());
    }

    @Test
    public void serverErrorIsShown() throws Exception {
        // With the backend stopped, the request fails and the sign-in screen shows a server error.
        stopBackend();
        assertEquals(LoginLda.class, signIn("asha@example.com", "asha123").getClass());
        assertTrue(device.screen().contains("Server error occured, Please try again."));
    }
}
