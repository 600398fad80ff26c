package net.elsavex.activity;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.elsavex.activity.base.BaseActivity;
import net.elsavex.configuration.Configuration;
import net.elsavex.data.service.DataService;
import net.elsavex.gcm.GcmService;
import net.elsavex.image.ImageLoader;
import net.elsavex.image.ImageSelector;

/**
 * A dagger.internal.Binding<net.elsavex.activity.ProfileActivity> implementation
 * which is used by a child injector to inject members into instances of net.elsavex.activity.ProfileActivity. The
 * JSR 330 specification requires that we support members injection of subclasses,
 * but Dagger does not support member injection to be inherited. So we need to
 * enumerate the @Inject members of all subclasses of net.elsavex.activity.ProfileActivity.
 */
public final class ProfileActivity$$InjectAdapter extends Binding<ProfileActivity> implements Provider<ProfileActivity>, MembersInjector<ProfileActivity> {
  private Binding<DataService> data;
  private Binding<Configuration> config;
  private Binding<ImageSelector> imagesSelector;
  private Binding<ImageLoader> imageLoader;
  private Binding<Bus> bus;
  private Binding<GcmService> gcm;
  private Binding<BaseActivity> supertype;

  public ProfileActivity$$InjectAdapter() {
    // Registered under both the provider key and the "members/" key, and not as a singleton, so
    // every get() makes a new activity.
    super("net.elsavex.activity.ProfileActivity", "members/net.elsavex.activity.ProfileActivity", NOT_SINGLETON, ProfileActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    data = (Binding<DataService>) linker.requestBinding("net.elsavex.data.service.DataService", ProfileActivity.class, getClass().getClassLoader());
    config = (Binding<Configuration>) linker.requestBinding("net.elsavex.configuration.Configuration", ProfileActivity.class, getClass().getClassLoader());
    imagesSelector = (Binding<ImageSelector>) linker.requestBinding("net.elsavex.image.ImageSelector", ProfileActivity.class, getClass().getClassLoader());
    imageLoader = (Binding<ImageLoader>) linker.requestBinding("net.elsavex.image.ImageLoader", ProfileActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ProfileActivity.class, getClass().getClassLoader());
    gcm = (Binding<GcmService>) linker.requestBinding("net.elsavex.gcm.GcmService", ProfileActivity.class, getClass().getClassLoader());
    // The last two arguments request BaseActivity's members binding; its fields are injected by
    // that binding, not copied here.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/net.elsavex.activity.base.BaseActivity", ProfileActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather a complete list of the transitive dependencies
   * of bindings in the graph.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All dependencies are members-injection ones, because the activity is made by the framework
    // rather than through a constructor.
    injectMembersBindings.add(data);
    injectMembersBindings.add(config);
    injectMembersBindings.add(imagesSelector);
    injectMembersBindings.add(imageLoader);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(gcm);
    injectMembersBindings.add(supertype);
  }

  @Override public ProfileActivity get() {
    ProfileActivity result = new ProfileActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Own fields are filled first, then the supertype's, so BaseActivity's injected fields are set
   * too.
   */
  @Override public void injectMembers(ProfileActivity object) {
    object.data = data.get();
    object.config = config.get();
    object.imagesSelector = imagesSelector.get();
    object.imageLoader = imageLoader.get();
    object.bus = bus.get();
    object.gcm = gcm.get();
    supertype.injectMembers(object);
  }

}
