// Stand-in for androidx.emoji's EmojiTextView (androidx.emoji is not served): a plain TextView; with no bundled emoji
// font (see EmojiCompat), the system font draws emoji.
package androidx.emoji.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class EmojiTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)
