package app.paging.recycler

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenvitix.gsc.utils.loadImage
import kotlinx.android.extensions.LayoutContainer

/**
 * A row that shows one [T] (any item for untyped rows, `BaseViewHolder<Any>`); its views are found
 * through [containerView].
 */
abstract class BaseViewHolder<T>(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    val context: Context get() = itemView.context

    /**
     * Called again whenever a recycled row is reused, so it must set every view it uses, not only
     * the ones that differ from the defaults.
     */
    abstract fun bind(item: T)

    /** Called when the row is recycled. */
    open fun unBind() {}

    /** Stops what the row animates. */
    open fun cancelAnimation() {}

    /**
     * Resolved through the row's context, so strings follow its configuration.
     */
    fun getString(@StringRes res: Int, vararg args: Any): String = context.getString(res, *args)

    /**
     * quantity selects the plural form and args fill its placeholders, e.g. quantity 3 with args
     * 3.
     */
    fun getQuantityString(@PluralsRes res: Int, quantity: Int, vararg args: Any): String =
        context.resources.getQuantityString(res, quantity, *args)

    fun loadImage(view: ImageView, uri: Uri?, @DrawableRes placeholder: Int = 0) = view.loadImage(uri, placeholder)

    fun getColor(@ColorRes res: Int): Int = ContextCompat.getColor(context, res)

    fun getDrawable(@DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(context, res)
}
