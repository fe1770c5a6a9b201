/*
 * Presents the tech check items as an expandable RecyclerView list in which each row is a shared
 * header layout plus a type-specific test layout inflated into it. The view type is the item's
 * type ordinal, so onCreateViewHolder picks the camera, microphone, speaker or web-view layout,
 * and onBindViewHolder hands the shared IntakeTechCheckViewModel to both bindings. Expansion is
 * tracked by the single currentPosition field, which callers change through setPosition. Header,
 * yes and no taps reach callers through the onItemClick and onTestStatusClicked callbacks, which
 * carry the adapter position.
 */
package com.taldavo.android.member.mvvm.techcheck.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.taldavo.android.member.R
import com.taldavo.android.member.databinding.IntakeTechCheckCameraLayoutBinding
import com.taldavo.android.member.databinding.IntakeTechCheckMicLayoutBinding
import com.taldavo.android.member.databinding.IntakeTechCheckSpeakerLayoutBinding
import com.taldavo.android.member.databinding.IntakeTechCheckWebViewBinding
import com.taldavo.android.member.databinding.TechCheckItemBinding
import com.taldavo.android.member.mvvm.base.model.ThreeStateBoolean
import com.taldavo.android.member.mvvm.base.model.ThreeStateBoolean.FALSE
import com.taldavo.android.member.mvvm.base.model.ThreeStateBoolean.TRUE
import com.taldavo.android.member.mvvm.techcheck.model.TechCheckData
import com.taldavo.android.member.mvvm.techcheck.model.Type.CAMERA
import com.taldavo.android.member.mvvm.techcheck.model.Type.INTERNET
import com.taldavo.android.member.mvvm.techcheck.model.Type.MICROPHONE
import com.taldavo.android.member.mvvm.techcheck.model.Type.SPEAKER
import com.taldavo.android.member.mvvm.techcheck.viewmodel.IntakeTechCheckViewModel
import com.taldavo.android.member.util.Utils

class TechCheckAdapter(private var techCheckLiveData: List<TechCheckData>,
                       private val sharedViewModel: IntakeTechCheckViewModel) :
        RecyclerView.Adapter<TechCheckAdapter.TechCheckViewHolder>() {

    /**
     * Index of the one expanded row; -1 (DEFAULT_POSITION) means all rows are collapsed.
     */
    var currentPosition = -1
    /**
     * Receives the adapter position of a row whose title was tapped.
     */
    var onItemClick: ((Int) -> Unit)? = null
    /**
     * Receives TRUE or FALSE from a row's yes or no button, with that row's position.
     */
    var onTestStatusClicked: ((ThreeStateBoolean, Int) -> Unit)? = null


    /**
     * Attaches the inflated layout to parent at once, so no addView is needed. The cast is
     * unchecked, so T must match the binding class of layoutRes or the caller fails with a
     * ClassCastException.
     */
    private fun <T : ViewDataBinding> getBindingView(context: Context, @LayoutRes layoutRes: Int,
                                                     parent: ViewGroup): T {

        val layoutInflater = LayoutInflater.from(context)
        val customBinding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, layoutRes, parent, true)
        return customBinding as T
    }

    override fun getItemCount() = techCheckLiveData.size

    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder switches on the same ordinals, so rows of one type share recycled
        // holders.
        return techCheckLiveData[position].type.ordinal
    }

    /**
     * Swaps the whole list without diffing; currentPosition is left unchanged.
     */
    fun setItems(newItems: List<TechCheckData>) {
        techCheckLiveData = newItems
        notifyDataSetChanged()
    }

    fun setPosition(position: Int) {
        // Redraws only on a change; rebinding every row recomputes isExpanded, which collapses the
        // old row and expands the new one.
        if (currentPosition != position) {
            this.currentPosition = position
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: TechCheckViewHolder, itemPosition: Int) {

        holder.binding.viewModel = sharedViewModel
        holder.binding.itemData = techCheckLiveData[itemPosition]
        holder.binding.isExpanded = currentPosition == itemPosition
        // Picks the cast by position, not view type, so it holds only while each item sits at the
        // index equal to its type ordinal. The INTERNET row needs nothing here because its page
        // loads at creation.
        if (itemPosition == CAMERA.ordinal) {
            val cameraLayoutBinding = holder.customBinding as IntakeTechCheckCameraLayoutBinding
            cameraLayoutBinding.viewModel = sharedViewModel
            cameraLayoutBinding.executePendingBindings()

        } else if (itemPosition == MICROPHONE.ordinal) {
            val micLayout = holder.customBinding as IntakeTechCheckMicLayoutBinding
            micLayout.viewModel = sharedViewModel
            val subtitleRect = micLayout.progressBar
            subtitleRect.progressDrawable = SeparatedProgressbar(holder.itemView.context)

        } else if (itemPosition == SPEAKER.ordinal) {
            val viewBinding = holder.customBinding as IntakeTechCheckSpeakerLayoutBinding
            viewBinding.viewModel = sharedViewModel

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TechCheckViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<TechCheckItemBinding>(inflater, R.layout.tech_check_item, parent, false)

        val context = parent.context
        val customLayout: ViewDataBinding?

        when (viewType) {

            CAMERA.ordinal -> {
                customLayout = getBindingView<IntakeTechCheckCameraLayoutBinding>(context,
                        R.layout.intake_tech_check_camera_layout, binding.techCheckTestLayout)
            }

            MICROPHONE.ordinal -> {
                customLayout = getBindingView<IntakeTechCheckMicLayoutBinding>(context,
                        R.layout.intake_tech_check_mic_layout, binding.techCheckTestLayout)
            }

            SPEAKER.ordinal -> {
                customLayout = getBindingView<IntakeTechCheckSpeakerLayoutBinding>(context,
                        R.layout.intake_tech_check_speaker_layout, binding.techCheckTestLayout)
            }

            INTERNET.ordinal -> {
                customLayout = getBindingView<IntakeTechCheckWebViewBinding>(context,
                        R.layout.intake_tech_check_web_view, binding.techCheckTestLayout)
                // Loaded once, when the holder is created, not on each bind.
                customLayout.networkTestWebView.loadUrl(Utils.getOnlineCareBaseUrl(context) + "/speedTest.htm")
            }

            else -> {
                customLayout = null
            }
        }
        return TechCheckViewHolder(binding, customLayout)
    }

    /**
     * Listeners look up the adapter's callbacks at click time, so callbacks assigned after the
     * holder exists still fire.
     */
    inner class TechCheckViewHolder(val binding: TechCheckItemBinding, val customBinding: ViewDataBinding?) : RecyclerView.ViewHolder(binding.root) {

        init {

            binding.techCheckTypeTitle.setOnClickListener {
                onItemClick?.invoke(adapterPosition)
            }
            binding.techCheckYesButton.setOnClickListener {
                onTestStatusClicked?.invoke(TRUE, adapterPosition)
            }

            binding.techCheckNoButton.setOnClickListener {
                onTestStatusClicked?.invoke(FALSE, adapterPosition)
            }
        }
    }

    companion object {

        /**
         * The view model stores this when an expanded row is tapped again, which collapses it.
         */
        const val DEFAULT_POSITION = -1
    }
}
