/*
 * Exposes the shared updates LiveData of an UpdatesRepo created once per ViewModel instance.
 */
package com.torvibex.beanibazarhelpline.ui.main.updates

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class UpdateViewModel : ViewModel() {
    private val repo = UpdatesRepo()
    fun updates(): LiveData<List<Any>> = repo.updates()
}
