/*
 * Holds the practice shown on screen and turns a launch request into an event the activity
 * observes. No repository is set up.
 */
package com.taldavo.android.member.mvvm.externalpractice.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.taldavo.android.member.entities.practices.Practice
import com.taldavo.android.member.mvvm.base.api.BaseRepository
import com.taldavo.android.member.mvvm.base.viewmodel.BaseAndroidViewModel

class ExternalPracticeViewModel(val app: Application) :
    BaseAndroidViewModel<BaseRepository>(app) {
    lateinit var practiceLiveData: MutableLiveData<Practice>
    lateinit var buttonClickLiveData: MutableLiveData<Practice>

    override fun initRepository() {

    }

    override fun initViewModel(app: Application) {
        practiceLiveData = MutableLiveData()
        buttonClickLiveData = MutableLiveData()
    }

    /**
     * Copies the current practice into buttonClickLiveData, so each call notifies observers even
     * when the practice is null. It must run on the main thread.
     */
    fun launchExternalUrl() {
        buttonClickLiveData.value = practiceLiveData.value
    }

    fun setPractice(practice: Practice?) {
        practiceLiveData.value = practice
    }


}
