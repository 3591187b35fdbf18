package app.auth.tasks;

/** What the client's initialisation gives: the value it made ready. */
public final class InitResult<T> {
    /**
     * For AuthConfig, a null value.service means there is no service to bind.
     */
    public final T value;

    public InitResult(T value) {
        this.value = value;
    }
}
