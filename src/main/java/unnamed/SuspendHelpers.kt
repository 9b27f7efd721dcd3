package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.scope.lifecycleScope
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/** Thin names for Koin's own calls. */
object SuspendHelpers {
    fun <T : ViewModel> getViewModel(owner: ViewModelStoreOwner, clazz: KClass<T>, qualifier: ParameterHolder?, parameters: (() -> Any)?): T =
        owner.getViewModel(clazz, qualifier, parameters?.let { { parametersOf(it()) } })

    fun getScope(fragment: Fragment): Scope = fragment.lifecycleScope

    fun <T : ViewModel> getViewModel(scope: Scope, owner: ViewModelStoreOwner, clazz: KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?): T =
        scope.getViewModel(owner, clazz, qualifier, parameters)

    fun <T : ViewModel> getSharedViewModel(fragment: Fragment, clazz: KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?): T =
        fragment.getSharedViewModel(clazz, qualifier, parameters)

    fun <T : ViewModel> viewModelFor(fragment: Fragment, clazz: KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?): T =
        getSharedViewModel(fragment, clazz, qualifier, parameters)

    fun containerOf(fragment: Fragment): Scope = getScope(fragment)

    fun <T : ViewModel> viewModelFrom(scope: Scope, owner: ViewModelStoreOwner, clazz: KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?): T =
        getViewModel(scope, owner, clazz, qualifier, parameters)

    fun module(declaration: (Module) -> Unit): Module = org.koin.dsl.module { declaration(this) }
}
