package app.style

import com.gscworld.booyang.R

/**
 * 갓 탤런트 채널 스타일
 */
object GotTalentStyle : StyleResources(
    R.color.colorAccentGotTalent,
    R.layout.tab_item_got_talent,
    R.drawable.bg_fragment_got_talent,
    R.drawable.bg_video_list_got_talent,
    R.drawable.bg_section_got_talent,
    R.drawable.bg_info_card_got_talent,
    R.drawable.bg_vote_plus_got_talent,
    R.drawable.bg_tag_got_talent
)
