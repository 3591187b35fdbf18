/*
 * The calls an auth operation makes on the remote service. Each call answers through the
 * AuthStateHolder it is given, whose onAccountInfo, onActionCode or onFailure fills the
 * operation's fields and then runs its execute or fail. Most calls come in pairs: a form taking a
 * request object, and a Fallback form taking the same data as plain values. The three link calls
 * and sendEmailVerification have only the plain form.
 */
package app.auth.tasks;

/**
 * The remote auth service's calls (IFirebaseAuthService) as the operations make them; each answers through the
 * operation's callback. A fallback call takes the request's values where the service lacks the request form.
 */
public interface AuthService {
    void checkActionCode(f.h.a.d.j.h.e0 request, AuthStateHolder callback);
    void checkActionCodeFallback(String code, AuthStateHolder callback);
    void createUserWithEmailAndPassword(f.h.a.d.j.h.g0 request, AuthStateHolder callback);
    void createUserWithEmailAndPasswordFallback(String email, String password, AuthStateHolder callback);
    /**
     * The fallback form takes the federated assertion itself rather than a request wrapping it;
     * ReauthDataTask builds the request form from that same assertion type.
     */
    void reauthenticate(f.h.a.d.j.h.k1 request, AuthStateHolder callback);
    void reauthenticateFallback(f.h.a.d.j.h.n2 assertion, AuthStateHolder callback);
    void reauthenticateWithEmailLink(f.h.a.d.j.h.l1 request, AuthStateHolder callback);
    void reauthenticateWithEmailLinkFallback(f.h.c.h.e credential, AuthStateHolder callback);
    void reauthenticateWithEmailPassword(f.h.a.d.j.h.j1 request, AuthStateHolder callback);
    void reauthenticateWithEmailPasswordFallback(String email, String password, AuthStateHolder callback);
    void signInWithPhoneNumber(f.h.a.d.j.h.n1 request, AuthStateHolder callback);
    void signInWithPhoneNumberFallback(app.auth.internal.PhoneAuthCredential credential, AuthStateHolder callback);
    /**
     * The fallback needs nothing but the user's id token; SimpleTask's getName reports this same
     * call name.
     */
    void getAccountInfo(f.h.a.d.j.h.i0 request, AuthStateHolder callback);
    void getAccountInfoFallback(String idToken, AuthStateHolder callback);
    void updateEmail(f.h.a.d.j.h.a0 request, AuthStateHolder callback);
    void updateEmailFallback(String idToken, String email, AuthStateHolder callback);
    void updatePassword(f.h.a.d.j.h.c0 request, AuthStateHolder callback);
    void updatePasswordFallback(String idToken, String password, AuthStateHolder callback);
    void linkEmailAuthCredential(String idToken, f.h.c.h.e credential, AuthStateHolder callback);
    void linkPhoneAuthCredential(String idToken, app.auth.internal.PhoneAuthCredential credential, AuthStateHolder callback);
    void linkFederatedCredential(String idToken, f.h.a.d.j.h.n2 assertion, AuthStateHolder callback);
    void sendEmailVerification(String idToken, f.h.c.h.a settings, AuthStateHolder callback);
}
