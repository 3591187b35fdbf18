/*
 * Abstract user that declares accessors for subclasses and implements linking a credential.
 * a(credential) looks up the FirebaseAuth for e0(), takes its executor e and its app, and wraps
 * the auth in an AuthErrorCallback. It then fails at once when the provider is already linked, or
 * otherwise picks one of four operation types by credential kind and runs it through the executor.
 */
package f.h.c.h;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.common.api.Status;
import f.h.c.h.FirebaseAuth;

import f.h.a.d.f.n.t;
import f.h.a.d.j.h.z1;
import app.auth.tasks.AuthOperation;
import app.auth.tasks.AuthExceptions;

import java.util.List;

public abstract class g extends f.h.a.d.f.n.y.a implements r {

  public abstract f.h.c.c e0();

  public abstract g a(List<? extends r> userInfos);

  public abstract void a(z1 metadata);

  public abstract void b(List<t0> enrolledFactors);

  public abstract Uri b0();

  public abstract boolean c0();

  public abstract String d0();

  public abstract String f0();

  /**
   * Links the given credential to this user. Fails with status 17015 when the credential's
   * provider is already linked.
   */
  public f.h.a.d.p.g<d> a(c credential) {
    t.b(credential);

    FirebaseAuth auth = FirebaseAuth.getInstance(this.e0());
    if (auth == null) {
      throw null;
    }
    t.b(credential);
    t.b(this);
    app.auth.tasks.AuthTaskExecutor api = auth.e;
    f.h.c.c app = auth.app;
    app.auth.internal.AuthErrorCallback listener = new app.auth.internal.AuthErrorCallback(auth);
    if (api == null) {
      throw null;
    }
    t.b(app);
    t.b(credential);
    t.b(this);
    t.b(listener);
    // Assumes the concrete type is DefaultFirebaseUser; any other subclass throws ClassCastException
    // here.
    List<String> providerIds = ((firebase.auth.internal.DefaultFirebaseUser) this).providerIds;
    f.h.a.d.p.g r;
    // The credential's b0() is compared with the stored provider list; a null list skips this
    // check, so linking goes ahead.
    if (providerIds != null && providerIds.contains(credential.b0())) {
      r = t.a(AuthExceptions.toFirebaseException(new Status(17015)));
    } else if (credential instanceof e) {
      e emailCredential = (e) credential;
      // The double negation reduces to isEmpty: an e with no email link h uses f.h.c.h.t.a.t, and
      // one with a link uses f.h.c.h.t.a.z.
      if (!!TextUtils.isEmpty(emailCredential.h)) {
        AuthOperation passwordOperation =
                new f.h.c.h.t.a.t(emailCredential);
        passwordOperation.a(app);
        passwordOperation.a(this);
        // The listener is handed over twice, once through the Object overload and once through the
        // typed one, and every branch repeats this same four-call setup before running.
        passwordOperation.a((Object) listener);
        passwordOperation.a(listener);
        // The result of runOperation is passed together with the same operation to
        // continueWithFallback, and that task is what the method returns.
        r = api.continueWithFallback(api.runOperation(passwordOperation), passwordOperation);
      } else {
        AuthOperation linkOperation = new f.h.c.h.t.a.z(emailCredential);
        linkOperation.a(app);
        linkOperation.a(this);
        linkOperation.a((Object) listener);
        linkOperation.a(listener);
        r = api.continueWithFallback(api.runOperation(linkOperation), linkOperation);
      }
    } else if (credential instanceof app.auth.internal.PhoneAuthCredential) {
      app.auth.internal.PhoneAuthCredential phoneCredential = (app.auth.internal.PhoneAuthCredential) credential;
      AuthOperation phoneOperation = new f.h.c.h.t.a.x(phoneCredential);
      phoneOperation.a(app);
      phoneOperation.a(this);
      phoneOperation.a((Object) listener);
      phoneOperation.a(listener);
      r = api.continueWithFallback(api.runOperation(phoneOperation), phoneOperation);
    } else {
      t.b(app);
      t.b(credential);
      t.b(this);
      t.b(listener);
      // Any other c subclass, such as FacebookAuthCredential or j, goes through f.h.c.h.t.a.v.
      AuthOperation operation = new f.h.c.h.t.a.v(credential);
      operation.a(app);
      operation.a(this);
      operation.a((Object) listener);
      operation.a(listener);
      r = api.continueWithFallback(api.runOperation(operation), operation);
    }

    return r;
  }
}
