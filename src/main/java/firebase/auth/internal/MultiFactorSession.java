package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.c.h.t0;

import java.util.ArrayList;
import java.util.List;

/** A session created for multi-factor login. */
public final class MultiFactorSession
        extends f.h.c.h.s0
{
    /**
     * Multi-factor session whose fields 1 to 4 match MultiFactorSessionCreator.
     */
    public static final Parcelable.Creator<MultiFactorSession> CREATOR =
            new MultiFactorSessionCreator();
    public final List<f.h.c.h.y> phoneFactors;
    public final UserInfoList userInfoList;
    public final String sessionId;
    public final f.h.c.h.DefaultOAuthCredential credential;

    public MultiFactorSession(List<f.h.c.h.y> phoneFactors,
                              UserInfoList userInfoList,
                              String sessionId,
                              f.h.c.h.DefaultOAuthCredential credential
                              )
    {
        // Copies into a new list, keeping only entries that are y; a null phoneFactors throws in
        // the loop.
        this.phoneFactors = new ArrayList<>();

        for (t0 holder : phoneFactors) {
            if (holder instanceof f.h.c.h.y) {
                this.phoneFactors.add((f.h.c.h.y) holder);
            }
        }


        // userInfoList must be non-null and sessionId non-empty; credential may be null.
        f.h.a.d.f.n.t.b(userInfoList);
        this.userInfoList = userInfoList;
        f.h.a.d.f.n.t.d(sessionId);
        this.sessionId = sessionId;
        this.credential = credential;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = f.h.a.d.f.n.t.a(out);
        f.h.a.d.f.n.t.
                b(out, 1, this.phoneFactors, false);
        f.h.a.d.f.n.t.a(out, 2, this.userInfoList, flags, false);
        f.h.a.d.f.n.t.a(out, 3, this.sessionId, false);
        f.h.a.d.f.n.t.a(out, 4, this.credential, flags, false);
        f.h.a.d.f.n.t.r(out, start);
    }

}
