package app.upload.service;

/** The measurement components of one core, made and started by ComponentInitTask on the worker. */
public final class UploadManager {
    public final UploadContext host;
    public final Object configSource;
    /**
     * The five counted components are the database, queue, validator, session tracker and
     * scheduler; the dispatcher is not counted.
     */
    public final int expectedCount = 5;
    public int initializedCount;
    public boolean initialized;
    public boolean processing;
    public UploadDatabase database;
    public UploadQueue queue;
    public UploadValidator validator;
    public SessionTracker sessionTracker;
    public UploadScheduler scheduler;
    public UploadDispatcher dispatcher;

    public UploadManager(UploadContext host, Object configSource) {
        this.host = host;
        this.configSource = configSource;
    }

    public UploadDatabase storage() {
        return database;
    }

    /** Starts handling the stored events (once initialised). */
    public void startProcessing() {
        // The thread is checked first and the store second. processing is set only when both
        // checks pass.
        host.worker().assertOnWorkerThread();
        storage().ensureReady();
        processing = true;
    }
}
