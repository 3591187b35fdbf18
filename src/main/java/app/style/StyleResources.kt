package app.style

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.gscworld.booyang.R

/**
 * 채널 별 스타일 리소스
 */
sealed class StyleResources(
    @ColorRes val colorRes: Int = R.color.colorAccent,
    @LayoutRes val layoutRes: Int? = null,
    @DrawableRes val fragmentBackground: Int? = null,
    @DrawableRes val videoListBackground: Int = R.drawable.bg_video_list,
    @DrawableRes val sectionBackground: Int = R.drawable.bg_section,
    @DrawableRes val infoCardBackground: Int = R.drawable.bg_info_card,
    @DrawableRes val votePlusBackground: Int = R.drawable.bg_vote_plus,
    @DrawableRes val tagBackground: Int = R.drawable.bg_tag
)
