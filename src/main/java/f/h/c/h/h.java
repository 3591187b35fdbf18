/*
 * Marker interface extending f.h.a.d.f.n.y.b with no members of its own.
 */
package f.h.c.h;

public interface h extends f.h.a.d.f.n.y.b {}
