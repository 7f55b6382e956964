package com.evvonix.lda;

import static org.junit.Assert.assertEquals;

import SharedPreferences.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the launcher intent opens MainActivity, which moves on by the stored session. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

    @Test
    public void withoutSessionOpensSignIn() throws Exception {
        assertEquals(LoginLda.class, device.launch().getClass());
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
