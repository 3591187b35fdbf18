package app.upload.service;

/** The checker of events against the config: a component of the measurement core, counted by its manager when initialised. */
public final class UploadValidator {
    public final UploadManager manager;
    private boolean initialized;

    public UploadValidator(UploadManager manager) {
        this.manager = manager;
    }

    public void initialize() {
        // Guarding against a repeat call keeps the manager's count at one for this validator.
        if (initialized) throw new IllegalStateException("Can't initialize twice");
        initialized = true;
        manager.initializedCount++;
    }

}
