package net.elsavex.host;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import chatserver.ChatServer;

import net.elsavex.R;
import net.elsavex.activity.InitActivity;
import net.elsavex.application.ElsaVexApplication;
import net.elsavex.configuration.Configuration;
import net.elsavex.constant.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of running the app under Robolectric, as a phone would: it launches the launcher
 * activity, follows the activities and services the app starts (back stack, single-top delivery
 * through pause, new intent, resume; finishing), plays the apps outside this one (a gallery that
 * hands a picked photo back, and the answer of any screen started for a result) and Play services'
 * push delivery, and reads out what the screen shows.
 */
public class Device {
    private static final long QUIET_MILLIS = 150;
    private static final long TIMEOUT_MILLIS = 15000;

    public final Application app = RuntimeEnvironment.getApplication();
    public final ChatServer server;
    /** Intents the app sent to other apps (browser, store, mail, gallery, invitations), oldest first. */
    public final List<Intent> outside = new ArrayList<>();

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private ActivityController<? extends Activity> waitingForResult;
    private boolean galleryOpen;
    private long lastStep = System.currentTimeMillis();
    /** Any activity made here: its shadow reads the starts of the whole app. */
    private Activity first;

    /**
     * Starts the stand-in server and points the app at it; call before the first screen is made.
     * A phone has a front camera and a screen of today's size.
     */
    public Device() {
        server = ChatServer.start();
        Constants.HTTPS_URL = server.httpsUrl();
        Constants.HTTP_URL = server.httpUrl();
        // computed once in Constants, so they follow by hand
        Constants.THUMBNAIL_URL = Constants.HTTP_URL + "/static/avatars/thumbnails/";
        Constants.IMAGE_URL = Constants.HTTP_URL + "/static/avatars/images/";
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        RuntimeEnvironment.setQualifiers("w411dp-h891dp");
    }

    /** Taps the launcher icon: starts the app, or brings back the screen it was left on. */
    public Activity launch() {
        if (!stack.isEmpty()) {
            toForeground(stack.get(stack.size() - 1));
            settle();
            return top();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app, InitActivity.class));
        open(intent, -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> type) {
        waitFor(() -> type.isInstance(top()));
        return (T) top();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        View view = top().findViewById(id);
        if (view == null) {
            fail("No view " + app.getResources().getResourceEntryName(id) + " on " + screenName());
        }
        return (T) view;
    }

    public void click(int id) {
        view(id).performClick();
        settle();
    }

    public void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    public void menu(int id) {
        shadowOf(top()).clickMenuItem(id);
        settle();
    }

    /** Goes to the home screen, leaving the app in the background. */
    public void home() {
        toBackground(stack.get(stack.size() - 1));
        settle();
    }

    /** Turns the phone: the screen on top is made anew from the state it saved. */
    public void recreate() {
        stack.get(stack.size() - 1).recreate();
        settle();
    }

    /** Starts a screen of the app, as the app itself would. */
    public void start(Intent intent) {
        open(intent, -1);
        settle();
    }

    /** Stores the user's session as the app keeps it after signing in, before it starts. */
    public void remember(Client user) {
        Configuration config = config();
        config.setCookie(user.cookie);
        config.setUuid(user.uuid);
        config.setUserId((int) user.id);
        config.setSexPreferenceSaved(true);
    }

    /** The app's settings, as it stores them. */
    public Configuration config() {
        Configuration config = new Configuration();
        config.context = (ElsaVexApplication) app;
        return config;
    }

    public void back() {
        top().onBackPressed();
        settle();
    }

    /** Taps the button or text that shows the given words, in the newest dialog first. */
    public void tap(String text) {
        View view = null;
        Dialog dialog = dialog();
        if (dialog != null) {
            view = find(dialog.getWindow().getDecorView(), text);
        }
        if (view == null) {
            view = find(top().getWindow().getDecorView(), text);
        }
        if (view == null) {
            fail("Nothing shows \"" + text + "\" on\n" + screen());
        }
        // the tap lands on what takes it: the view, a clickable parent or the list holding it
        while (!view.isClickable() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            view = parent;
        }
        view.performClick();
        settle();
    }

