// Stand-in for the obfuscated events Subscriber (f.h.c.n.d) of firebase-components: the key the analytics
// connector's factory asks its container for.
package f.h.c.n;

public interface d {}
