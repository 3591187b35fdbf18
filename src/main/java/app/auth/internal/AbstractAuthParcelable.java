/*
 * Empty abstract class that adds nothing to f.h.a.d.f.n.y.a.
 */
package app.auth.internal;

public abstract class AbstractAuthParcelable extends f.h.a.d.f.n.y.a {
}
