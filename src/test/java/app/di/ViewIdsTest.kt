/*
 * Checks that the ViewIds constants equal the generated R.id values for the toolbar and the drawer
 * layout.
 */
package app.di

import com.gscworld.booyang.R
import org.junit.Assert.assertEquals
import org.junit.Test

class ViewIdsTest {
    @Test
    fun viewIdsKeepTheirNumbersInR() {
        assertEquals(ViewIds.toolbar, R.id.toolbar)
        assertEquals(ViewIds.drawerLayout, R.id.drawerLayout)
    }
}
