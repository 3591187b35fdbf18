// Stand-in for androidx.emoji's EmojiCompat (androidx.emoji is not served): it keeps the configuration and reports
// itself initialized; with no bundled emoji font, the system font draws emoji.
package androidx.emoji.text

class EmojiCompat private constructor(val config: Config) {

    abstract class Config protected constructor() {
        var replaceAll = false
            private set
        internal val initCallbacks = mutableListOf<InitCallback>()

        fun setReplaceAll(replaceAll: Boolean): Config = apply { this.replaceAll = replaceAll }

        fun registerInitCallback(initCallback: InitCallback): Config = apply { initCallbacks += initCallback }
    }

    abstract class InitCallback {
        open fun onInitialized() {}

        open fun onFailed(throwable: Throwable?) {}
    }

    companion object {
        private var instance: EmojiCompat? = null

        @JvmStatic
        fun init(config: Config): EmojiCompat = EmojiCompat(config).also { compat ->
            instance = compat
            // Called at once on this thread, whereas the library calls back after loading.
            config.initCallbacks.forEach { it.onInitialized() }
        }

        @JvmStatic
        fun get(): EmojiCompat = checkNotNull(instance) { "EmojiCompat is not initialized" }
    }
}
