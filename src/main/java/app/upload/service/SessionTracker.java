package app.upload.service;

/** The tracker of sessions: a component of the measurement core, counted by its manager when initialised. */
public final class SessionTracker {
    public final UploadManager manager;
    private boolean initialized;

    public SessionTracker(UploadManager manager) {
        this.manager = manager;
    }

    public void initialize() {
        // A second call throws, so this component adds exactly one to the manager's count.
        if (initialized) throw new IllegalStateException("Can't initialize twice");
        initialized = true;
        manager.initializedCount++;
    }

}
