package unnamed;

import java.util.function.Supplier;

/** Builds a new {@link CacheConfig} on every call; DoubleCheckedSupplier calls it once. */
public final class CacheConfigFactory implements Supplier<CacheConfig> {

  @Override
  public CacheConfig get() {
    return new CacheConfig();
  }
}
