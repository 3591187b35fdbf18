// Stand-in for the obfuscated Logger (f.h.a.d.f.o.a) of play-services-basement: its tag and
// format (c), as the callers' inlined Logger.e/i use them.
package f.h.a.d.f.o;

public class a {
    public final String tag;

    public a(String tag) { this.tag = tag; }

    public String c(String format, Object[] args) {
        return args == null || args.length == 0 ? format : String.format(java.util.Locale.US, format, args);
    }
}
