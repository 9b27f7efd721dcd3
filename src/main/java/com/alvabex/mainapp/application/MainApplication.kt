/*
 * Starts app-wide services when the process starts: both ad SDKs are initialized first, then Koin
 * is started with the application context and seven modules so later injections can resolve.
 */
package com.alvabex.mainapp.application

import androidx.multidex.MultiDexApplication
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import unnamed.apiModule
import unnamed.appModule
import unnamed.databaseModule
import unnamed.networkModule
import unnamed.repositoryModule
import unnamed.useCaseModule
import unnamed.viewModelModule

class MainApplication : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()

        MobileAds.initialize(this@MainApplication)
        AudienceNetworkAds.initialize(this@MainApplication)

        startKoin {
            // Koin's Android logger reports only errors, keeping routine resolution messages out
            // of the log.
            androidLogger(Level.ERROR)
            androidContext(this@MainApplication)
            modules(appModule, networkModule, apiModule, databaseModule, repositoryModule, useCaseModule, viewModelModule)
        }
    }
}
