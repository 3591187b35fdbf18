/*
 * Builds a new TaskQueue on each get() by resolving seven of its eight providers.
 */
package app.splitinstall.internal;

import app.splitinstall.inject.Provider;

/** Makes a TaskQueue from its parts. */
public final class TaskQueueFactory implements Provider<TaskQueue> {
    public final Provider<ChunkStore> chunkStoreProvider;
    /**
     * Forwarded as is to the queue instead of being resolved, unlike the other seven.
     */
    public final Provider<ListenerRegistry> listenerRegistryProvider;
    public final Provider<ServiceClient> serviceClientProvider;
    public final Provider<ServiceHolder> serviceHolderProvider;
    public final Provider<TaskHandler> taskHandlerProvider;
    public final Provider<StateHandler> stateHandlerProvider;
    public final Provider<FileHandler> fileHandlerProvider;
    public final Provider<ProcessorHolder> processorProvider;

    public TaskQueueFactory(Provider<ChunkStore> chunkStoreProvider, Provider<ListenerRegistry> listenerRegistryProvider, Provider<ServiceClient> serviceClientProvider, Provider<ServiceHolder> serviceHolderProvider, Provider<TaskHandler> taskHandlerProvider, Provider<StateHandler> stateHandlerProvider, Provider<FileHandler> fileHandlerProvider, Provider<ProcessorHolder> processorProvider) {
        this.chunkStoreProvider = chunkStoreProvider;
        this.listenerRegistryProvider = listenerRegistryProvider;
        this.serviceClientProvider = serviceClientProvider;
        this.serviceHolderProvider = serviceHolderProvider;
        this.taskHandlerProvider = taskHandlerProvider;
        this.stateHandlerProvider = stateHandlerProvider;
        this.fileHandlerProvider = fileHandlerProvider;
        this.processorProvider = processorProvider;
    }

    @Override
    public TaskQueue get() {
        // The arguments follow the TaskQueue constructor order. Every dependency except the
        // listener registry is resolved at this point, so any provider that builds afresh on each
        // get(), such as ServiceClientFactory, gives each queue its own instance. The registry
        // provider is forwarded unresolved.
        return new TaskQueue(chunkStoreProvider.get(), listenerRegistryProvider, serviceClientProvider.get(), serviceHolderProvider.get(), taskHandlerProvider.get(), stateHandlerProvider.get(), fileHandlerProvider.get(), processorProvider.get());
    }
}
