package net.elsavex;

import net.elsavex.host.Client;
import net.elsavex.host.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A phone with the app installed, talking to a fresh stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Device device;

    @Before
    public void setUpDevice() {
        device = new Device();
    }

    @After
    public void stopServer() {
        device.server.stop();
    }

    /** A user who signed up earlier on this phone. */
    protected Client knownUser(String name, String sex, String preference) throws Exception {
        Client user = new Client(device.server).signUp(name, sex, preference);
        user.photo();
        device.remember(user);
        return user;
    }

    protected String text(int id, Object... args) {
        return device.app.getString(id, args);
    }
}
