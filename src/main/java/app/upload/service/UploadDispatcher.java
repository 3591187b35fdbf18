package app.upload.service;

/** The sender of uploads of the measurement core. */
public final class UploadDispatcher {
    /**
     * There is no initialize(), so this never adds to the manager's count.
     */
    public final UploadManager manager;

    public UploadDispatcher(UploadManager manager) {
        this.manager = manager;
    }
}
