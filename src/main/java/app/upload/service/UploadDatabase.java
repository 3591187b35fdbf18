package app.upload.service;

/** The event store: a component of the measurement core, counted by its manager when initialised. */
public final class UploadDatabase {
    public final UploadManager manager;
    private boolean initialized;

    public UploadDatabase(UploadManager manager) {
        this.manager = manager;
    }

    public void initialize() {
        if (initialized) throw new IllegalStateException("Can't initialize twice");
        initialized = true;
        manager.initializedCount++;
    }

    public void ensureReady() {
        // This guards callers such as startProcessing: using the store before initialize() throws.
        if (!initialized) throw new IllegalStateException("Not initialized");
    }
}
