/*
 * Describes AppModule to Dagger at runtime: which classes it may inject, which modules it pulls
 * in, and how the Context binding is produced. Dagger builds this adapter, calls getBindings with
 * the AppModule instance passed to ObjectGraph.create, and the provider registered there calls
 * back into that instance whenever a Context is needed.
 */
package de.miritra.nightingale.di;

import android.content.Context;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import de.miritra.nightingale.domain.DomainModule;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link AppModule}.
 */
public final class AppModule$$ModuleAdapter extends ModuleAdapter<AppModule> {
  /**
   * One members/<class name> key for each activity whose fields this module may inject; they match
   * the injects list on AppModule.
   */
  private static final String[] INJECTS = {
    "members/de.miritra.nightingale.ui.activities.MainActivity",
    "members/de.miritra.nightingale.ui.activities.SettingsActivity",
    "members/de.miritra.nightingale.ui.activities.SoundActivity",
    "members/de.miritra.nightingale.ui.activities.LicensesActivity",
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
    DomainModule.class,
  };

  public AppModule$$ModuleAdapter() {
    super(AppModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, false /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, AppModule module) {
    // The key is the plain class name, the same key the ProvideContextProvidesAdapter constructor
    // passes to its superclass.
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for {@link AppModule#provideContext}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final AppModule module;

    public ProvideContextProvidesAdapter(AppModule module) {
      super("android.content.Context", false, "de.miritra.nightingale.di.AppModule", "provideContext");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Context get() {
      // Every get returns the one Context that AppModule was built with, so each injection of
      // Context receives the same object.
      return module.provideContext();
    }
  }
}
