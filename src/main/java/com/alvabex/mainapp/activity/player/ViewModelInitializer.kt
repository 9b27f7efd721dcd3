package com.alvabex.mainapp.activity.player

import androidx.lifecycle.ViewModelStoreOwner
import unnamed.ParameterHolder
import unnamed.PlayerViewModel
import unnamed.SuspendHelpers

/**
 * Lazy factory that resolves PlayerViewModel through SuspendHelpers for the given owner; both
 * optional arguments default to null.
 */
class ViewModelInitializer(
    private val owner: ViewModelStoreOwner,
    private val parameterHolder: ParameterHolder? = null,
    private val function: (() -> Any)? = null
) : Function0<PlayerViewModel> {
    override fun invoke(): PlayerViewModel {
        return SuspendHelpers.getViewModel(owner, PlayerViewModel::class, parameterHolder,function)
    }
}
