/*
 * Builds the upload components on the worker thread in a fixed order: database, queue, validator,
 * session tracker, scheduler, then dispatcher. Each one except the dispatcher is initialized
 * before it is stored on the manager. Every component after the database is created after the
 * config source is set. Once all are stored, it marks the manager initialized, readies storage,
 * records the first init time and starts processing.
 */
package app.upload.service;

public final class ComponentInitTask
implements Runnable {
    public final UploadManager manager;
    public final UploadContext context;

    public ComponentInitTask(UploadManager manager, UploadContext context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        manager.host.worker().assertOnWorkerThread();
        UploadDatabase database = new UploadDatabase(manager);
        database.initialize();
        manager.database = database;
        manager.host.config.source = manager.configSource;
        UploadQueue queue = new UploadQueue(manager);
        queue.initialize();
        manager.queue = queue;
        UploadValidator validator = new UploadValidator(manager);
        validator.initialize();
        manager.validator = validator;
        SessionTracker sessionTracker = new SessionTracker(manager);
        sessionTracker.initialize();
        manager.sessionTracker = sessionTracker;
        UploadScheduler scheduler = new UploadScheduler(manager);
        scheduler.initialize();
        manager.scheduler = scheduler;
        manager.dispatcher = new UploadDispatcher(manager);
        // A count mismatch is only logged; the manager is still marked initialized and processing
        // still starts.
        if (manager.initializedCount != manager.expectedCount) {
            manager.host.logger().error.log("Not all upload components initialized", manager.initializedCount, manager.expectedCount);
        }
        manager.initialized = true;
        manager.host.worker().assertOnWorkerThread();
        manager.storage().ensureReady();
        // Record the first initialization time only once
        if (manager.host.prefs().initTime.get() == 0L) {
            manager.host.prefs().initTime.set(manager.host.clock.currentTimeMillis());
        }
        // Processing starts last, so every component field on the manager is already assigned.
        manager.startProcessing();
    }
}
