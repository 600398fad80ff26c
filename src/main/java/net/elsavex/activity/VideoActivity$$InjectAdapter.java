/*
 * Supplies VideoActivity instances for a Dagger 1 object graph and fills their injected fields.
 * The linker first calls attach to look up bindings for the three services and for BaseActivity's
 * members. getDependencies then reports all four as member dependencies. get builds an activity
 * and passes it to injectMembers, which sets the three fields and then hands the object to the
 * base-class binding for the inherited members. attach must run before get or injectMembers, since
 * every binding field is null until then.
 */
package net.elsavex.activity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.elsavex.active.ActiveActivityService;
import net.elsavex.activity.base.BaseActivity;
import net.elsavex.data.service.DataService;
import net.elsavex.video.MessageService;

public final class VideoActivity$$InjectAdapter extends Binding<VideoActivity> implements Provider<VideoActivity>, MembersInjector<VideoActivity> {
    private Binding<DataService> data;
    private Binding<MessageService> messageService;
    private Binding<ActiveActivityService> activeService;
    private Binding<BaseActivity> supertype;

    public VideoActivity$$InjectAdapter() {
        // The first key lets the graph provide the activity directly, the second is its
        // members-injection key, and false marks the binding as not a singleton.
        super("net.elsavex.activity.VideoActivity", "members/net.elsavex.activity.VideoActivity", false, VideoActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        data = (Binding<DataService>) linker.requestBinding("net.elsavex.data.service.DataService", VideoActivity.class, getClass().getClassLoader());
        messageService = (Binding<MessageService>) linker.requestBinding("net.elsavex.video.MessageService", VideoActivity.class, getClass().getClassLoader());
        activeService = (Binding<ActiveActivityService>) linker.requestBinding("net.elsavex.active.ActiveActivityService", VideoActivity.class, getClass().getClassLoader());
        // The members key targets only BaseActivity's fields, and the trailing false and true
        // relax the lookup so the base class need not declare injected members itself.
        supertype = (Binding<BaseActivity>) linker.requestBinding("members/net.elsavex.activity.base.BaseActivity", VideoActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All four bindings go into the member set and none into the get set, because the
        // no-argument constructor needs nothing and only the fields do.
        injectMembersBindings.add(data);
        injectMembersBindings.add(messageService);
        injectMembersBindings.add(activeService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public VideoActivity get() {
        VideoActivity result = new VideoActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(VideoActivity object) {
        object.data = data.get();
        object.messageService = messageService.get();
        object.activeService = activeService.get();
        // Runs after this class's own fields are set, so inherited members are filled through the
        // base class's own binding.
        supertype.injectMembers(object);
    }

}
