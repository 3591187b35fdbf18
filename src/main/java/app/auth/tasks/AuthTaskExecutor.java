package app.auth.tasks;

import android.content.Context;

import f.h.a.d.j.h.r2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Base functionality to execute authentication-related tasks in the provided context with callback
 * definitions as required.
 */
public final class AuthTaskExecutor
    extends AuthTaskBase {
  public final AuthConfig provider;
  public final Future<InitResult<AuthConfig>> initTask;
  public final Context context;

  public AuthTaskExecutor(Context context, AuthConfig provider) {
    this.context = context;
    this.provider = provider;
    initTask = initialize();
  }

  /**
   * Returns the pending initialization of the auth config, starting it on a single-thread
   * executor if it was not started yet.
   *
   * @return the pending initialization result.
   */
  @Override
  public final Future<InitResult<AuthConfig>> initialize() {
    // Called from the constructor while initTask is still null, so construction always starts one
    // initialization. Later calls reuse that same future.
    if (initTask != null) {
      return initTask;
    }

    // executorFactory is read but never used; the executor below is built directly.
    InitTask task = new InitTask(provider, context);
    r2 executorFactory = f.h.a.d.j.h.g2.a;
    ThreadFactory factory = Executors.defaultThreadFactory();
    // One core and one max thread with an unbounded queue, so submitted initializations run one at
    // a time in order.
    ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
        new LinkedBlockingQueue(), factory);
    // Letting the core thread time out means the single thread exits after 60 idle seconds instead
    // of living for the app's lifetime.
    executor.allowCoreThreadTimeOut(true);
    // Wrapping the pool hides the ThreadPoolExecutor settings, so callers of the returned future
    // cannot change the pool size.
    return Executors.unconfigurableExecutorService(executor).submit(task);
  }

  /**
   * Builds the user from an account response: the "firebase" entry, one entry per provider,
   * the metadata and the enrolled factors.
   *
   * @param app app the user belongs to.
   * @param response user attributes to populate into the user.
   * @return the built user.
   */
  public static firebase.auth.internal.DefaultFirebaseUser buildUserResponse(f.h.c.c app, f.h.a.d.j.h.x1 response) {
    f.h.a.d.f.n.t.b(app);
    f.h.a.d.f.n.t.b(response);

    ArrayList userInfoList = new ArrayList<>();
    // The "firebase" entry is always first, so index 0 describes the account itself and provider
    // entries start at index 1.
    userInfoList.add(new f.h.c.h.u.y(response, "firebase"));

    List<f.h.a.d.j.h.c2> providerIds = response.k.f;
    // A null or empty provider list gives a user with just the "firebase" entry.
    if (providerIds != null && !providerIds.isEmpty()) {
      for (int i = 0; i < providerIds.size(); i++) {
        userInfoList.add(new f.h.c.h.u.y(providerIds.get(i)));
      }
    }

    firebase.auth.internal.DefaultFirebaseUser user = new firebase.auth.internal.DefaultFirebaseUser(app, userInfoList);
    user.metadata = new firebase.auth.internal.UserMetadata(response.o, response.n);
    user.isNewUser = response.p;
    user.credential = response.q;
    user.b(f.h.a.d.f.n.t.e(response.r));
    return user;
  }

  /**
   * Continues the task with a rerun in fallback mode when the API call is unsupported.
   */
  public final <ResultT> f.h.a.d.p.g<ResultT> continueWithFallback(
      f.h.a.d.p.g<ResultT> task, AuthCallback<AuthApiClient, ResultT> callback) {
    return task.b(new UnsupportedApiRetry(this, callback));
  }
}
