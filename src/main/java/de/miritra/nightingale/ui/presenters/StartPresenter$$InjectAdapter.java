/*
 * Dagger binding that provides new StartPresenter instances and injects their members. attach must
 * run first: it looks up the ConnectionRepository binding and the members binding of
 * BasePresenter, and both fields stay null until then. get calls the constructor with the
 * repository's current value and then passes the new object to injectMembers. injectMembers hands
 * all field injection to the BasePresenter binding, since StartPresenter declares no injected
 * fields of its own.
 */
package de.miritra.nightingale.ui.presenters;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.miritra.nightingale.domain.repository.interfaces.ConnectionRepository;

import java.util.Set;

import javax.inject.Provider;

/**
 * A java representation of the fields and constructor parameters an
 * {@code @Inject} annotation discovered.
 */
public final class StartPresenter$$InjectAdapter extends Binding<StartPresenter> implements Provider<StartPresenter>, MembersInjector<StartPresenter> {
  private Binding<ConnectionRepository> connectionRepository;
  private Binding<BasePresenter> supertype;

  public StartPresenter$$InjectAdapter() {
    // The first key is used to provide instances and the members/ key to inject into existing
    // ones.
    super("de.miritra.nightingale.ui.presenters.StartPresenter", "members/de.miritra.nightingale.ui.presenters.StartPresenter", false, StartPresenter.class);
  }

  @Override
  public void attach(Linker linker) {
    connectionRepository = (Binding<ConnectionRepository>) linker.requestBinding("de.miritra.nightingale.domain.repository.interfaces.ConnectionRepository", StartPresenter.class, getClass().getClassLoader());
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/de.miritra.nightingale.ui.presenters.BasePresenter", StartPresenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(connectionRepository);
    injectMembersBindings.add(supertype);
  }

  @Override
  public StartPresenter get() {
    StartPresenter result = new StartPresenter(connectionRepository.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(StartPresenter object) {
    supertype.injectMembers(object);
  }

}
