/*
 * Declares the Dagger module: the classes that may receive injected members, and three singleton
 * providers for an event Bus, the application instance given at construction, and a
 * MessageService. library = true lets these bindings go unused without a graph error.
 */
package net.elsavex.dagger;

import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import net.elsavex.activity.ChatActivity;
import net.elsavex.activity.ChatListActivity;
import net.elsavex.activity.HelpActivity;
import net.elsavex.activity.ImageActivity;
import net.elsavex.activity.InitActivity;
import net.elsavex.activity.IntroActivity;
import net.elsavex.activity.ProfileActivity;
import net.elsavex.activity.VideoActivity;
import net.elsavex.adapter.ChatListAdapter;
import net.elsavex.adapter.MessagesAdapter;
import net.elsavex.application.ElsaVexApplication;
import net.elsavex.data.service.DataService;
import net.elsavex.dialog.RateDialogFragment;
import net.elsavex.gcm.GcmRegistrationService;
import net.elsavex.gcm.MyGcmListenerService;
import net.elsavex.scheduler.ReengageTaskService;
import net.elsavex.video.MessageService;
import net.elsavex.video.MessageServiceGcm;

@Module(injects = {
    ChatListActivity.class,
    ProfileActivity.class,
    ChatActivity.class,
    ImageActivity.class,
    InitActivity.class,
    HelpActivity.class,
    IntroActivity.class,
    VideoActivity.class,
    ChatListAdapter.class,
    MessagesAdapter.class,
    RateDialogFragment.class,
    GcmRegistrationService.class,
    MyGcmListenerService.class,
    ReengageTaskService.class
},
        library = true)
public class SurpriseModule {

    // Set once in the constructor and handed out unchanged by provideApplication.
    private ElsaVexApplication application;

    public SurpriseModule(ElsaVexApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    public Bus provideBus() {
        // Because of @Singleton, Dagger calls this once per graph, so every injected class shares
        // one Bus.
        return new Bus();
    }

    @Provides
    @Singleton
    public ElsaVexApplication provideApplication() {
        return application;
    }

    @Provides
    @Singleton
    public MessageService provideMessageService(DataService dataService) {
        // Any class asking for MessageService receives this MessageServiceGcm, built around the
        // DataService that Dagger resolves.
        return new MessageServiceGcm(dataService);
    }

}
