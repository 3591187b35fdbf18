/*
 * Holds the collaborators a task queue is built with, all fixed at construction: chunk store,
 * service client and holder, task and state handlers, file handler and processor holder.
 */
package app.splitinstall.internal;

import app.splitinstall.inject.Provider;
/** The queue of extraction tasks. */
public final class TaskQueue {
    public final ChunkStore chunkStore;
    /**
     * This is the only dependency kept as a provider, so the listener registry is obtained on
     * demand rather than when the queue is built.
     */
    public final Provider<ListenerRegistry> listenerRegistry;
    public final ServiceClient serviceClient;
    public final ServiceHolder serviceHolder;
    public final TaskHandler taskHandler;
    public final StateHandler stateHandler;
    public final FileHandler fileHandler;
    public final ProcessorHolder processor;

    public TaskQueue(ChunkStore chunkStore, Provider<ListenerRegistry> listenerRegistry, ServiceClient serviceClient, ServiceHolder serviceHolder, TaskHandler taskHandler, StateHandler stateHandler, FileHandler fileHandler, ProcessorHolder processor) {
        this.chunkStore = chunkStore;
        this.listenerRegistry = listenerRegistry;
        this.serviceClient = serviceClient;
        this.serviceHolder = serviceHolder;
        this.taskHandler = taskHandler;
        this.stateHandler = stateHandler;
        this.fileHandler = fileHandler;
        this.processor = processor;
    }
}
