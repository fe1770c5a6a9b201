/*
 * Data binding adapters that tie views to LiveData or to bound values. Progress bars and a texture
 * view follow LiveData updates, a speaker button is disabled while audio plays, and a text view
 * gets a state icon and an expand arrow. Each LiveData adapter casts the view's context to
 * LifecycleOwner and observes with it. The view must therefore live in a context that is a
 * LifecycleOwner, or the cast throws, and observation ends with that owner's lifecycle.
 */
package com.taldavo.android.member.adapters

import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.taldavo.android.member.R
import com.taldavo.android.member.mvvm.base.model.ThreeStateBoolean
import com.taldavo.android.member.mvvm.techcheck.model.CameraData
import com.taldavo.android.member.mvvm.techcheck.model.SpeakerData
import com.taldavo.android.member.mvvm.techcheck.view.AutoFitTextureView

/**
 * A null progress value throws at the !! operator.
 */
@BindingAdapter("progressBarBinding")
fun setProgressBarBinding(view: ProgressBar, livedata: LiveData<Int?>) {
    (view.context as LifecycleOwner).let { lifecycleOwner ->
        livedata.observe(lifecycleOwner) { progress ->
            view.progress = progress!!
        }
    }
}

@BindingAdapter("speakerPlayStatusBinding")
fun setSpeakerPlayStatusBinding(imageButton: ImageButton, liveData: LiveData<SpeakerData>) {
    (imageButton.context as LifecycleOwner).let { lifecycleOwner ->
        liveData.observe(lifecycleOwner) { speakerData: SpeakerData ->
            imageButton.isClickable = !speakerData.isPlaying
            // The button is both unclickable and disabled while speakerData.isPlaying is true, so
            // it cannot restart playback that is already running, and it re-enables once playback
            // stops.
            imageButton.isEnabled = !speakerData.isPlaying
        }
    }
}

@BindingAdapter("speakerProgressBarBinding")
fun setSpeakerProgressBarBinding(view: ProgressBar, liveData: LiveData<SpeakerData>) {
    (view.context as LifecycleOwner).let { lifecycleOwner ->
        liveData.observe(lifecycleOwner) { speakerData ->
            view.progress = speakerData.progress
        }
    }
}

/**
 * The state icon is drawn on the left and the expand arrow on the right; 0 means no drawable.
 * Example: state FALSE with isExpanded true gives icon_failed on the left and
 * ic_drop_down_expanded on the right, and DEFAULT leaves the left side empty.
 */
@BindingAdapter("state", "isExpanded")
fun setStatusIcon(view: TextView, state: ThreeStateBoolean, isExpanded: Boolean) {
    val expandIcon =
        when (isExpanded) {
            true -> R.drawable.ic_drop_down_expanded
            else -> R.drawable.ic_drop_down_collapsed
        }
    val stateIcon: Int =
        when (state) {
            ThreeStateBoolean.TRUE -> R.drawable.ic_check_mark_green
            ThreeStateBoolean.FALSE -> R.drawable.icon_failed
            ThreeStateBoolean.DEFAULT -> 0
        }
    view.setCompoundDrawablesWithIntrinsicBounds(
        stateIcon,
        0,
        expandIcon,
        0,
    )
}

@BindingAdapter("textureSurfaceAspectRatio")
fun setTextureSurfaceAspectRatio(view: AutoFitTextureView, liveData: LiveData<CameraData>) {
    (view.context as LifecycleOwner).let { lifecycleOwner ->
        liveData.observe(lifecycleOwner) { cameraData: CameraData ->
            view.transformAndApply(cameraData)
        }
    }
}
