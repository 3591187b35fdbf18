package com.fenvitix.gsc.utils

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import androidx.core.content.ContextCompat
import app.chat.messages.Message
import com.fenvitix.gsc.data.model.Comment
import com.fenvitix.gsc.data.model.MessageItem
import com.fenvitix.gsc.data.model.Performance
import com.fenvitix.gsc.data.model.ProfileResponse
import com.fenvitix.gsc.ui.norraren.detail.CommentItem
import com.fenvitix.gsc.ui.preview.PerfItem
import com.google.firebase.auth.FirebaseUser
import com.gscworld.booyang.R
import com.ms_square.etsyblur.BlurConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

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
 * The blur behind the app's dialogs.
 */
fun Context.createBlurConfig() = BlurConfig(ContextCompat.getColor(this, R.color.dialogOverlay))

/**
 * The performances as list items, in their order.
 */
fun List<Performance>.asArrayList(): ArrayList<PerfItem> = mapTo(ArrayList(size)) {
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
        context.contentResolver.query(this, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
    } else {
        path
    }

fun ViewGroup.inflate(@LayoutRes layout: Int): View = LayoutInflater.from(context).inflate(layout, this, false)

fun View.show(show: Boolean = true) {
    visibility = if (show) View.VISIBLE else View.GONE
}

fun View.hide() = show(false)

/**
 * Shows [text], or hides the view when there is none.
 */
fun TextView.setTextOrHide(text: String?) {
    this.text = text
    show(text != null)
}

/**
 * The date in [pattern], or in the locale's date format.
 */
fun Date.formatDate(pattern: String? = null): String =
    (pattern?.let { SimpleDateFormat(it, Locale.getDefault()) } ?: java.text.DateFormat.getDateInstance()).format(this)

/**
 * Shows the image at [uri]; the view keeps its image while none is loaded.
 */
fun ImageView.loadImage(uri: Uri?) {
    Glide.with(context).load(uri).into(this)
}

fun Context.dpToPx(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

/**
 * Lays [items] out in one horizontal row of items [size] dp wide and high; the row is as high as
 * [sizeFunction] makes it for that size.
 */
fun RecyclerView.setupRow(items: List<*>, size: Pair<Int, Int>, sizeFunction: (Pair<Int, Int>) -> Int) {
    if (layoutManager == null) layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    layoutParams = layoutParams.apply { height = context.dpToPx(sizeFunction(size)) }
    show(items.isNotEmpty())
}

/**
 * The number in the locale's format, with at most [maxFractionDigits] fraction digits.
 */
fun Number.formatNumber(maxFractionDigits: Int = 0): String =
    java.text.NumberFormat.getNumberInstance().apply { maximumFractionDigits = maxFractionDigits }.format(this)

/**
 * An inactive text is shown faded.
 */
fun TextView.setActive(active: Boolean) {
    alpha = if (active) 1f else 0.5f
}

fun Date.isPast() = before(Date())

fun View.springAnimation(property: DynamicAnimation.ViewProperty) = SpringAnimation(this, property)

/**
 * Runs [action] on a click, ignoring clicks that follow the last one within [interval] ms.
 */
fun View.setDebounceOnClickListener(interval: Long = 500L, action: () -> Unit) {
    var lastClick: Long? = null
    setOnClickListener {
        val now = android.os.SystemClock.elapsedRealtime()
        if (lastClick?.let { now - it < interval } != true) {
            lastClick = now
            action()
        }
    }
}

fun Context.getCompatColor(@androidx.annotation.ColorRes color: Int): Int = ContextCompat.getColor(this, color)

/**
 * Calls [listener] with the text after each change.
 */
fun TextView.addTextChangedListener(listener: (CharSequence) -> Unit) = addTextChangedListener(object : android.text.TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: android.text.Editable) = listener(s)
})
