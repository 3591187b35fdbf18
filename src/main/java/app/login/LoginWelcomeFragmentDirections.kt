package app.login

/**
 * The private constructor blocks instances. Only the companion object can hold members.
 */
class LoginWelcomeFragmentDirections private constructor() {

    companion object
}
