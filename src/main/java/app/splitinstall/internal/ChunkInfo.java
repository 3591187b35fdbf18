/*
 * Immutable record for one chunk of a module session: its index, size, name and path, plus the
 * module id and session id passed to BaseResult.
 */
package app.splitinstall.internal;

public final class ChunkInfo extends BaseResult {
  public final int chunkIndex;
  public final long chunkSize;
  public final String chunkName;
  public final String chunkPath;
  
  public ChunkInfo(int moduleId, String sessionId, int chunkIndex, long chunkSize, String chunkName,
                String chunkPath) {
    super(moduleId, sessionId);
    this.chunkIndex = chunkIndex;
    this.chunkSize = chunkSize;
    this.chunkName = chunkName;
    this.chunkPath = chunkPath;
  }
}
