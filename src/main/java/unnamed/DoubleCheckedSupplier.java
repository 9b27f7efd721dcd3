/*
 * Hands out a CacheConfig through a shared static instance, and get simply forwards to the
 * delegate.
 */
package unnamed;

import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class DoubleCheckedSupplier implements Provider {

  public static DoubleCheckedSupplier INSTANCE = new DoubleCheckedSupplier();
  public final Provider<CacheConfig> delegate;

  public DoubleCheckedSupplier() {
    // DoubleCheck keeps the first value it creates, so later get calls return that same object.
    this.delegate = DoubleCheck.provider(new WrappingProvider<>(new CacheConfigFactory()));
  }

  @Override
  public final Object get() {
    return delegate.get();
  }

}
