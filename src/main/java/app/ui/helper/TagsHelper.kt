/*
 * Turns a TextInputLayout into a tag editor that shows each tag as a removable chip. handle finds
 * the inner TextInputEditText and either creates a ChipGroup at child index 2 or reuses a
 * ChipGroup already first in the layout. It then configures the edit text and adds the given tags
 * as chips. Typed text becomes a chip when it ends in whitespace or on IME Done, and a chip's
 * close icon removes it. mChipGroup is the shared state: addChip and allHashTags do nothing until
 * handle has set it. If a callback is given, it gets the chip texts whenever the group gains or
 * loses a child.
 */
package app.ui.helper

import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.get
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.gscworld.booyang.R
import com.fenvitix.gsc.utils.dpToPx
import com.fenvitix.gsc.utils.onTextChanged

class TagsHelper(
    private val onTagsChanged: ((List<String>) -> Unit)? = null
) {

    /**
     * Null until handle runs, so earlier addChip calls are ignored and allHashTags is empty.
     */
    private var mChipGroup: ChipGroup? = null

    fun handle(textInputLayout: TextInputLayout, hashTags: List<String>? = null) {
        // Precondition: no TextInputEditText may be a direct child; the code below looks for it
        // inside a FrameLayout at index 0 or 1.
        check(textInputLayout.children.none { it is TextInputEditText }) { "Text input layout need TextInputEditText" }

        val top = textInputLayout.getChildAt(0)

        if (top is FrameLayout && top.children.any { it is TextInputEditText }) {
            val editText = top.children.first { it is TextInputEditText } as TextInputEditText
            setupEditText(editText)

            mChipGroup = ChipGroup(textInputLayout.context).apply {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(
                    0,
                    context.dpToPx(4),
                    0,
                    context.dpToPx(4)
                )
                layoutParams = params
                chipSpacingHorizontal = context.dpToPx(4)
            }

            textInputLayout.addView(mChipGroup, 2)

        } else if (top is ChipGroup) {
            // Reuse path: the existing group is emptied below, so only the hashTags passed now are
            // shown.
            mChipGroup = top
            val second = textInputLayout[1]

            check(
                second is FrameLayout
                && second.children.any { it is TextInputEditText }
            )

            top.removeAllViews()
            val editText = (second as ViewGroup).children.first { it is TextInputEditText } as TextInputEditText
            setupEditText(editText)

        } else {
            // Any other first child throws IllegalStateException.
            error("First and second child should be text input edit text or chipgroup")
        }

        // These chips are added before the hierarchy listener is set, so they do not trigger
        // onTagsChanged.
        hashTags?.forEach {
            addChip(it)
        }

        if (onTagsChanged != null) {
            // Replaces any earlier listener on the group. On each add or removal it sends the chip
            // texts as read at that moment.
            mChipGroup?.setOnHierarchyChangeListener(
                object : ViewGroup.OnHierarchyChangeListener {
                    override fun onChildViewAdded(parent: View?, child: View?) {
                        onTagsChanged.invoke(allHashTags)
                    }

                    override fun onChildViewRemoved(parent: View?, child: View?) {
                        onTagsChanged.invoke(allHashTags)
                    }
                })
        }
    }

    private val allHashTags: List<String>
        get() {
            val tags = mutableListOf<String>()

            mChipGroup?.let { group ->
                for (i in 0 until group.childCount) {
                    // Every child must be a Chip or the cast throws; only addChip adds children,
                    // and the reuse path empties the group first.
                    tags.add((group.getChildAt(i) as Chip).text.toString())
                }
            }

            return tags
        }


    private fun setupEditText(editText: TextInputEditText) {
        editText.apply {
            // Long-press is disabled, so the text selection menu does not open that way.
            isLongClickable = false
            imeOptions = EditorInfo.IME_ACTION_DONE
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            // A trailing whitespace ends the current tag and turns it into a chip
            onTextChanged { s: String ->
                if (TextUtils.getTrimmedLength(s) > 0 && s.trimEnd() != s) {
                    // Example: typing 'abc ' has trimmed length 3 and a different trimEnd, so chip
                    // 'abc' is added. Clearing re-runs the handler with empty text, which matches
                    // neither branch.
                    addChip(s.trim().toString())
                    setText(null)
                } else {
                    // Whitespace only, e.g. '  ', never becomes a chip; the field is just cleared.
                    if (s.isNotEmpty() && s.trim().isEmpty()) {
                        setText(null)
                    }
                }
            }
            // Done turns the trimmed text into a chip even without trailing whitespace; blank text
            // is left in place.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE && text != null) {
                    val trimmed = text!!.trim()
                    if (trimmed.isNotEmpty()) {
                        addChip(trimmed.toString())
                        setText(null)
                    }

                }
                // Returning false leaves the action unconsumed, so the default Done handling still
                // runs.
                false
            }
            // Filters apply in order: input is capped at 30 chars, then everything but letters,
            // digits and whitespace is dropped.
            filters = arrayOf(
                InputFilter.LengthFilter(30),
                AlphanumericInputFilter
            )
        }

    }

    private fun addChip(tag: String) {
        mChipGroup?.let {
            val chip = Chip(it.context)
            chip.text = tag
            chip.isCloseIconVisible = true
            chip.chipBackgroundColor = ContextCompat.getColorStateList(chip.context, R.color.blueDark)
            chip.closeIconTint = chip.context.getColorStateList(R.color.colorWhite)
            chip.chipCornerRadius = chip.context.dpToPx(4).toFloat()
            chip.setTextColor(ContextCompat.getColor(chip.context, R.color.colorWhite))
            // The close icon removes only this chip, which fires the hierarchy listener when one
            // is set.
            chip.setOnCloseIconClickListener(ChipRemoveClickListener(chip, it, tag))
            chip.isCheckable = false
            it.addView(chip)
        }

    }

    /**
     * Whitespace must pass this filter so the trailing-space rule can turn text into a chip.
     */
    private object AlphanumericInputFilter : InputFilter {

        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            val filtered = StringBuilder(end - start)
            var hasInvalidChars = false
            for (i in start until end) {
                val sourceChar = source!![i]
                if (Character.isLetterOrDigit(sourceChar) || Character.isWhitespace(sourceChar)) {
                    filtered.append(sourceChar)
                } else {
                    hasInvalidChars = true
                }
            }
            // Null tells the framework to keep the source unchanged; e.g. 'ab' returns null, while
            // 'a-b' returns 'ab'.
            if (!hasInvalidChars) return null
            // For spanned input, spans from the source are copied onto the filtered text.
            if (source is Spanned) {
                val out = SpannableString(filtered)
                TextUtils.copySpansFrom(source, start, filtered.length, null, out, 0)
                return out
            }
            return filtered
        }
    }


    /**
     * Removes the given chip from its group when clicked.
     */
    class ChipRemoveClickListener(private val chip: Chip, private val chipGroup: ChipGroup, tag: String) :
        View.OnClickListener {

        override fun onClick(v: View?) {
            chipGroup.removeView(chip)
        }
    }
}
