package app.splitinstall.inject;

/** Provider helpers of the asset-pack graph. */
public final class Providers {
    private Providers() {}

    /** A provider that makes its instance once, on the first get, and then gives that one. */
    public static <T> Provider<T> singleton(Provider<T> provider) {
        // A provider already wrapped is returned as is, so wrapping twice adds no layer.
        if (provider instanceof Singleton) return provider;
        return new Singleton<>(provider);
    }

    private static final class Singleton<T> implements Provider<T> {
        private Provider<T> provider;
        private volatile T instance;

        Singleton(Provider<T> provider) {
            this.provider = provider;
        }

        @Override
        public T get() {
            // Once the first get succeeds, provider is null and later gets skip the lock.
            if (provider != null) {
                synchronized (this) {
                    if (provider != null) {
                        // If provider.get throws, provider stays set and the next get tries again.
                        instance = provider.get();
                        provider = null;
                    }
                }
            }
            return instance;
        }
    }
}
