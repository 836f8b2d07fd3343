/*
 * Lets Dagger build a MyConnectionRepository and fill its injected fields. attach() looks up the
 * bindings for Context, DataRepository and LocalDataRepository through the Linker.
 * getDependencies() reports those three as member-injection needs. get() makes an object with the
 * no-argument constructor and hands it to injectMembers(). attach() must run before get() or
 * injectMembers(), because until then the three binding fields are null.
 */
package de.miritra.nightingale.domain.repository;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.miritra.nightingale.domain.repository.interfaces.DataRepository;
import de.miritra.nightingale.domain.repository.interfaces.LocalDataRepository;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter for a {@link MyConnectionRepository}.
 */
public final class MyConnectionRepository$$InjectAdapter extends Binding<MyConnectionRepository>
    implements Provider<MyConnectionRepository>, MembersInjector<MyConnectionRepository> {
  private Binding<Context> context;
  private Binding<DataRepository> dataRepository;
  private Binding<LocalDataRepository> localDataRepository;

  public MyConnectionRepository$$InjectAdapter() {
    // Registers the binding under the plain class name as its provide key and under the members/
    // prefix as its members-injection key.
    super("de.miritra.nightingale.domain.repository.MyConnectionRepository", "members/de.miritra.nightingale.domain.repository.MyConnectionRepository", false, MyConnectionRepository.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each lookup uses the fully qualified type name as its key and names MyConnectionRepository
    // as the class that requires it.
    context = (Binding<Context>)linker.requestBinding("android.content.Context", MyConnectionRepository.class, getClass().getClassLoader());
    dataRepository = (Binding<DataRepository>)linker.requestBinding("de.miritra.nightingale.domain.repository.interfaces.DataRepository", MyConnectionRepository.class, getClass().getClassLoader());
    localDataRepository = (Binding<LocalDataRepository>)linker.requestBinding("de.miritra.nightingale.domain.repository.interfaces.LocalDataRepository", MyConnectionRepository.class, getClass().getClassLoader());
  }

  /**
   * Used internally to obtain dependencies for staticInjections of one or more 
   * membersInjector members.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(context);
    injectMembersBindings.add(dataRepository);
    injectMembersBindings.add(localDataRepository);
  }

  @Override
  public MyConnectionRepository get() {
    MyConnectionRepository result = new MyConnectionRepository();
    // The constructor injects nothing, so every dependency the repository needs is set here. Each
    // get() returns a fresh object.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MyConnectionRepository object) {
    // Assigns the repository's fields directly, so they must stay visible to this class, which is
    // in the same package, and not become private.
    object.context = context.get();
    object.dataRepository = dataRepository.get();
    object.localDataRepository = localDataRepository.get();
  }

}
