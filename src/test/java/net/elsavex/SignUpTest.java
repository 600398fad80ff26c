/*
 * Runs sign-up and profile editing through the inherited device, which drives the app under
 * Robolectric against a local ChatServer. Each outcome is checked on screen and, where stored data
 * matters, by asking the server through a Client that carries the app's own session cookie.
 * fillTheForm and save are the shared steps: the first launches the app and fills the profile
 * form, the second presses save and accepts the terms dialog. The error tests cover a photo that
 * fails to decode, no photo, a message from the server, an error code with no text of its own, a
 * rejected session and a lost connection.
 */
package net.elsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import net.elsavex.activity.ChatListActivity;
import net.elsavex.activity.IntroActivity;
import net.elsavex.activity.ProfileActivity;
import net.elsavex.configuration.Configuration;
import net.elsavex.constant.Constants;
import net.elsavex.data.error.BaseError;
import net.elsavex.host.Client;
import net.elsavex.host.Device;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;

/**
 * Signing up, editing the profile, and the errors every request can meet.
 */
public class SignUpTest extends AppTest {

    /**
     * Launch opens the app's first activity, so the profile form is waited for before typing.
     * Spinner position 2 for sex is what signUpThenEditTheProfile later finds stored as "f".
     */
    private void fillTheForm(String name) {
        device.launch();
        device.top(ProfileActivity.class);
        device.type(R.id.usernameEditText, name);
        ((Spinner) device.view(R.id.sex)).setSelection(2);
        ((Spinner) device.view(R.id.sexPreference)).setSelection(1);
    }

    /**
     * The yes tap needs the terms dialog to be showing, because tap fails when nothing shows that
     * text. A user who has already accepted the terms must therefore press save without this
     * helper.
     */
    private void save() {
        device.click(R.id.saveButton);
        device.tap(text(R.string.dialog_yes)); // the terms, the first time
    }

