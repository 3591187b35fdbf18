/*
 * Rebuilds a DefaultFirebaseUser from a parcel. Each field starts with a header int, and the low
 * 16 bits of that int choose which local the value goes into. Ids the code does not know are
 * skipped, and fields that are absent stay null, or false for newUser. Once the loop reaches the
 * end position, every value goes to the twelve-argument constructor, so the ids here must stay
 * matched with DefaultFirebaseUser.writeToParcel.
 */
package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.j.h.z1;
import f.h.c.h.u.y;

import java.util.ArrayList;

/** Creator of Firebase users. */
public final class DefaultFirebaseUserCreator
        implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in)
    {
        int end = f.h.a.d.f.n.t.b(in);
        z1 proto = null;
        y userInfo = null;
        String name = null;
        String source = null;
        ArrayList providers = null;
        ArrayList<String> providerIds = null;
        String version = null;
        Boolean guest = null;
        UserMetadata metadata = null;
        f.h.c.h.DefaultOAuthCredential credential = null;
        UserInfoCollection factors = null;
        boolean newUser = false;
        while (in.dataPosition() < end) {
            int next = in.readInt();
            // The id is the low 16 bits of the header. A header whose low bits are 8 fills guest,
            // and if an id appears twice the last value wins.
            switch (65535 & next) {
                case 1:
                    proto = f.h.a.d.f.n.t.a(
                            in, next, z1.CREATOR);
                    break;
                case 2:
                    userInfo = f.h.a.d.f.n.t.a(
                            in, next, y.CREATOR);
                    break;
                case 3:
                    name = f.h.a.d.f.n.t.e(in, next);
                    break;
                case 4:
                    source = f.h.a.d.f.n.t.e(in, next);
                    break;
                case 5:
                    providers = f.h.a.d.f.n.t.
                            c(in, next, y.CREATOR);
                    break;
                case 6:
                    providerIds = f.h.a.d.f.n.t.g(in, next);
                    break;
                case 7:
                    version = f.h.a.d.f.n.t.e(in, next);
                    break;
                case 8:
                    // If field 8 is absent, guest stays null and the user's c0 computes the flag
                    // again on first use.
                    guest = f.h.a.d.f.n.t.j(in, next);
                    break;
                case 9:
                    metadata = f.h.a.d.f.n.t.
                            a(in, next, UserMetadata.CREATOR);
                    break;
                case 10:
                    newUser = f.h.a.d.f.n.t.i(in, next);
                    break;
                case 11:
                    credential = f.h.a.d.f.n.t.a(
                            in, next, f.h.c.h.DefaultOAuthCredential.CREATOR);
                    break;
                case 12:
                    factors = f.h.a.d.f.n.t.
                            a(in, next, UserInfoCollection.CREATOR);
                    break;
                default:
                    // An unknown id is passed to t.p with its header, and the loop goes on from
                    // wherever the parcel position is left.
                    f.h.a.d.f.n.t.p(in, next);
            }
        }
        // Runs once, after the loop has read up to end.
        f.h.a.d.f.n.t.h(in, end);
        // Constructor argument order differs from field id order: newUser (10) comes before
        // credential (11) here.
        return new DefaultFirebaseUser(
                proto,
                userInfo,
                name,
                source,
                providers,
                providerIds,
                version,
                guest,
                metadata,
                newUser,
                credential,
                factors);
    }

    @Override
    public final Object[] newArray(int size)
    {
        // Gives a typed array so that Parcel can build arrays of users.
        return new DefaultFirebaseUser[size];
    }
}
