package app.auth.tasks;

/** The connected client on which an operation's call runs: the auth service. */
public final class AuthApiClient {
    private final AuthService service;

    /**
     * runOperation makes a new client around the same service for each operation.
     */
    public AuthApiClient(AuthService service) {
        this.service = service;
    }

    public AuthService getService() {
        return service;
    }
}
