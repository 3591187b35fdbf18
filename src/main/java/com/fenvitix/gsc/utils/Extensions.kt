package com.fenvitix.gsc.utils

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.LayoutInflater
import android.text.method.LinkMovementMethod
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.core.widget.doAfterTextChanged
import app.chat.messages.Message
import com.fenvitix.gsc.data.model.Comment
import com.fenvitix.gsc.data.model.MessageItem
import com.fenvitix.gsc.data.model.Performance
import com.fenvitix.gsc.data.model.ProfileResponse
import com.fenvitix.gsc.ui.norraren.detail.CommentItem
import com.fenvitix.gsc.ui.preview.PerfItem
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseUser
import com.gscworld.booyang.R
import com.ms_square.etsyblur.BlurConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Hides the soft keyboard shown for this view's window.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Hides the soft keyboard shown for this activity's window.
 */
fun Activity.hideKeyboard() = window.decorView.hideKeyboard()

/**
 * Hides the soft keyboard shown for this fragment's activity.
 */
fun Fragment.hideKeyboard() = activity?.hideKeyboard()

/**
 * The blur behind the app's dialogs.
 */
fun Context.createBlurConfig() = BlurConfig(ContextCompat.getColor(this, R.color.dialogOverlay))

/**
 * The performances as list items, in their order.
 */
fun List<Performance>.asArrayList(): ArrayList<PerfItem> = mapTo(ArrayList(size)) {
    // Only the first video's preview is used; with no videos the image is null.
    PerfItem(
        id = it.id,
        title = it.title,
        userName = it.competitor.name,
        rank = it.score?.ranking,
        date = it.created,
        imageUrl = it.videos.firstOrNull()?.previewImageUrl,
        userImageUrl = it.competitor.profileImageUrl
    )
}

/**
 * The comment as the lists show it, dated in the user's date format; [uid] is the signed-in user,
 * whose own comments are marked.
 */
fun Comment.toCommentItem(context: Context, uid: String): CommentItem = CommentItem(
    id = id,
    text = value,
    userUid = voter.uid,
    userName = voter.name,
    userImage = voter.profileImageUrl,
    date = DateFormat.getDateFormat(context).format(created),
    reactionCount = reactionCount ?: 0,
    isMine = voter.uid == uid
)

/**
 * The profile of the user [uid] as their top list shows it: on the signed-in [user]'s own list, a
 * missing picture is the account's photo.
 */
fun ProfileResponse.toProfile(user: FirebaseUser?, uid: String): ProfileResponse =
    if (user?.uid == uid && profilePicture == null) copy(profilePicture = user.photoUrl) else this

object ViewUtils {

    /**
     * A message whose status is not SENT was received.
     */
    fun toMessage(item: MessageItem): Message = Message(
        item.date,
        item.text,
        if (item.messageStatus == Message.Type.SENT.name) Message.Type.SENT else Message.Type.RECEIVED
    )
}

fun Context.showToast(@StringRes message: Int) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * The file behind this uri: a file uri's path, or the stored file of a content uri; null if there is none.
 */
fun Uri.filePath(context: Context): String? =
    if (scheme == ContentResolver.SCHEME_CONTENT) {
        // Only the DATA column is asked for; a null cursor gives null, and use closes the cursor.
        context.contentResolver.query(this, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            // An empty cursor gives null, and the column itself may also be null.
            if (it.moveToFirst()) it.getString(0) else null
        }
    } else {
        // Every scheme other than content, not only file, yields the uri's path part.
        path
    }

/**
 * attachToRoot is false: the parent only supplies layout params, and the caller adds the view
 * itself.
 */
fun ViewGroup.inflate(@LayoutRes layout: Int): View = LayoutInflater.from(context).inflate(layout, this, false)

fun View.show(show: Boolean = true) {
    // GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
    visibility = if (show) View.VISIBLE else View.GONE
}

fun View.hide() = show(false)

/**
 * Shows [text], or hides the view when there is none.
 */
fun TextView.setTextOrHide(text: String?) {
    // An empty string still shows the view; only null hides it.
    this.text = text
    show(text != null)
}

/**
 * The date in [pattern], or in the locale's date format.
 */
fun Date.formatDate(pattern: String? = null): String =
    (pattern?.let { SimpleDateFormat(it, Locale.getDefault()) } ?: java.text.DateFormat.getDateInstance()).format(this)

/**
 * Shows the image at [uri]: a remote one once downloaded, a local (file or content) one at once. Until then, and with
 * none or one that can't be read, the view shows [placeholder], or keeps its image when there is none. A download
 * that the view still waited for no longer lands in it.
 */
fun ImageView.loadImage(uri: Uri?, @DrawableRes placeholder: Int = 0) {
    // Glide starts for every uri; a later call on the same view replaces its pending request.
    Glide.with(context).load(uri).placeholder(placeholder).into(this)
    // Remote uris stop here and are filled by Glide alone.
    if (uri?.scheme?.startsWith("http") == true) return
    // A local image is read and decoded on the calling thread, so it is shown when this returns;
    // any read or decode failure is swallowed and the view keeps what it had.
    uri?.let { runCatching { context.contentResolver.openInputStream(it)?.use(BitmapFactory::decodeStream) }.getOrNull() }?.let(::setImageBitmap)
}

/**
 * The result is truncated: 15 dp at density 1.5 is 22.5 px, giving 22.
 */
