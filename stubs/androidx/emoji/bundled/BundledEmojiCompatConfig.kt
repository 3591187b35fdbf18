// Stand-in for androidx.emoji's BundledEmojiCompatConfig (not served): an EmojiCompat configuration without a font.
package androidx.emoji.bundled

import android.content.Context
import androidx.emoji.text.EmojiCompat

/**
 * Ignores the context and loads no font, unlike the library's bundled config.
 */
class BundledEmojiCompatConfig(context: Context) : EmojiCompat.Config()
