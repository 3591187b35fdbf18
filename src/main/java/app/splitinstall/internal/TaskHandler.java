package app.splitinstall.internal;

/** The merger of extracted slices. */
public final class TaskHandler {
    /**
     * This holder is the only part the handler takes, and it is set once.
     */
    public final ContextHolder contextHolder;

    public TaskHandler(ContextHolder contextHolder) {
        this.contextHolder = contextHolder;
    }
}
