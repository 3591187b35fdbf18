package app.auth.tasks;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Status;

/** The callback through which the auth service answers one operation (state). */
public final class AuthStateHolder {
    public final AuthOperation<?, ?> state;

    public AuthStateHolder(AuthOperation<?, ?> state) {
        this.state = state;
    }

    /** The user's tokens and account. */
    public void onAccountInfo(f.h.a.d.j.h.z1 token, f.h.a.d.j.h.x1 account) {
        // Both fields are written before execute, which reads response to build the user.
        state.token = token;
        state.response = account;
        state.execute();
    }

    /** The data of a checked action code. */
    public void onActionCode(String data) {
        // Written before execute runs.
        state.code = data;
        state.execute();
    }

    /** A refusal: waiting phone-verification callbacks hear it first, on the main thread. */
    public void onFailure(Status status) {
        if (!state.pendingCallbacks.isEmpty()) {
            // The post runs later on the main looper, so fail below has already completed the
            // result by the time the pending callbacks are notified.
            new Handler(Looper.getMainLooper()).post(new PendingResultNotifier(this, new FailedStatusDispatcher(status)));
        }
        state.fail(status);
    }
}
