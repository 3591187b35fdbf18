// Stand-in for the obfuscated ComponentFactory (f.h.c.i.h) of firebase-components: create(container) is a(container).
package f.h.c.i;

public interface h {
    Object a(e container);
}
