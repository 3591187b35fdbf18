/*
 * Keeps the bound service and the tasks waiting for it; isConnected turns true once service is
 * set, and flushPendingTasks runs the queued tasks on the host's worker thread.
 */
package app.upload.service;

import java.util.ArrayList;
import java.util.List;

/** The client of the remote measurement service: the tasks waiting for the service run once it is bound. */
public final class UploadServiceClient {
    public final UploadContext host;
    public final List<Runnable> pendingTasks = new ArrayList<>();
    /**
     * Null until bound.
     */
    public UploadService service;

    public UploadServiceClient(UploadContext host) {
        this.host = host;
    }

    public boolean isConnected() {
        return service != null;
    }

    public UploadContext.Logger logger() {
        return host.logger();
    }

    public void checkOnWorkerThread() {
        host.worker().assertOnWorkerThread();
    }

    public void onServiceBound() {
        logger().verbose.log("Service bound");
    }

    public void flushPendingTasks() {
        checkOnWorkerThread();
        // Copying and then clearing means a task that queues another while running leaves it for
        // the next flush, and avoids changing the list during iteration.
        List<Runnable> tasks = new ArrayList<>(pendingTasks);
        pendingTasks.clear();
        for (Runnable task : tasks) task.run();
    }
}
