package app.splitinstall.internal;

/** The verifier of extracted slices. */
public final class ServiceHolder {
    public final ContextHolder contextHolder;

    /**
     * Holds only the storage, taken as an instance, so no cycle runs through here.
     */
    public ServiceHolder(ContextHolder contextHolder) {
        this.contextHolder = contextHolder;
    }
}
