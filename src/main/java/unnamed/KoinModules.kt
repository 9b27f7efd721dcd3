/*
 * Declares the Koin modules. They provide the app's private SharedPreferences, the network
 * definition from ServiceModuleFactory, the repository from MovieModule, and every view model.
 * Several modules declare nothing. MovieViewModel is defined twice, told apart by the
 * named("seri") qualifier.
 */
package unnamed

import android.content.Context
import com.alvabex.mainapp.fragments.detail.DetailFragment
import com.alvabex.mainapp.fragments.home.HomeFragment
import com.alvabex.mainapp.fragments.movie.MovieFragment
import com.alvabex.mainapp.fragments.search.SearchFragment
import com.alvabex.mainapp.fragments.series.SeriesFragment
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val appModule = module {
    // A single instance: every injection of SharedPreferences gets the same "alvabex" file in
    // private mode.
    single { androidContext().getSharedPreferences("alvabex", Context.MODE_PRIVATE) }
}

val networkModule = module {
    single(definition = ServiceModuleFactory)
}

val apiModule = module { }

val databaseModule = module { }

/** The API and the repository, from MovieModule. */
val repositoryModule = MovieModule.movieModule

val useCaseModule = module { }

val viewModelModule = module {
    // MainViewModel receives the installed versionCode. The Suppress covers that field's
    // deprecation in PackageInfo.
    viewModel {
        val context = androidContext()
        @Suppress("DEPRECATION")
        MainViewModel(get(), get(), context.packageManager.getPackageInfo(context.packageName, 0).versionCode)
    }
    viewModel { HomeViewModel(get()) }
    // The unqualified MovieViewModel lists "phim-le"; only requests qualified with named("seri")
    // get the series list.
    viewModel { MovieViewModel(get(), "phim-le") }
    viewModel(named("seri")) { MovieViewModel(get(), "seri") }
    viewModel { SearchViewModel(get()) }
    viewModel { MovieDetailViewModel(get()) }
    viewModel { PlayerViewModel(get()) }
    // Screens that take their view models through their own lifecycle scope.
    scope<HomeFragment> { }
    scope<MovieFragment> { }
    scope<SeriesFragment> { }
    scope<SearchFragment> { }
    scope<DetailFragment> { }
}
