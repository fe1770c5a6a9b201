/*
 * Screen for editing a video document, built on EditPhotoActivity but with its own layout.
 * setContentView inflates edit_video through data binding and keeps the result in dataBinding.
 * showPreview is overridden with an empty body, so no preview step runs here.
 */
package com.taldavo.android.member.activity.photo

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.taldavo.android.member.R
import com.taldavo.android.member.entities.engagement.DocumentRecordType

class EditVideoActivity : EditPhotoActivity() {

    lateinit var dataBinding: ViewDataBinding

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setContentView() {
        dataBinding = DataBindingUtil.setContentView(this, R.layout.edit_video)
    }

    override fun showPreview() {
    }

    companion object {
        @JvmStatic
        fun makeIntent(context: Context, documentUri: Uri, documentRecordType: DocumentRecordType) =
            Intent(context, EditVideoActivity::class.java).apply {
                putExtra("documentUri", documentUri)
                putExtra("documentRecord", documentRecordType)
            }
    }
}
