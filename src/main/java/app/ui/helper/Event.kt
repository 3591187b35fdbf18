package app.ui.helper

class Event<out T>(private val value:T) {

    private var consumed = false

    /**
     * Returns the value on the first call and null on every later call.
     */
    fun consume(): T? {
        if ( consumed ) return null
        consumed = true
        return value
    }

    /** Whether the value was taken already. */
    val handled: Boolean
        get() = consumed

    fun contentIfNotHandled(): T? = consume()

    /** The value, whether taken or not; it stays unhandled. */
    fun peekContent(): T = value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Event<*>
        if (value != other.value) return false
        // Equality includes the consumed flag, so a consumed event never equals a fresh one.
        return consumed == other.consumed
    }

    override fun hashCode(): Int {
        return (value?.hashCode() ?: 0) * 31 + consumed.hashCode()
    }
}
