/*
 * Reload operation: on the service's account answer it builds a user object and hands it to the
 * dispatcher, by default the ProviderCallback's onProvider with the token. It then completes with
 * no value.
 */
package app.auth.tasks;

/** reload(): the user's account as the service has it now. */
public final class SimpleTask extends AuthOperation<Void, firebase.auth.internal.ProviderCallback> {

    public SimpleTask() {
        super(2);
    }

    @Override
    public String getName() {
        return "getAccountInfo";
    }

    @Override
    public void execute() {
        dispatcher.a(callbacks, AuthTaskExecutor.buildUserResponse(app, response));
        setResult(null);
    }

    @Override
    public f.h.a.d.f.k.h.o<AuthApiClient, Void> buildCall() {
        f.h.a.d.f.k.h.o.a builder = f.h.a.d.f.k.h.o.a();
        builder.b = false;
        builder.c = fallbackRetry ? null : new f.h.a.d.f.d[]{f.h.a.d.j.h.s1.b};
        builder.a = new SimpleTaskCall(this);
        return builder.a();
    }
}
