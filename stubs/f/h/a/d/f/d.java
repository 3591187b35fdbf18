// Stand-in for the obfuscated Feature (f.h.a.d.f.d): the served com.google.android.gms.common.Feature.
package f.h.a.d.f;

public class d extends com.google.android.gms.common.Feature {
    public d(String name, long version) { super(name, version); }
}