    /** The row of a list on screen that shows the given words. */
    public View row(int listId, String text) {
        ViewGroup list = view(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        fail("No row shows \"" + text + "\" on\n" + screen());
        return null;
    }

    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Whether the screen, with its dialogs, shows the given words. */
    public boolean shows(String text) {
        return screen().contains(text);
    }

    /** Runs the main thread until the condition holds, following what the app starts. */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out; the screen:\n" + screen());
            }
            step();
            sleep(5);
        }
    }

    public void waitForText(String text) {
        waitFor(() -> shows(text));
    }

    /** Runs the main thread and follows the app until nothing has happened for a while. */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < QUIET_MILLIS) {
            if (step()) {
                quietSince = System.currentTimeMillis();
            }
            sleep(5);
        }
    }

    /** Lets time pass on the device's clock. */
    public void later(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        settle();
    }

    /** The outside screen started for a result answers it. */
    public void answer(int resultCode, Intent data) {
        ActivityController<? extends Activity> requester = waitingForResult;
        waitingForResult = null;
        requester.restart();
        shadowOf(requester.get()).receiveResult(outside.get(outside.size() - 1), resultCode, data);
        toForeground(requester);
        settle();
    }

    /** The gallery hands back the given photo for the pending pick. */
    public void pick(File photo) {
        if (!galleryOpen) {
            Gallery.photos.clear();
            Robolectric.setupContentProvider(Gallery.class, "media");
            galleryOpen = true;
        }
        Gallery.photos.add(photo);
        answer(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/" + (Gallery.photos.size() - 1))));
    }

    /** A JPEG photo of the given size, in one colour. */
    public static File photo(int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        File file = File.createTempFile("photo", ".jpg");
        file.deleteOnExit();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Play services hand the pushes the server queued for this install's token to the app. */
    public int pushes() {
        List<Map<String, String>> pushes;
        try {
            pushes = pushesFor(InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_sender_id),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Map<String, String> push : pushes) {
            Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
            for (Map.Entry<String, String> entry : push.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            intent.putExtra("from", app.getString(R.string.gcm_sender_id));
            deliver(intent);
        }
        return pushes.size();
    }

    /** Takes the pushes the server queued for a token. */
    public List<Map<String, String>> pushesFor(String token) {
        try (InputStreamReader in = new InputStreamReader(
                new URL(server.httpUrl() + "/gcm/pushes?token=" + token).openStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, new TypeToken<List<Map<String, String>>>() { }.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the app's push receiver with the push's data, as Play services do. */
    public void deliver(Intent push) {
        List<ResolveInfo> receivers = app.getPackageManager().queryIntentServices(push, 0);
        push.setClassName(app, receivers.get(0).serviceInfo.name);
        runService(push);
        settle();
    }

    public List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps a notification: starts its content intent. */
    public void open(Notification notification) {
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        open(new Intent(intent), -1);
        settle();
    }

    public String screenName() {
        return top() == null ? "(home screen)" : top().getClass().getSimpleName();
    }

    /** What the screen shows: the activity, its visible texts, an open dialog and the last toast. */
    public String screen() {
        StringBuilder out = new StringBuilder("[" + screenName() + "]");
        if (top() != null) {
            texts(top().getWindow().getDecorView(), out);
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("\n  dialog:");
            texts(dialog.getWindow().getDecorView(), out);
        }
        for (Notification notification : notifications()) {
            out.append("\n  notification: ").append(notification.extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append(" - ").append(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = "(" + ((EditText) view).getHint() + ")";
            }
            if (text.length() > 0) {
                out.append("\n  ").append(view instanceof CompoundButton
                        ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "").append(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** One round: runs what is due on the main thread and follows the app; true if anything happened. */
    private boolean step() {
        // work due now was posted since the last round, as a response is
        boolean happened = !shadowOf(Looper.getMainLooper()).isIdle();
        shadowOf(Looper.getMainLooper()).idle();
        // the device's clock follows the real one while the app runs, so frames and animations go on
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(now - lastStep, 100)));
        lastStep = now;
        ShadowActivity.IntentForResult started;
        while (first != null && (started = shadowOf(first).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity(); // the same start, kept in a second list
            open(started.intent, started.requestCode);
            happened = true;
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            runService(intent);
            happened = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                remove(stack.get(i));
                happened = true;
            }
        }
        for (int i = services.size() - 1; i >= 0; i--) {
            if (shadowOf(services.get(i).get()).isStoppedBySelf()) {
                services.remove(i).destroy();
            }
        }
        return happened;
    }

    private void open(Intent intent, int requestCode) {
        Class<? extends Activity> type = activityClass(intent);
        if (type == null) {
            outside.add(intent);
            if (requestCode >= 0) {
                // the other app covers this one until it answers
                waitingForResult = stack.get(stack.size() - 1);
                toBackground(waitingForResult);
            }
            return;
        }
        ActivityController<? extends Activity> existing = null;
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get().getClass() == type) {
                existing = controller;
            }
        }
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || info(type).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        if (existing != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            while (stack.get(stack.size() - 1) != existing) {
                remove(stack.get(stack.size() - 1));
            }
            if (singleTop) {
                newIntent(existing, intent);
                return;
            }
            remove(existing);
        } else if (existing != null && singleTop && existing == stack.get(stack.size() - 1)) {
            newIntent(existing, intent);
            return;
        }
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null && state(previous) == Lifecycle.State.RESUMED) {
            previous.pause();
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
        if (first == null) {
            first = top();
        }
        if (previous != null) {
            toBackground(previous);
            if ((info(previous.get().getClass()).flags & ActivityInfo.FLAG_NO_HISTORY) != 0) {
                previous.get().finish();
            }
        }
    }

    /** Single-top delivery: an activity in front is paused for the new intent and resumed after it. */
    private static void newIntent(ActivityController<? extends Activity> controller, Intent intent) {
        if (state(controller) == Lifecycle.State.RESUMED) {
            controller.pause();
        }
        controller.newIntent(intent);
        toForeground(controller);
    }

    private static Lifecycle.State state(ActivityController<? extends Activity> controller) {
        return ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState();
    }

    private static void toBackground(ActivityController<? extends Activity> controller) {
        if (state(controller) == Lifecycle.State.RESUMED) {
            controller.pause();
        }
        if (state(controller) == Lifecycle.State.STARTED) {
            controller.stop();
        }
    }

    private static void toForeground(ActivityController<? extends Activity> controller) {
        if (state(controller) == Lifecycle.State.CREATED) {
            controller.restart();
        }
        if (state(controller) == Lifecycle.State.STARTED) {
            controller.resume();
        }
    }

    /** Ends an activity; when it was on top, the one below comes back. */
    private void remove(ActivityController<? extends Activity> controller) {
        boolean onTop = controller == stack.get(stack.size() - 1);
        stack.remove(controller);
        toBackground(controller);
        if (onTop && !stack.isEmpty()) {
            toForeground(stack.get(stack.size() - 1));
        }
        controller.destroy();
    }

    private void runService(Intent intent) {
        Class<? extends Service> type = serviceClass(intent);
        ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
        services.add(controller);
        controller.startCommand(0, services.size());
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(Intent intent) {
        try {
            return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityInfo info(Class<? extends Activity> type) {
        try {
            return app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Not in the manifest: " + type, e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The phone's gallery: serves the photos the user picks. */
    public static class Gallery extends ContentProvider {
        static final List<File> photos = new ArrayList<>();

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(photos.get(Integer.parseInt(uri.getLastPathSegment())),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
