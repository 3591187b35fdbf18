package app.auth.tasks;

/** An auth operation as the API client runs it on client C, giving R. */
public interface AuthCallback<C, R> {
    /**
     * The operation's name, for example "getAccountInfo" for SimpleTask.
     */
    String getName();
}
