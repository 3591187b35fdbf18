package app.upload.service;

/** The queue of events to upload: a component of the measurement core, counted by its manager when initialised. */
public final class UploadQueue {
    public final UploadManager manager;
    private boolean initialized;

    public UploadQueue(UploadManager manager) {
        this.manager = manager;
    }

    public void initialize() {
        // Throwing on a second call keeps this component's share of the count at one.
        if (initialized) throw new IllegalStateException("Can't initialize twice");
        initialized = true;
        manager.initializedCount++;
    }

}
