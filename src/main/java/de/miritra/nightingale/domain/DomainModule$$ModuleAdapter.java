/*
 * Registers DomainModule's six provider methods with Dagger 1's object graph. The graph calls
 * newModule to get a module instance, then getBindings, which stores one ProvidesBinding per
 * provided type under its fully qualified type-name key. Later the Linker calls attach on each
 * binding, which resolves the single dependency it needs and keeps it in a field. getDependencies
 * reports that same binding so the graph can validate linking, and get calls the matching
 * DomainModule method with the dependency's value. attach must therefore run before get, or the
 * dependency field is still null.
 */
package de.miritra.nightingale.domain;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import de.miritra.nightingale.domain.repository.MyConnectionRepository;
import de.miritra.nightingale.domain.repository.MyDataRepository;
import de.miritra.nightingale.domain.repository.MyLocalDataRepository;
import de.miritra.nightingale.domain.repository.interfaces.ConnectionRepository;
import de.miritra.nightingale.domain.repository.interfaces.DataRepository;
import de.miritra.nightingale.domain.repository.interfaces.LocalDataRepository;
import de.miritra.nightingale.util.SecurePreferences;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link DomainModule}.
 */
public final class DomainModule$$ModuleAdapter extends ModuleAdapter<DomainModule> {
  /**
   * Empty: the module declares no injects entry points, so no class is validated as a graph root
   * from here.
   */
  private static final String[] INJECTS = {
  };

  /**
   * No static-field injection is requested by this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  /**
   * No other modules are pulled in, so every dependency these bindings ask for must be bound by
   * this module or by other modules in the graph.
   */
  private static final Class<?>[] INCLUDES = {
  };

