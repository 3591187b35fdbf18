package app.upload.service;

/** The connection of the client to the remote measurement service. */
public final class UploadServiceConnection {
    public final UploadServiceClient client;
    /**
     * volatile, so a change made on one thread is seen by the others.
     */
    public volatile boolean connecting;

    public UploadServiceConnection(UploadServiceClient client) {
        this.client = client;
    }
}
