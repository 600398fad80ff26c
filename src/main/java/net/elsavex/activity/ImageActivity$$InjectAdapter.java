/*
 * Wires an ImageActivity for Dagger. attach looks up bindings for the three injected services and
 * for the BaseActivity members. get builds a new activity and fills it, and injectMembers assigns
 * the fields before handing the same object to the supertype binding. attach has to run before get
 * or injectMembers, because both read the binding fields it sets and would hit nulls otherwise.
 */
package net.elsavex.activity;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.elsavex.activity.base.BaseActivity;
import net.elsavex.data.service.DataService;
import net.elsavex.image.ImageLoader;

/**
 * A per-type {@link Binding} implementation that injects the fields of the type, delegates the
 * supertype's members to its own binding, and provides the type itself.
 */
public final class ImageActivity$$InjectAdapter extends Binding<ImageActivity> implements Provider<ImageActivity>, MembersInjector<ImageActivity> {
  private Binding<DataService> data;
  private Binding<Bus> bus;
  private Binding<ImageLoader> imageLoader;
  private Binding<BaseActivity> supertype;

  public ImageActivity$$InjectAdapter() {
    // The first key provides the activity, while the "members/" key only injects an existing one;
    // false marks it as not a singleton, so each get returns a new instance.
    super("net.elsavex.activity.ImageActivity", "members/net.elsavex.activity.ImageActivity", false, ImageActivity.class);
  }

  @Override public void attach(Linker linker) {
    data = (Binding<DataService>) linker.requestBinding("net.elsavex.data.service.DataService", ImageActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ImageActivity.class, getClass().getClassLoader());
    imageLoader = (Binding<ImageLoader>) linker.requestBinding("net.elsavex.image.ImageLoader", ImageActivity.class, getClass().getClassLoader());
    // Requested by its members key, so it only fills BaseActivity's fields on an object that
    // already exists and never constructs one.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/net.elsavex.activity.base.BaseActivity", ImageActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Everything goes into the members set and nothing into the get set, because the constructor
   * takes no arguments.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(data);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(imageLoader);
    injectMembersBindings.add(supertype);
  }

  @Override public ImageActivity get() {
    ImageActivity result = new ImageActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ImageActivity object) {
    object.data = data.get();
    object.bus = bus.get();
    object.imageLoader = imageLoader.get();
    // Own fields are set first, then the supertype fills the inherited ones on the same object.
    supertype.injectMembers(object);
  }

}
