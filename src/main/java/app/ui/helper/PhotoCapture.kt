/*
 * Contract for passing an activity result on to a photo-capturing component.
 */
package app.ui.helper

import android.content.Intent

interface PhotoCapture {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
