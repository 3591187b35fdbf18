/*
 * Empty abstract class adding no members beyond f.h.a.d.f.n.y.a.
 */
package app.auth.internal;

public abstract class AbstractAuthResult extends f.h.a.d.f.n.y.a {
}
