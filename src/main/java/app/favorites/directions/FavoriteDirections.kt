/*
 * Declares a class that cannot be instantiated, with only an empty companion object that extension
 * functions can target.
 */
package app.favorites.directions

class FavoriteDirections private constructor() {
    companion object {}
}
