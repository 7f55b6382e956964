/*
 * Launches the app and checks which screen MainActivity moves on to for each stored session state:
 * no session, an attendee session, or an admin session. It also checks that after a denied camera
 * permission, MainActivity does not ask for the permission again and still goes on to sign-in.
 */
package com.evvonix.lda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import SharedPreferences.SessionManager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The launcher intent opens MainActivity, which moves on by the stored session. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

    @Test
    public void withoutSessionOpensSignIn() throws Exception {
        assertEquals(LoginLda.class, device.launch().getClass());
    }

    @Test
    public void deniedCameraIsNotAskedAgainAndSignInOpens() throws Exception {
        Activity main = device.start(new Intent(app, MainActivity.class));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // MainActivity moves on only after queued work runs. The loop therefore idles the main
        // looper repeatedly, sleeping 20 ms between passes, until the activity finishes or 8
        // seconds pass.
        for (long end = System.currentTimeMillis() + 8000; !main.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Getting the very same request object back proves that no second permission request was
        // made after the denial.
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
        // The next started intent is read instead of the top activity, since only the start
        // request is recorded here.
        assertEquals(LoginLda.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void attendeeSessionOpensHome() throws Exception {
        new SessionManager(app).createLoggedInUserSession("Asha  Rao", "Evvonix Institute", true,
                "asha@example.com", "9000000101", "11", "abcd", "A-204", "SNAP101", "101", "1", "Leadership Essentials");
        assertEquals(LdaHomeActivity.class, device.launch().getClass());
    }

    @Test
    public void adminSessionOpensOrganizationList() throws Exception {
        new SessionManager(app).createLoggedInAdminSession();
        assertEquals(OrgnizationListActivity.class, device.launch().getClass());
    }
}
