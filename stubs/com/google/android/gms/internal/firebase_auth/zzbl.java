// Stand-in for Firebase Auth's zzbl (com.google.android.gms.internal.firebase_auth, not served): the exception
// of a token or JSON that does not parse.
package com.google.android.gms.internal.firebase_auth;

public class zzbl extends Exception {
    public zzbl(String message) { super(message); }

    public zzbl(String message, Throwable cause) { super(message, cause); }
}
