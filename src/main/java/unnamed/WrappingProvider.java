package unnamed;

import javax.inject.Provider;

/** Lets a plain factory serve where a {@link Provider} is asked for. */
public final class WrappingProvider<T> implements Provider<T> {

  private final Provider<T> factory;

  public WrappingProvider(Provider<T> factory) {
    this.factory = factory;
  }

  @Override
  public T get() {
    // Every get calls the factory again; nothing is cached.
    return factory.get();
  }
}
