// Stand-in for Glide (com.bumptech.glide, not served): the calls the app makes (with, load, placeholder,
// centerCrop, into). It shows the placeholder, then downloads the image with OkHttp on a background thread,
// decodes it with BitmapFactory and shows it; a view rebound to another image drops the older download.
package com.bumptech.glide

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import okhttp3.Request

object Glide {
    internal val client = OkHttpClient()
    internal val executor = Executors.newFixedThreadPool(2)

    @JvmStatic
    fun with(context: Context) = RequestManager(context)

    @JvmStatic
    fun with(fragment: Fragment) = RequestManager(fragment.requireContext())
}

class RequestManager internal constructor(private val context: Context) {
    fun load(uri: Uri?) = RequestBuilder(uri?.toString())
    fun load(url: String?) = RequestBuilder(url)
}

class RequestBuilder internal constructor(private val url: String?) {
    @DrawableRes
    private var placeholder = 0
    private var centerCrop = false

    fun placeholder(@DrawableRes resourceId: Int) = apply { placeholder = resourceId }

    fun centerCrop() = apply { centerCrop = true }

    fun into(view: ImageView) {
        if (placeholder != 0) view.setImageResource(placeholder)
        if (centerCrop) view.scaleType = ImageView.ScaleType.CENTER_CROP
        val url = url
        view.tag = url
        // Glide also loads content and file URIs; here anything not starting with "http" keeps
        // only the placeholder.
        if (url == null || !url.startsWith("http")) return
        Glide.executor.execute {
            val bitmap = runCatching {
                Glide.client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    response.body?.takeIf { response.isSuccessful }?.byteStream()?.let(BitmapFactory::decodeStream)
                }
            }.getOrNull() ?: return@execute
            view.post { if (view.tag == url) view.setImageBitmap(bitmap) }
        }
    }
}
