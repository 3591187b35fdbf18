/*
 * Builds a new InternalFirebaseAuth around the f.h.c.c instance that the container returns, and
 * exposes a single shared registrar instance.
 */
package app.auth.internal;

public final class AuthComponentRegistrar implements f.h.c.i.h {
    public static final f.h.c.i.h registrar = new AuthComponentRegistrar();

    @Override
    public final Object a(f.h.c.i.e container) {
        f.h.c.c app = container.a(f.h.c.c.class);
        return new firebase.auth.internal.InternalFirebaseAuth(app);
    }
}
