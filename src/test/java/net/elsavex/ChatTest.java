/*
 * Tests one open chat between Ann on the device and Bob, who calls the server directly. Each test
 * begins with the chat opened by annChatsWithBob and its id taken from Bob. Bob's messages show
 * once comeBack relaunches the app and the chat reloads. Tests cover messages both ways, a send
 * that fails, photo upload, a video invite, viewing and reporting Bob's image, and the clearer
 * image after a powerup or enough messages.
 */
package net.elsavex;

import static org.junit.Assert.assertEquals;

import android.media.ExifInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import net.elsavex.activity.ChatActivity;
import net.elsavex.activity.ImageActivity;
import net.elsavex.constant.Constants;
import net.elsavex.data.dto.Message;
import net.elsavex.data.dto.Paged;
import net.elsavex.data.result.GetMessagesResult;
import net.elsavex.host.Client;
import net.elsavex.host.Device;

import org.junit.Before;
import org.junit.Test;

/**
 * A chat between Ann, on the phone, and Bob, who talks to the server straight.
 */
public class ChatTest extends AppTest {
    private Client bob;
    private long chat;

    @Before
    public void annOpensHerChatWithBob() throws Exception {
        // The chat Bob joined last is the one shared with Ann.
        bob = annChatsWithBob();
        chat = bob.lastChat();
    }

    /** Ann leaves the app and comes back to the chat, which loads what is new. */
    private void comeBack() {
        // Going home and launching again returns to the chat, which then loads new messages.
        device.home();
        device.launch();
    }

    private View message(String text) {
        return device.row(R.id.messagesList, text);
    }

    @Test
    public void messagesFromBothSides() throws Exception {
        // Before anyone writes, the empty-list view shows.
        device.waitFor(() -> device.view(R.id.emptyList).getVisibility() == View.VISIBLE);
        bob.say(chat, "Hi Ann");
        comeBack();
        device.waitForText("Hi Ann");
        // Bob's message takes the right avatar, while Ann's own further down takes the left one.
        assertEquals(View.VISIBLE, message("Hi Ann").findViewById(R.id.avatarRight).getVisibility());

        device.type(R.id.messageEdit, "Hello Bob");
        device.click(R.id.sendButton);
        device.waitForText("Hello Bob");
        assertEquals(View.VISIBLE, message("Hello Bob").findViewById(R.id.avatarLeft).getVisibility());
        assertEquals(View.GONE, device.view(R.id.emptyList).getVisibility());
        ListView list = device.view(R.id.messagesList);
        // Two messages in all, oldest first, so Bob's is item 0.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Hi Ann", ((Message) list.getAdapter().getItem(0)).getMessage());
    }

    @Test
    public void aFailedSendPutsTheTextBack() throws Exception {
        // Bob closes the chat first, so Ann's send is refused with the chat closed error and her
        // text returns to the edit field.
        bob.call("DELETE", "/chats/" + chat, null);
        device.type(R.id.messageEdit, "Still there?");
        device.click(R.id.sendButton);
        device.waitForText(text(R.string.error_chat_closed));
        assertEquals("Still there?", ((EditText) device.view(R.id.messageEdit)).getText().toString());
    }

    @Test
    public void aPhotoIsSentUprightAndAtMost600Pixels() throws Exception {
        // The photo is stored 1200 by 900 with an EXIF orientation of 90 degrees, so it stands
        // upright only after turning.
        File photo = Device.photo(1200, 900, Color.GREEN);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // With the edit field empty, the send button opens the attachment panel instead of
        // sending.
        device.click(R.id.sendButton);
        assertEquals(View.VISIBLE, device.view(R.id.buttonPanel).getVisibility());
        device.click(R.id.photoButton);
        device.pick(photo);
        ListView list = device.view(R.id.messagesList);
        device.waitFor(() -> list.getAdapter().getCount() == 1);
        Message sent = (Message) list.getAdapter().getItem(0);
        // The sent image is read back from its attachment address. Turned upright it is 900 by
        // 1200; halving brings the long side to 600, giving 450 by 600.
        BufferedImage image = ImageIO.read(new URL(sent.getAttachment()));
        assertEquals(450, image.getWidth());
        assertEquals(600, image.getHeight());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.attachedImage).getVisibility());
    }

    @Test
    public void inviteToVideo() {
        // The video button sits in the same panel, reached through the empty send.
        device.click(R.id.sendButton);
        device.click(R.id.videoButton);
        device.waitForText(text(R.string.invitation_video_chat_sent));
    }

    @Test
    public void theOtherUsersImageCanBeViewedAndReported() throws Exception {
        // Bob's image name comes from his own profile, so the expected viewer address is built
        // from it.
        String image = Client.json(bob.call("GET", "/users/profile", null)).get("image").getAsString();
        device.menu(R.id.action_profile);
        ImageActivity viewer = device.top(ImageActivity.class);
        // The viewer gets the image base address, the name and the _p4 suffix as its image_url
        // extra.
        assertEquals(Constants.IMAGE_URL + image + "_p4.jpg", viewer.getIntent().getStringExtra("image_url"));
        // Waits until the image has loaded into the view before reporting it.
        device.waitFor(() -> ((ImageView) device.view(R.id.user_image)).getDrawable() != null);

        device.menu(R.id.action_report);
        device.tap(text(R.string.report_dialog_ok));
        device.waitForText(text(R.string.image_reported));
    }

    @Test
    public void anOlderImageInTheLoadedRowsIsNotTakenForTheCurrentOne() throws Exception {
        // The newest row's image name already carries the _p4 suffix, so the expected address just
        // adds .jpg.
        String image = Client.json(bob.call("GET", "/users/profile", null)).get("image").getAsString() + "_p4";
        // a page whose older row still carries an earlier photo of Bob
        Paged<Message> page = new Gson().fromJson("{\"rows\":[{\"id\":1,\"message\":\"Hi\",\"user\":{\"id\":" + bob.id
                + "},\"image\":\"earlier_p4\"},{\"id\":2,\"message\":\"Me again\",\"user\":{\"id\":" + bob.id
                + "},\"image\":\"" + image + "\"}]}", new TypeToken<Paged<Message>>() { }.getType());
        // The result is passed straight to the activity; the second row is the newest, and its
        // image must win over the earlier one in row 1.
        device.top(ChatActivity.class).getMessagesResult(new GetMessagesResult(page, 0)); // as the bus hands it over
        device.settle();
        device.menu(R.id.action_profile);
        assertEquals(Constants.IMAGE_URL + image + ".jpg",
                device.top(ImageActivity.class).getIntent().getStringExtra("image_url"));
    }

    @Test
    public void depixelateShowsTheClearerImage() {
        // Using the Depixelate powerup inside the chat shows the other user's clearer image.
        device.menu(R.id.action_powerup);
        device.waitForText("Depixelate");
        device.tap("Depixelate");
        device.tap(text(R.string.ok_button));
        device.waitFor(() -> device.view(R.id.otherUserImageLayout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aClearerImageFromTheOtherSideShowsUp() throws Exception {
        // Four messages from Bob, loaded on return, bring up the clearer image without a powerup.
        for (int i = 1; i <= 4; i++) {
            bob.say(chat, "Message " + i);
        }
        comeBack();
        device.waitFor(() -> device.view(R.id.otherUserImageLayout).getVisibility() == View.VISIBLE);
    }
}
