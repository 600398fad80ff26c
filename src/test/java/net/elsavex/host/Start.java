package net.elsavex.host;

import android.widget.Spinner;

import java.awt.Color;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: runs the app as a phone would, against the stand-in server, and prints each
 * screen it shows. The system property "steps" lists what the user does, separated by ";":
 * type ID TEXT, click ID, tap TEXT (a button or text on screen), select ID POSITION (a spinner),
 * menu ID, pick (a photo from the gallery), back, home, launch, wait SECONDS, push (Play services
 * deliver the pushes waiting for this phone), user NAME SEX PREFERENCE (another user signs up and
 * asks for a chat), say TEXT (that user writes in their chat). IDs are the app's view and menu ids.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Device device = new Device();
        Client other = null;
        try {
            device.launch();
            System.out.println(device.screen());
            for (String step : System.getProperty("steps", "").split(";")) {
                String[] words = step.trim().split(" ", 3);
                if (words[0].isEmpty()) {
                    continue;
                }
                int outside = device.outside.size();
                switch (words[0]) {
                    case "type": device.type(id(device, words[1]), words[2]); break;
                    case "click": device.click(id(device, words[1])); break;
                    case "tap": device.tap(step.trim().substring(4)); break;
                    case "select": ((Spinner) device.view(id(device, words[1]))).setSelection(Integer.parseInt(words[2])); break;
                    case "menu": device.menu(id(device, words[1])); break;
                    case "pick": device.pick(Device.photo(800, 600, Color.PINK)); break;
                    case "back": device.back(); break;
                    case "home": device.home(); break;
                    case "launch": device.launch(); break;
                    case "wait": device.later(Duration.ofSeconds(Long.parseLong(words[1]))); break;
                    case "push": device.pushes(); break;
                    case "user":
                        String[] user = step.trim().split(" ");
                        other = new Client(device.server).signUp(user[1], user[2], user[3]);
                        other.photo();
                        other.call("POST", "/chats", "{}");
                        break;
                    case "say":
                        other.say(other.lastChat(), step.trim().substring(4));
                        break;
                    default: throw new IllegalArgumentException("Unknown step: " + step);
                }
                device.settle();
                System.out.println("\n> " + step.trim());
                for (int i = outside; i < device.outside.size(); i++) {
                    System.out.println("  (hands over to another app: " + device.outside.get(i) + ")");
                }
                System.out.println(device.screen());
            }
        } finally {
            device.server.stop();
        }
    }

    private static int id(Device device, String name) {
        int id = device.app.getResources().getIdentifier(name, "id", device.app.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("No view or menu id " + name);
        }
        return id;
    }
}
