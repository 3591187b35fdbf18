/*
 * Completes a pending chunk file descriptor request: when the service reports back, the descriptor
 * stored under the chunk_file_descriptor key becomes the task's result.
 */
package app.splitinstall.internal;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import app.splitinstall.tasks.TaskHolder;

public final class ChunkFileDescriptorCallback extends ResultCallback<ParcelFileDescriptor> {
  public ChunkFileDescriptorCallback(ModuleStateListener listener, TaskHolder<ParcelFileDescriptor> taskHolder) {
    super(listener, taskHolder);
  }
  
  @Override
  public final void onResult(Bundle extras, Bundle b) throws RemoteException {
    SplitLogger.instance.onCallbackReceived();
    ModuleStateListener.logger.log(4, "onGetChunkFileDescriptor", new Object[0]);
    // Bundle.getParcelable returns null when the key is absent, so in that case the task is
    // completed with null rather than failing.
    ParcelFileDescriptor parcelfd = extras.getParcelable("chunk_file_descriptor");

    this.taskHolder.task.setResult(parcelfd);
  }
}
