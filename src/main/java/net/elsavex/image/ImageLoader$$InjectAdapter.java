/*
 * Dagger binding that builds the singleton ImageLoader through its constructor, passing in the
 * resolved application binding; the true flag in the constructor matches the class's @Singleton.
 */
package net.elsavex.image;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.elsavex.application.ElsaVexApplication;

/**
 * Dagger Injection.
 */
public final class ImageLoader$$InjectAdapter extends Binding<ImageLoader> implements Provider<ImageLoader> {
  private Binding<ElsaVexApplication> application;

  public ImageLoader$$InjectAdapter() {
    super("net.elsavex.image.ImageLoader", "members/net.elsavex.image.ImageLoader", true, ImageLoader.class);
  }

  @Override
  public void attach(Linker linker) {
    application = (Binding<ElsaVexApplication>) linker.requestBinding("net.elsavex.application.ElsaVexApplication", ImageLoader.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Goes into getBindings rather than the members set, because the application is a constructor
    // argument and ImageLoader has no injected fields.
    getBindings.add(application);
  }

  @Override
  public ImageLoader get() {
    ImageLoader result = new ImageLoader(application.get());
    return result;
  }

}
