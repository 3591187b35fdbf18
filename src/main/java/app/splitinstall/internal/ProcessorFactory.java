/*
 * Provider that builds a new ProcessorHolder from the chunk store, context holder and file store
 * each time get is called.
 */
package app.splitinstall.internal;

import app.splitinstall.inject.Provider;

public final class ProcessorFactory implements Provider<ProcessorHolder> {
  public final Provider<ChunkStore> chunkStoreProvider;
  
  public final Provider<ContextHolder> contextHolderProvider;
  
  public final Provider<FileStore> fileStoreProvider;
  
  public ProcessorFactory(Provider<ChunkStore> chunkStoreProvider, Provider<ContextHolder> contextHolderProvider, Provider<FileStore> fileStoreProvider) {
    this.chunkStoreProvider = chunkStoreProvider;
    this.contextHolderProvider = contextHolderProvider;
    this.fileStoreProvider = fileStoreProvider;
  }
  
  @Override
  public final ProcessorHolder get() {
    // Each dependency is fetched from its provider at get time, not at construction, so providers
    // that are still being wired when this factory is created are read only later.
    return new ProcessorHolder(this.chunkStoreProvider.get(), this.contextHolderProvider.get(), this.fileStoreProvider
        .get());
  }
}
