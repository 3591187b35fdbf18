/*
 * Credential base whose b0 gives the provider string, such as "password" or "github.com".
 */
package f.h.c.h;

public abstract class c extends f.h.a.d.f.n.y.a {

  public abstract String b0();
}
