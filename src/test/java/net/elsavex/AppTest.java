package net.elsavex;

import net.elsavex.activity.ChatActivity;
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

    /** Ann, on the phone, matched with Bob, who was waiting, and opened their chat. */
    protected Client annChatsWithBob() throws Exception {
        knownUser("Ann", "f", "m");
        Client bob = new Client(device.server).signUp("Bob", "m", "f");
        bob.photo();
        bob.call("POST", "/chats", "{}");
        device.launch();
        device.waitForText(text(R.string.new_chat));
        device.click(R.id.newChatButton);
        device.waitForText("Bob");
        device.tap("Bob");
        device.top(ChatActivity.class);
        return bob;
    }

    protected String text(int id, Object... args) {
        return device.app.getString(id, args);
    }
}
