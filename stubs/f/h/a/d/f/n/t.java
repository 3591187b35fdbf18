// Stand-in for the obfuscated static helper f.h.a.d.f.n.t, into which R8 merged Google's SafeParcelReader,
// SafeParcelWriter and Preconditions (play-services-basement) and Tasks (play-services-tasks): the members the
// bundled Firebase Auth internals call, each handing on to that served class.
package f.h.a.d.f.n;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public final class t {
    private t() {}

    // SafeParcelWriter
    public static int a(Parcel out) { return SafeParcelWriter.beginObjectHeader(out); }
    public static void r(Parcel out, int start) { SafeParcelWriter.finishObjectHeader(out, start); }
    public static void a(Parcel out, int id, String value, boolean writeNull) { SafeParcelWriter.writeString(out, id, value, writeNull); }
    public static void a(Parcel out, int id, boolean value) { SafeParcelWriter.writeBoolean(out, id, value); }
    public static void a(Parcel out, int id, int value) { SafeParcelWriter.writeInt(out, id, value); }
    public static void a(Parcel out, int id, long value) { SafeParcelWriter.writeLong(out, id, value); }
    public static void a(Parcel out, int id, Parcelable value, int flags, boolean writeNull) { SafeParcelWriter.writeParcelable(out, id, value, flags, writeNull); }
    public static void a(Parcel out, int id, List<String> value, boolean writeNull) { SafeParcelWriter.writeStringList(out, id, value, writeNull); }
    public static void a(Parcel out, int id, Boolean value, boolean writeNull) { SafeParcelWriter.writeBooleanObject(out, id, value, writeNull); }
    public static <T extends Parcelable> void b(Parcel out, int id, List<T> value, boolean writeNull) { SafeParcelWriter.writeTypedList(out, id, value, writeNull); }

    // SafeParcelReader
    public static int b(Parcel in) { return SafeParcelReader.validateObjectHeader(in); }
    public static String e(Parcel in, int header) { return SafeParcelReader.createString(in, header); }
    public static boolean i(Parcel in, int header) { return SafeParcelReader.readBoolean(in, header); }
    public static int l(Parcel in, int header) { return SafeParcelReader.readInt(in, header); }
    public static long m(Parcel in, int header) { return SafeParcelReader.readLong(in, header); }
    public static Boolean j(Parcel in, int header) { return SafeParcelReader.readBooleanObject(in, header); }
    public static ArrayList<String> g(Parcel in, int header) { return SafeParcelReader.createStringList(in, header); }
    public static <T> ArrayList<T> c(Parcel in, int header, Parcelable.Creator<T> creator) { return SafeParcelReader.createTypedList(in, header, creator); }
    public static <T extends Parcelable> T a(Parcel in, int header, Parcelable.Creator<T> creator) { return SafeParcelReader.createParcelable(in, header, creator); }
    public static void p(Parcel in, int header) { SafeParcelReader.skipUnknownField(in, header); }
    public static void h(Parcel in, int end) { SafeParcelReader.ensureAtEnd(in, end); }

    // Preconditions
    public static <T> T b(T value) { return Preconditions.checkNotNull(value); }
    public static String d(String value) { return Preconditions.checkNotEmpty(value); }
    public static String a(String value, Object message) { return Preconditions.checkNotEmpty(value, message); }
    public static <T> T a(T value, Object message) { return Preconditions.checkNotNull(value, message); }
    public static void a(boolean condition, Object message) { Preconditions.checkArgument(condition, message); }

    // Tasks
    public static <T> f.h.a.d.p.g<T> a(Exception e) { return new f.h.a.d.p.g<>(Tasks.<T>forException(e)); }

    /** The multi-factor infos of an account (GetAccountInfoUser's list) as the user's enrolled factors. */
    public static List<f.h.c.h.t0> e(List<? extends f.h.c.h.t0> infos) {
        return infos == null ? new ArrayList<>() : new ArrayList<>(infos);
    }
}
