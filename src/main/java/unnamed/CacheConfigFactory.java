package unnamed;

import javax.inject.Provider;

/** Builds a new {@link CacheConfig} on every call; DoubleCheckedSupplier calls it once. */
public final class CacheConfigFactory implements Provider<CacheConfig> {

  @Override
  public CacheConfig get() {
    // The factory holds no state, so each call is independent of earlier ones.
    return new CacheConfig();
  }
}
