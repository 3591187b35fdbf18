package app.auth.tasks;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

import firebase.auth.internal.ProviderCallback;

/**
 * One auth operation: its inputs (app, user, callbacks), the call it makes on the service, the service's answer
 * (token, response, code) through its callback, and the completion of its task.
 */
public abstract class AuthOperation<ResultT, CallbackT> implements AuthCallback<AuthApiClient, ResultT> {

    /** Hands the user that an operation made to its callbacks. */
    public interface Dispatcher {
        void a(Object callbacks, f.h.c.h.g user);
    }

    /** the kind of operation (as the service counts them) */
    public final int kind;
    public f.h.c.c app;
    public f.h.c.h.g user;
    public CallbackT callbacks;
    public f.h.a.d.j.h.z1 token;
    public f.h.c.h.u.n0 failureCallback;
    /**
     * The lambda reads token when it runs, not when it is built. It casts callbacks to
     * ProviderCallback, so an operation with other callbacks must replace it.
     */
    public Dispatcher dispatcher = (callbacks, user) -> ((ProviderCallback) callbacks).onProvider(token, user);
    public ResultCompletion<ResultT, CallbackT> completion;
    /**
     * Built on this, so whatever the service answers is written into this operation's fields.
     */
    public final AuthStateHolder callback = new AuthStateHolder(this);
    /** phone-verification callbacks waiting for the answer */
    public final List<Object> pendingCallbacks = new ArrayList<>();
    /**
     * When true, ReauthDataTask and SimpleTask leave the call builder's c null.
     */
    public boolean fallbackRetry;
    /**
     * Set on success and on failure, before the result is completed.
     */
    public boolean finished;
    public f.h.a.d.j.h.x1 response;
    public String code;
    public f.h.c.h.c credential;
    public String email;
    public String phoneNumber;
    public firebase.auth.internal.MultiFactorSession errorDetails;

    public AuthOperation(int kind) {
        this.kind = kind;
    }

    /**
     * Each setter returns this, so the setters chain.
     */
    public final AuthOperation<ResultT, CallbackT> a(f.h.c.c app) {
        this.app = f.h.a.d.f.n.t.a(app, (Object) "firebaseApp cannot be null");
        return this;
    }

    public final AuthOperation<ResultT, CallbackT> a(f.h.c.h.g user) {
        this.user = f.h.a.d.f.n.t.a(user, (Object) "firebaseUser cannot be null");
        return this;
    }

    @SuppressWarnings("unchecked")
    public final AuthOperation<ResultT, CallbackT> a(Object callbacks) {
        this.callbacks = (CallbackT) f.h.a.d.f.n.t.a(callbacks, (Object) "external callback cannot be null");
        return this;
    }

    public final AuthOperation<ResultT, CallbackT> a(f.h.c.h.u.n0 failureCallback) {
        this.failureCallback = f.h.a.d.f.n.t.a(failureCallback, (Object) "external failure callback cannot be null");
        return this;
    }

    @Override
    public abstract String getName();

    /** Runs on the service's answer: makes the result and completes the task. */
    public abstract void execute();

    public abstract f.h.a.d.f.k.h.o<AuthApiClient, ResultT> buildCall();

    /**
     * completion must be set before the service answers, since execute ends up here.
     */
    public final void setResult(ResultT result) {
        finished = true;
        completion.complete(result, null);
    }

    /** The service refused: the failure callback hears the status, the task fails with it. */
    public final void fail(Status status) {
        finished = true;
        // The failure callback is optional. When present, it hears the status before the result
        // fails.
        if (failureCallback != null) {
            failureCallback.a(status);
        }
        completion.complete(null, status);
    }
}
