/*
 * Shows one practice and opens its external link in another app on request. makeIntent nests the
 * practice in a bundle, and onCreate unpacks it and hands it to the view model. onCreate also
 * observes the view model's click LiveData, and each update of it opens the link and closes this
 * screen.
 */
package com.taldavo.android.member.mvvm.externalpractice.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.taldavo.android.member.R
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity
import com.taldavo.android.member.databinding.ExternalPracticeViewBinding
import com.taldavo.android.member.entities.practices.Practice
import com.taldavo.android.member.mvvm.externalpractice.viewmodel.ExternalPracticeViewModel
import com.taldavo.android.member.util.LogUtil

class ExternalPracticeActivity : BaseApplicationFragmentActivity() {
    private lateinit var mBinding: ExternalPracticeViewBinding
    private lateinit var mViewModel: ExternalPracticeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        mBinding = DataBindingUtil.setContentView(this, R.layout.external_practice_view)
        mViewModel = ViewModelProvider(this).get(ExternalPracticeViewModel::class.java)
        mBinding.lifecycleOwner = this
        mBinding.viewModel = mViewModel

        // Both keys must match makeIntent. A missing bundle or practice gives null, which still
        // goes to the view model.
        val bundle = intent.getBundleExtra(BUNDLE_PARCELABLE_EXTRAS)
        val practice = bundle?.getParcelable<Practice>(EXTRA_SERVICE)
        mViewModel.setPractice(practice)
        // The emitted value is ignored, and the practice captured above decides which link opens.
        mViewModel.buttonClickLiveData.observe(this)
        {
            // The link is used as the intent's data URI. With no practice or no link, only an
            // error is logged and the screen stays open.
            practice?.externalURL?.apply {
                val intent =
                    Intent(Intent.ACTION_VIEW, this)
                intent.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
            }
                ?: LogUtil.e(LOG_TAG, "Invalid practice or external URL.")

        }


    }

    /**
     * Any menu item, including the up arrow, acts as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Finishes without calling super and plays a slide-down exit animation.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_down)
    }

    companion object {
        private const val BUNDLE_PARCELABLE_EXTRAS = "parcelableExtras"
        private const val EXTRA_SERVICE = "service"
        internal val LOG_TAG = ExternalPracticeActivity::class.java.name

        @JvmStatic
        fun makeIntent(context: Context, practice: Practice) =
            Intent(context, ExternalPracticeActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putParcelable(EXTRA_SERVICE, practice)
                putExtra(BUNDLE_PARCELABLE_EXTRAS, bundle)
            }
    }
}
