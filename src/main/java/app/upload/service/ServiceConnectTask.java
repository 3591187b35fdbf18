/*
 * Hands a newly bound service to the upload client while holding the connection's lock, but only
 * if the client is not connected yet.
 */
package app.upload.service;

import com.google.android.gms.common.internal.Preconditions;

public final class ServiceConnectTask
implements Runnable {
    public final UploadServiceConnection connection;
    public final UploadService service;

    public ServiceConnectTask(UploadServiceConnection connection, UploadService service) {
        this.connection = connection;
        this.service = service;
    }

    @Override
    public final void run() {
        synchronized (this.connection) {
            // Cleared in both branches, so the flag does not stay set when the client turns out to
            // be connected already.
            this.connection.connecting = false;
            // Only hand over the bound service if the client is not connected yet
            if (!this.connection.client.isConnected()) {
                this.connection.client.logger().verbose.log("Connected to service");
                UploadServiceClient client = this.connection.client;
                client.checkOnWorkerThread();
                Preconditions.checkNotNull(service);
                // The service is assigned before the bound callback and the flush, so both run
                // with it set.
                client.service = service;
                client.onServiceBound();
                client.flushPendingTasks();
            }
            return;
        }
    }
}
