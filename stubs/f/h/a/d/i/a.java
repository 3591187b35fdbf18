// Stand-in for the obfuscated Flag (f.h.a.d.i.a) of play-services-flags and its BooleanFlag: a named
// flag with its source and default value, registered with the FlagRegistry when made.
package f.h.a.d.i;

public abstract class a<T> {
    public final int source;
    public final String name;
    public final T defaultValue;

    a(int source, String name, T defaultValue) {
        this.source = source;
        this.name = name;
        this.defaultValue = defaultValue;
        c.a().a.flags.add(this);
    }

    public static class BooleanFlag extends a<Boolean> {
        public BooleanFlag(int source, String name, Boolean defaultValue) { super(source, name, defaultValue); }
    }
}
