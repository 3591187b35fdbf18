// Stand-in for the obfuscated ComponentContainer (f.h.c.i.e) of firebase-components: get(type) is a(type).
package f.h.c.i;

public interface e {
    <T> T a(Class<T> type);
}
