/*
 * Rebuilds a MultiFactorSession from a parcel by reading tagged fields until the end position.
 * Each field goes into a local, and then all four are handed to the MultiFactorSession
 * constructor. Fields can arrive in any order, and if an id appears twice the later value replaces
 * the earlier one.
 */
package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Creator of a multi-factor session. */
public final class MultiFactorSessionCreator
        implements Parcelable.Creator
{
    /**
     * Field ids 1 to 4 map to phoneFactors, userInfoList, sessionId and credential; unknown ids
     * are skipped.
     */
    @Override
    public final Object createFromParcel(Parcel in) {
        // end marks where the loop stops reading. Fields written past it belong to whatever
        // encloses this object.
        int end = f.h.a.d.f.n.t.b(in);
        ArrayList phoneFactors = null;
        UserInfoList userInfoList = null;
        String sessionId = null;
        f.h.c.h.DefaultOAuthCredential credential = null;
        while (in.dataPosition() < end) {
            int next = in.readInt();
            // Only the low 16 bits choose the field. The full header is passed to the readers,
            // which use it to handle the value.
            int fieldId = next & 65535;
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            // Skipping unknown ids lets a parcel that holds extra fields still be
                            // read.
                            f.h.a.d.f.n.t.p(in, next);
                        } else {
                            credential = f.h.a.d.f.n.t.a(
                                    in, next, f.h.c.h.DefaultOAuthCredential.CREATOR);
                        }
                    } else {
                        sessionId = f.h.a.d.f.n.t.e(in, next);
                    }
                } else {
                    userInfoList = f.h.a.d.f.n.t.
                            a(in, next, UserInfoList.CREATOR);
                }
            } else {
                phoneFactors = f.h.a.d.f.n.t.
                        c(in, next, f.h.c.h.y.CREATOR);
            }
        }
        // Called once, after the loop has stopped at end.
        f.h.a.d.f.n.t.h(in, end);
        // If phoneFactors was absent it stays null and the MultiFactorSession constructor throws.
        return new MultiFactorSession(phoneFactors, userInfoList, sessionId,
                credential);
    }

    @Override
    public final Object[] newArray(int size)
    {
        // Typed array, so Parcel can build arrays of sessions.
        return new MultiFactorSession[size];
    }
}