    @Test
    public void signUpThenEditTheProfile() throws Exception {
        fillTheForm("Ann");
        device.click(R.id.selectImage);
        device.tap(text(R.string.ok_button)); // the warning about photos
        // The pick answers the pending gallery request, so it can only come after the warning is
        // dismissed and the gallery is opened.
        device.pick(Device.photo(1200, 900, Color.BLUE));
        save();
        device.top(IntroActivity.class);

        // A Client given the app's stored cookie asks the server as Ann herself, without signing
        // in again.
        Configuration config = device.config();
        Client ann = new Client(device.server);
        ann.cookie = config.getCookie();
        JsonObject profile = Client.json(ann.call("GET", "/users/profile", null));
        assertEquals("f", profile.get("sex").getAsString());
        // The stored image comes back at 600 x 450: each side of the 1200 x 900 pick is halved, so
        // the 4:3 shape is kept.
        BufferedImage photo = ImageIO.read(new URL(Constants.IMAGE_URL + profile.get("image").getAsString() + ".jpg"));
        assertEquals(600, photo.getWidth());
        assertEquals(450, photo.getHeight());

        // Two taps page through the intro that follows sign-up; StartTest checks the same two
        // pages.
        device.tap(text(R.string.got_it));
        device.tap(text(R.string.got_it));
        device.top(ChatListActivity.class);
        device.menu(R.id.action_profile);
        device.top(ProfileActivity.class);
        // The name is awaited rather than read at once, since the form may be filled after the
        // screen appears. The spinners are then checked against the positions fillTheForm chose.
        device.waitFor(() -> ((EditText) device.view(R.id.usernameEditText)).getText().toString().equals("Ann"));
        assertEquals(2, ((Spinner) device.view(R.id.sex)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) device.view(R.id.sexPreference)).getSelectedItemPosition());
        device.click(R.id.saveButton); // no terms now, and the photo stays
        device.top(ChatListActivity.class);
    }

    @Test
    public void aPhotoPickedBeforeLeavingTheScreenIsStillSaved() throws Exception {
        Client ann = knownUser("Ann", "f", "m");
        // The image name from before is kept, so the save can be shown to have replaced it.
        String before = Client.json(ann.call("GET", "/users/profile", null)).get("image").getAsString();
        device.launch();
        device.menu(R.id.action_profile);
        device.waitFor(() -> ((EditText) device.view(R.id.usernameEditText)).getText().toString().equals("Ann"));
        device.type(R.id.usernameEditText, "Annie");
        device.click(R.id.selectImage);
        device.tap(text(R.string.ok_button));
        device.pick(Device.photo(800, 600, Color.RED));
        // Opening help and coming back stops and restarts the profile screen. The picked photo and
        // the edited name must outlive that to reach the server.
        device.menu(R.id.help);
        device.back();
        device.click(R.id.saveButton);
        device.top(IntroActivity.class);
        JsonObject profile = Client.json(ann.call("GET", "/users/profile", null));
        assertEquals("Annie", profile.get("name").getAsString());
        assertNotEquals(before, profile.get("image").getAsString());
    }

    @Test
    public void aPhotoThatCannotBeReadShowsTheErrorAndNoProgress() throws Exception {
        // The file has a .jpg name but holds text, so only decoding can reject it.
        File broken = File.createTempFile("broken", ".jpg");
        broken.deleteOnExit();
        Files.write(broken.toPath(), "not a photo".getBytes());
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a phone's decoder can't read it either
        fillTheForm("Ann");
        device.click(R.id.selectImage);
        device.tap(text(R.string.ok_button));
        device.pick(broken);
        save();
        // After the resize error, no upload progress may be left on screen, and save must be
        // enabled again for another try.
        device.waitForText(text(R.string.error_resizing));
        assertFalse(device.shows(text(R.string.uploading_image)));
        assertTrue(device.view(R.id.saveButton).isEnabled());
    }

    @Test
    public void theProfileOpensWhileNoPreferenceWasSaved() throws Exception {
        // With the flag cleared, even a known user must start on the profile screen.
        knownUser("Ann", "f", "m");
        device.config().setSexPreferenceSaved(false);
        device.launch();
        ProfileActivity profile = device.top(ProfileActivity.class);
        device.waitFor(() -> ((EditText) device.view(R.id.usernameEditText)).getText().toString().equals("Ann"));
        device.click(R.id.saveButton);
        device.tap(text(R.string.dialog_yes));
        device.top(ChatListActivity.class);
        // The profile screen must be finished, not left under the chat list.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void savingWithoutAPhotoAsksForOne() {
        fillTheForm("Ann");
        save();
        // The prompt for a photo appears, and save stays enabled for another try.
        device.waitForText(text(R.string.error_select_image));
        assertTrue(device.view(R.id.saveButton).isEnabled());
    }

    @Test
    public void aServerErrorShowsItsMessage() {
        // A name of a single space is refused, and the message shown is the one for a missing
        // name.
        fillTheForm(" ");
        save();
        device.waitForText(text(R.string.error_user_name_required));
    }

    @Test
    public void anUnknownErrorCodeShowsTheUnknownError() {
        // The error is built by hand from a 400 response whose JSON code has no text in the app,
        // so BaseError must fall back to the unknown-error string.
        Response response = new Response("https://host/users", 400, "Bad Request", java.util.Collections.<Header>emptyList(),
                new TypedByteArray("application/json", "{\"error\":\"no.such.rule\"}".getBytes()));
        BaseError error = new BaseError(RetrofitError.httpError("https://host/users", response,
                new GsonConverter(new com.google.gson.Gson()), null));
        assertEquals(text(R.string.unknown_error), error.getErrorMessage(device.app));
    }

    @Test
    public void aRejectedSessionGoesBackToLogin() throws Exception {
        Client ann = knownUser("Ann", "f", "m");
        // The stored session carries a cookie value the server did not issue. The app must return
        // to the login form, which is the profile screen with initial_login set.
        ann.cookie = "session=forgotten";
        device.remember(ann);
        device.launch();
        device.waitFor(() -> device.top() instanceof ProfileActivity
                && device.top().getIntent().getBooleanExtra("initial_login", false));
    }

    @Test
    public void withoutAConnectionTheErrorSaysSo() throws Exception {
        knownUser("Ann", "f", "m");
        // Stopping the server after sign-up makes every request of the launch fail to connect.
        device.server.stop();
        device.launch();
        // the chats and the stats fail alike; the note stays on screen whichever comes last
        device.waitForText(" (" + text(R.string.error_connection) + ")");
    }
}
