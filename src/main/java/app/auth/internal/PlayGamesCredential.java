/*
 * Credential that carries only a player id, which is passed to t.d at construction and parcelled
 * under field 1. buildSignInRequest puts that id and the caller's argument into an n2 with
 * provider "playgames.google.com" and its other slots null.
 */
package app.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import f.h.a.d.f.n.t;
import f.h.a.d.j.h.n2;
import f.h.c.h.c;

public class PlayGamesCredential extends c {

    public final String playerId;

    public static final Parcelable.Creator<PlayGamesCredential> CREATOR =
            new PlayGamesCredentialCreator();

    public PlayGamesCredential(String playerId) {
        t.d(playerId);
        this.playerId = playerId;
    }

    public static n2 buildSignInRequest(PlayGamesCredential credential, String requestArg) {
        t.b(credential);
        return new n2(null, null, "playgames.google.com", null, credential.playerId, requestArg, null);
    }

    @Override
    public String b0() {
        return "playgames.google.com";
    }

    @Override
    public void writeToParcel(Parcel bundle, int i) {
        int start = t.a(bundle);
        t.a(bundle, 1, this.playerId, false);
        t.r(bundle, start);
    }

}
