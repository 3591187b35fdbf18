package app.splitinstall.inject;

/** A provider whose delegate is set after it is handed out, which breaks a cycle in the graph. */
public final class LazyProvider<T> implements Provider<T> {
    private Provider<T> delegate;

    @Override
    public T get() {
        // A get before setDelegate fails, since the cycle is not yet closed.
        if (delegate == null) throw new IllegalStateException();
        return delegate.get();
    }

    public static <T> void setDelegate(Provider<T> lazy, Provider<T> delegate) {
        // The cast fails unless lazy is a LazyProvider.
        LazyProvider<T> provider = (LazyProvider<T>) lazy;
        // A second setDelegate is refused, so the delegate is set once.
        if (provider.delegate != null) throw new IllegalStateException();
        provider.delegate = delegate;
    }
}
