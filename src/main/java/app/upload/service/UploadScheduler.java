package app.upload.service;

/** The scheduler of uploads: a component of the measurement core, counted by its manager when initialised. */
public final class UploadScheduler {
    public final UploadManager manager;
    private boolean initialized;

    public UploadScheduler(UploadManager manager) {
        this.manager = manager;
    }

    public void initialize() {
        // A repeat call throws before initializedCount can be raised again.
        if (initialized) throw new IllegalStateException("Can't initialize twice");
        initialized = true;
        manager.initializedCount++;
    }

}
