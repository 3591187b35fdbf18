package app.auth.tasks;

/** The API client's options: the auth service it binds to, or null when none is there. */
public final class AuthConfig {
    /**
     * When this is null, runOperation fails with API_NOT_CONNECTED instead of running the call.
     */
    public final AuthService service;

    public AuthConfig(AuthService service) {
        this.service = service;
    }
}
