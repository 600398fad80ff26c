/*
 * Dagger binding for the singleton ImageSelector, which has only a no-argument constructor. get()
 * creates the instance and then fills its two package-visible fields from the application and
 * DataService bindings. Both are listed as members dependencies, so the linker resolves them
 * before injectMembers reads them.
 */
package net.elsavex.image;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.elsavex.application.ElsaVexApplication;
import net.elsavex.data.service.DataService;

/**
 * Dagger Injection.
 */
public final class ImageSelector$$InjectAdapter extends Binding<ImageSelector> implements Provider<ImageSelector>, MembersInjector<ImageSelector> {
  private Binding<ElsaVexApplication> application;
  private Binding<DataService> data;

  public ImageSelector$$InjectAdapter() {
    // The true flag makes the binding a singleton, matching @Singleton on ImageSelector.
    super("net.elsavex.image.ImageSelector", "members/net.elsavex.image.ImageSelector", true, ImageSelector.class);
  }

  @Override
  public void attach(Linker linker) {
    application = (Binding<ElsaVexApplication>) linker.requestBinding("net.elsavex.application.ElsaVexApplication", ImageSelector.class, getClass().getClassLoader());
    data = (Binding<DataService>) linker.requestBinding("net.elsavex.data.service.DataService", ImageSelector.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(application);
    injectMembersBindings.add(data);
  }

  @Override
  public ImageSelector get() {
    ImageSelector result = new ImageSelector();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ImageSelector object) {
    object.application = application.get();
    object.data = data.get();
  }

}
