/*
 * Holds the chunk store, context holder and file store as plain instances set once at
 * construction, and has no behaviour of its own.
 */
package app.splitinstall.internal;

/** The slice processor. */
public final class ProcessorHolder {
    public final ChunkStore chunkStore;
    public final ContextHolder contextHolder;
    public final FileStore fileStore;

    public ProcessorHolder(ChunkStore chunkStore, ContextHolder contextHolder, FileStore fileStore) {
        this.chunkStore = chunkStore;
        this.contextHolder = contextHolder;
        this.fileStore = fileStore;
    }
}
