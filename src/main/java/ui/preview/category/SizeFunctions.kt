package ui.preview.category

/**
 * The height in dp of a row of recommended videos of the given size: the picture and its title.
 */
object SubheaderSizeFunction : (Pair<Int, Int>) -> Int {
    /**
     * For the Pair(120, 160) that SectionViewHolder passes, this gives 160 + 48 = 208.
     */
    override fun invoke(size: Pair<Int, Int>) = size.second + 48
}

/**
 * The height in dp of a competition's row of videos of the given size: the picture alone.
 */
object CompetitionSizeFunction : (Pair<Int, Int>) -> Int {
    /**
     * For the same pair, this gives 160.
     */
    override fun invoke(size: Pair<Int, Int>) = size.second
}
