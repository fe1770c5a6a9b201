package com.taldavo.android.member.mvvm.base.api

/**
 * The data source a [com.taldavo.android.member.mvvm.base.viewmodel.BaseAndroidViewModel] is
 * typed with. Screens that load nothing of their own use it as it is.
 */
open class BaseRepository
