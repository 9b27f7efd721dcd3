package unnamed;

/** The process's one cache configuration, shared through {@link DoubleCheckedSupplier}. */
public final class CacheConfig {
}
