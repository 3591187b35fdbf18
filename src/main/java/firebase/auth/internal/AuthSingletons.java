package firebase.auth.internal;

/** Provider of singleton instances */
public final class AuthSingletons {
    /**
     * Created lazily by ProcessDeathHelper.
     */
    public static AuthSingletons instance = null;

}