fun Context.dpToPx(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

/**
 * Lays [items] out in one horizontal row of items [size] dp wide and high; the row is as high as
 * [sizeFunction] makes it for that size.
 */
fun RecyclerView.setupRow(items: List<*>, size: Pair<Int, Int>, sizeFunction: (Pair<Int, Int>) -> Int) {
    // An existing layout manager is kept; a horizontal one is set only when there is none.
    if (layoutManager == null) layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    // Needs layout params already set on the view; the height is sizeFunction's dp value converted
    // to px.
    layoutParams = layoutParams.apply { height = context.dpToPx(sizeFunction(size)) }
    // An empty list hides the row, but the layout manager and height are still set.
    show(items.isNotEmpty())
}

/**
 * The number in the locale's format, with at most [maxFractionDigits] fraction digits.
 */
fun Number.formatNumber(maxFractionDigits: Int = 0): String =
    java.text.NumberFormat.getNumberInstance().apply { maximumFractionDigits = maxFractionDigits }.format(this)

/** The count in the locale's format; none is 0. */
fun Int?.format(): String = (this ?: 0).formatNumber()

/**
 * An inactive text is shown faded.
 */
fun TextView.setActive(active: Boolean) {
    alpha = if (active) 1f else 0.5f
}

/**
 * Compared with the clock at the call; a date equal to now is not past.
 */
fun Date.isPast() = before(Date())

fun View.springAnimation(property: DynamicAnimation.ViewProperty) = SpringAnimation(this, property)
// region Sign-in and registration forms

fun View.visible() = show()

fun View.gone() = hide()

/** The field's text without surrounding blanks. */
fun TextView.getTextAsTrimmed(): String = text.toString().trim()

fun TextView.text(): String = getTextAsTrimmed()

/** Shows [message] on the field when its trimmed text fails [isValid] (by default: is empty), and clears it otherwise. */
fun EditText.validate(@StringRes message: Int, isValid: (String) -> Boolean = { it.isNotEmpty() }): Boolean =
    isValid(getTextAsTrimmed()).also { error = if (it) null else context.getString(message) }

/**
 * matches needs the whole trimmed text to fit the pattern, not just a part of it.
 */
fun EditText.validate(@StringRes message: Int, pattern: Pattern): Boolean = validate(message) { pattern.matcher(it).matches() }

/** The links in the text (`<a href>` in its string) open when tapped. */
fun TextView.makeLinksClickable() { movementMethod = LinkMovementMethod.getInstance() }

/**
 * Null is invalid, and the whole string must match the address pattern.
 */
fun hasValidEmail(email: String?): Boolean = email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()

/** The message of a sign-in error, by its Firebase error code (also when it is the cause); [default] for others. */
@StringRes
fun firebaseErrorMessage(error: Throwable?, @StringRes default: Int): Int =
    when ((error as? FirebaseAuthException ?: error?.cause as? FirebaseAuthException)?.errorCode) {
        "ERROR_INVALID_EMAIL" -> R.string.validation_invalid_email
        "ERROR_USER_NOT_FOUND" -> R.string.login_error_user_not_found
        "ERROR_WRONG_PASSWORD" -> R.string.login_error_wrong_password
        "ERROR_EMAIL_ALREADY_IN_USE" -> R.string.login_error_email_in_use
        "ERROR_USER_DISABLED" -> R.string.login_user_disabled
        else -> default
    }

/**
 * A null default falls back to R.string.error_firebase.
 */
fun Fragment.errorMessage(error: Throwable?, @StringRes default: Int?): String =
    getString(firebaseErrorMessage(error, default ?: R.string.error_firebase))
// endregion
/**
 * Runs [block] on a click, ignoring clicks that follow the last one within 600 ms.
 */
fun View.onSafeClick(block: (View) -> Unit) {
    // Held per call, so each view keeps its own last click; setting the listener again starts a
    // fresh window.
    var lastClick: Long? = null
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        // The first click always runs. Clicks at 0, 500 and 700 ms: 0 runs, 500 is dropped, 700
        // runs, since a dropped click does not move the window.
        if (lastClick?.let { now - it < 600 } != true) {
            // elapsedRealtime ignores wall-clock changes, so a clock reset cannot block clicks.
            lastClick = now
            block(view)
        }
    }
}

fun View.setDebounceOnClickListener(action: () -> Unit) = onSafeClick { action() }

fun View.action(block: () -> Unit) = onSafeClick { block() }

/**
 * Runs [block] with the text after each change.
 */
fun EditText.onTextChanged(block: (String) -> Unit) = doAfterTextChanged { block(it.toString()) }

fun Context.getCompatColor(@androidx.annotation.ColorRes color: Int): Int = ContextCompat.getColor(this, color)

/**
 * Calls [listener] with the text after each change.
 */
fun TextView.addTextChangedListener(listener: (CharSequence) -> Unit) = addTextChangedListener(object : android.text.TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    // Only the text after the change is reported; the before and during callbacks do nothing.
    override fun afterTextChanged(s: android.text.Editable) = listener(s)
})
// region Buying and spending votes

/**
 * Lets a field hold only a whole number from [min] to [max]; an empty field stays allowed while typing.
 */
class VoteRangeFilter(private val min: Int, private val max: Int) : android.text.InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: android.text.Spanned, dstart: Int, dend: Int): CharSequence? {
        // The candidate is the field as it would read after this edit: typing "3" at the end of
        // "12" gives "123".
        val text = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString()
        // Null keeps the edit and "" refuses it. With 1..100, "123", "0", "-" and numbers past Int
        // range are refused; every partial text must itself be in range.
        return if (text.isEmpty() || text.toIntOrNull()?.let { it in min..max } == true) null else ""
    }
}
// endregion
