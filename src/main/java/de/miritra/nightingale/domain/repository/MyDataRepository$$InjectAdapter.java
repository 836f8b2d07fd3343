/*
 * Lets Dagger provide a MyDataRepository. It needs no dependencies and no member injection, so
 * get() just calls the no-argument constructor and returns a new object each time.
 */
package de.miritra.nightingale.domain.repository;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * Adapter for a {@link MyDataRepository}.
 */
public final class MyDataRepository$$InjectAdapter extends Binding<MyDataRepository>
    implements Provider<MyDataRepository> {

  public MyDataRepository$$InjectAdapter() {
    super("de.miritra.nightingale.domain.repository.MyDataRepository", "members/de.miritra.nightingale.domain.repository.MyDataRepository", false, MyDataRepository.class);
  }

  @Override
  public MyDataRepository get() {
    MyDataRepository result = new MyDataRepository();
    return result;
  }

}
