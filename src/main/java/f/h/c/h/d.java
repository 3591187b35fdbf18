/*
 * Result interface that exposes a b through Z() and the user g through getUser().
 */
package f.h.c.h;

public interface d extends f.h.a.d.f.n.y.b {

  b Z();

  g getUser();
}
