package com.fenvitix.gsc.ui.preview

import com.fenvitix.gsc.data.model.Category

/**
 * The pages of the preview feed: all performances, the tutorials, and one page per category.
 */
enum class PreviewPage(val category: Category?) {
    /**
     * Declaration order is the tab order of the preview feed. Only ALL and TUTORIAL have no
     * category.
     */
    ALL(null),
    TUTORIAL(null),
    MUSIC(Category.MUSIC),
    VARIETY(Category.VARIETY),
    COMEDY(Category.COMEDY),
    SPORTS(Category.SPORTS),
    KIDS(Category.KIDS),
    ANIMALS(Category.ANIMALS),
    FASHION(Category.FASHION),
    GASTRONOMY(Category.GASTRONOMY),
    HANDCRAFT(Category.HANDCRAFT)
}
