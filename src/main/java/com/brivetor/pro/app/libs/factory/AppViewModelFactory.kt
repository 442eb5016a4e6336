/*
 * Looks the requested class up in the injected map and returns whatever its provider gives; the
 * key must be the exact class asked for, otherwise IllegalArgumentException is thrown.
 */
package com.brivetor.pro.app.libs.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * Creates every view model the screens ask for from its provider, keyed by its class.
 */
class AppViewModelFactory(private val creators: Map<Class<out ViewModel>, Provider<out ViewModel>>) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val creator = creators[modelClass] ?: throw IllegalArgumentException("Unknown view model $modelClass")
        // The cast is unchecked; it holds as long as each provider is stored under its own class.
        return creator.get() as T
    }
}
