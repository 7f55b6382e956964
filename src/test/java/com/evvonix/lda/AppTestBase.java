package com.evvonix.lda;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import host.AdminPortalServer;
import host.Launcher;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Serves the sample data for each test, and drives the app through the device stand-in. */
public abstract class AppTestBase {
    /**
     * JUnit creates a new test instance per test, so each test starts with a new device and no
     * earlier sent intents.
     */
    protected final Launcher device = new Launcher();
    protected final Application app = RuntimeEnvironment.getApplication();
    private AdminPortalServer server;

    @Before
    public void startBackend() throws Exception {
        // A fresh server per test keeps votes and feedback from one test out of the next.
        server = AdminPortalServer.startWithSampleData();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    protected Activity open(Class<? extends Activity> type) throws Exception {
        device.start(new Intent(app, type));
        // Lets pending requests and UI work finish before the caller looks at the screen.
        device.settle();
        return device.top();
    }

    /** Signs in on the sign-in screen as an attendee, or as the admin when admin is set. */
    protected Activity signIn(String user, String password, boolean admin) throws Exception {
        open(LoginLda.class);
        if (admin) {
            // The admin choice is made before the credentials are typed and login is pressed.
            device.perform("click admin_radio_button");
        }
        device.perform("type input_email " + user);
        device.perform("type input_password " + password);
        device.perform("click btn_login");
        return device.top();
    }

    protected Activity signIn(String email, String password) throws Exception {
        return signIn(email, password, false);
    }
}
