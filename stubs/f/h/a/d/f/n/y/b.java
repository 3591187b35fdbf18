// Stand-in for the obfuscated SafeParcelable (f.h.a.d.f.n.y.b): the served play-services-basement interface.
package f.h.a.d.f.n.y;

public interface b extends com.google.android.gms.common.internal.safeparcel.SafeParcelable {}
