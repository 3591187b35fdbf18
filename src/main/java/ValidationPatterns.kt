import java.util.regex.Pattern

/**
 * What the sign-up form accepts: an email address, and a password of at least 8 characters with a letter and a digit.
 */
object ValidationPatterns {
    val emailPattern: Pattern = android.util.Patterns.EMAIL_ADDRESS

    /**
     * Both lookaheads scan the whole input, so the letter and digit may be anywhere: "abcdefg1"
     * passes, "abcdefgh" fails.
     */
    val passwordPattern: Pattern = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d).{8,}$")
}
