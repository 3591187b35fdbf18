package app.splitinstall.inject;

/** Gives an instance of T. */
public interface Provider<T> {
    /**
     * Whether each call gives a new instance is up to the implementation.
     */
    T get();
}
