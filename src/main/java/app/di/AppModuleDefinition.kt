package app.di

import com.fenvitix.gsc.BooyangApp

/**
 * The owner of the app's Koin module: the application it is defined for.
 */
class AppModuleDefinition(val app: BooyangApp)
