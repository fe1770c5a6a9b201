/*
 * Base for screens that inflate a data-binding layout and hold a view model of type VM. Subclasses
 * fill both fields from bindViewModel, which runs during onCreate.
 */
package com.taldavo.android.member.mvvm.base.view

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity
import com.taldavo.android.member.mvvm.base.api.BaseRepository
import com.taldavo.android.member.mvvm.base.viewmodel.BaseAndroidViewModel

abstract class BaseActivity<VM : BaseAndroidViewModel<BaseRepository>, B : ViewDataBinding> : BaseApplicationFragmentActivity() {

    lateinit var mViewModel: VM
    lateinit var mBinding: B

    abstract fun bindViewModel()

    protected fun bindView(layout: Int) {
        mBinding = DataBindingUtil.setContentView<B>(this, layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs right after the superclass setup. Reading mViewModel or mBinding before a
        // subclass assigns them here throws.
        bindViewModel()
    }
}
