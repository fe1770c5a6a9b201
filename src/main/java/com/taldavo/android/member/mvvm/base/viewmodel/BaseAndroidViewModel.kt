/*
 * Base view model that makes its subclasses set themselves up and attach a repository of type R
 * while it is being constructed.
 */
package com.taldavo.android.member.mvvm.base.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.taldavo.android.member.mvvm.base.api.BaseRepository

abstract class BaseAndroidViewModel<R : com.taldavo.android.member.mvvm.base.api.BaseRepository>
@JvmOverloads constructor(application: Application) : AndroidViewModel(application) {

    lateinit var mRepo: R

    /**
     * These overrides run inside the superclass constructor, before the subclass's own property
     * initializers. Fields they assign should not also have initializers, because those would then
     * overwrite them.
     */
    init {
        initViewModel(application)
        initRepository()
    }

    protected abstract fun initViewModel(application: Application)

    protected abstract fun initRepository()


    open fun activityOnStop() {

    }
}