  public DomainModule$$ModuleAdapter() {
    // complete=false lets dependencies such as Context and MyConnectionRepository come from other
    // modules, and library=true keeps unused bindings from being reported; both match the @Module
    // attributes on DomainModule.
    super(DomainModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override
  public DomainModule newModule() {
    // DomainModule has no state; every adapter created in getBindings shares this one instance
    // only to call its methods.
    return new DomainModule();
  }

  @Override
  public void getBindings(BindingsGroup map, DomainModule module) {
    // Keys are the class names the Linker looks up, so they must match exactly; a mismatch leaves
    // the type unbound at link time.
    map.contributeProvidesBinding("de.miritra.nightingale.domain.repository.interfaces.ConnectionRepository", new ProvideConnectionRepositoryProvidesAdapter(module));
    map.contributeProvidesBinding("de.miritra.nightingale.domain.repository.interfaces.DataRepository", new ProvideDataRepositoryProvidesAdapter(module));
    map.contributeProvidesBinding("de.miritra.nightingale.domain.repository.interfaces.LocalDataRepository", new ProvideLocalDataRepositoryProvidesAdapter(module));
    map.contributeProvidesBinding("de.miritra.nightingale.util.SecurePreferences", new ProvideSecurePreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.SharedPreferences", new ProvideSharedPreferencesProvidesAdapter(module));
    // Nested types use the binary form with '$', so SharedPreferences.Editor is registered as
    // android.content.SharedPreferences$Editor.
    map.contributeProvidesBinding("android.content.SharedPreferences$Editor", new ProvideSharedPreferencesEditorProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for {@link DomainModule#provideConnectionRepository}.
   */
  public static final class ProvideConnectionRepositoryProvidesAdapter extends ProvidesBinding<ConnectionRepository> implements Provider<ConnectionRepository> {
    private final DomainModule module;
    /**
     * Assigned only in attach; it is null until the Linker has linked this binding.
     */
    private Binding<MyConnectionRepository> repository;

    public ProvideConnectionRepositoryProvidesAdapter(DomainModule module) {
      // The second argument marks the result as a singleton, matching @Singleton on
      // provideConnectionRepository, so the graph keeps the first instance get returns.
      super("de.miritra.nightingale.domain.repository.interfaces.ConnectionRepository", true, "de.miritra.nightingale.domain.DomainModule", "provideConnectionRepository");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The concrete class is requested by its key; DomainModule.class names the requester in link
      // errors, and the class loader is used to find the binding for that class.
      repository = (Binding<MyConnectionRepository>) linker.requestBinding("de.miritra.nightingale.domain.repository.MyConnectionRepository", DomainModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the one dependency lets the graph check that it is bound before anything is
      // provided.
      getBindings.add(repository);
    }

    @Override
    public ConnectionRepository get() {
      // Resolves the concrete repository and hands it back typed as the interface; because of the
      // singleton flag, the graph reuses this first result.
      return module.provideConnectionRepository(repository.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link DomainModule#provideDataRepository}.
   */
  public static final class ProvideDataRepositoryProvidesAdapter extends ProvidesBinding<DataRepository> implements Provider<DataRepository> {
    private final DomainModule module;
    private Binding<MyDataRepository> repository;

    public ProvideDataRepositoryProvidesAdapter(DomainModule module) {
      super("de.miritra.nightingale.domain.repository.interfaces.DataRepository", true, "de.miritra.nightingale.domain.DomainModule", "provideDataRepository");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Same pattern as the connection binding: the concrete MyDataRepository is requested and
      // later returned as DataRepository.
      repository = (Binding<MyDataRepository>) linker.requestBinding("de.miritra.nightingale.domain.repository.MyDataRepository", DomainModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(repository);
    }

    @Override
    public DataRepository get() {
      return module.provideDataRepository(repository.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link DomainModule#provideLocalDataRepository}.
   */
  public static final class ProvideLocalDataRepositoryProvidesAdapter extends ProvidesBinding<LocalDataRepository> implements Provider<LocalDataRepository> {
    private final DomainModule module;
    private Binding<MyLocalDataRepository> repository;

    public ProvideLocalDataRepositoryProvidesAdapter(DomainModule module) {
      super("de.miritra.nightingale.domain.repository.interfaces.LocalDataRepository", true, "de.miritra.nightingale.domain.DomainModule", "provideLocalDataRepository");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Same pattern again, resolving MyLocalDataRepository for the LocalDataRepository interface.
      repository = (Binding<MyLocalDataRepository>) linker.requestBinding("de.miritra.nightingale.domain.repository.MyLocalDataRepository", DomainModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(repository);
    }

    @Override
    public LocalDataRepository get() {
      return module.provideLocalDataRepository(repository.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link DomainModule#provideSecurePreferences}.
   */
  public static final class ProvideSecurePreferencesProvidesAdapter extends ProvidesBinding<SecurePreferences> implements Provider<SecurePreferences> {
    private final DomainModule module;
    private Binding<Context> context;

    public ProvideSecurePreferencesProvidesAdapter(DomainModule module) {
      // false here: provideSecurePreferences carries no @Singleton, so every injection of
      // SecurePreferences calls get again and builds a new instance.
      super("de.miritra.nightingale.util.SecurePreferences", false, "de.miritra.nightingale.domain.DomainModule", "provideSecurePreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Context is not provided by this module; with complete=false it must come from another
      // module in the graph, or linking fails.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", DomainModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public SecurePreferences get() {
      return module.provideSecurePreferences(context.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link DomainModule#provideSharedPreferences}.
   */
  public static final class ProvideSharedPreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences> implements Provider<SharedPreferences> {
    private final DomainModule module;
    private Binding<Context> context;

    public ProvideSharedPreferencesProvidesAdapter(DomainModule module) {
      // Singleton, so every SharedPreferences injected through this graph is the same object.
      super("android.content.SharedPreferences", true, "de.miritra.nightingale.domain.DomainModule", "provideSharedPreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", DomainModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public SharedPreferences get() {
      return module.provideSharedPreferences(context.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link DomainModule#provideSharedPreferencesEditor}.
   */
  public static final class ProvideSharedPreferencesEditorProvidesAdapter extends ProvidesBinding<SharedPreferences.Editor> implements Provider<SharedPreferences.Editor> {
    private final DomainModule module;
    private Binding<SharedPreferences> sharedPreferences;

    public ProvideSharedPreferencesEditorProvidesAdapter(DomainModule module) {
      super("android.content.SharedPreferences$Editor", true, "de.miritra.nightingale.domain.DomainModule", "provideSharedPreferencesEditor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Depends on the SharedPreferences binding above, not on Context, so the editor is built
      // from the singleton preferences instance.
      sharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", DomainModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(sharedPreferences);
    }

    @Override
    public SharedPreferences.Editor get() {
      // Also a singleton, so the one Editor returned by edit() is shared by every injection site.
      return module.provideSharedPreferencesEditor(sharedPreferences.get());
    }
  }
}
