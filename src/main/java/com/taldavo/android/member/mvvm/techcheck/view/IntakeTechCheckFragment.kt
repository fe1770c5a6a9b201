/*
 * Shows the tech check results list and its continue and skip buttons, backed by an
 * IntakeTechCheckViewModel scoped to this fragment. Camera data is read from the activity in
 * onCreate and handed to the view model before any view exists. onCreateView then binds the
 * layout, builds the adapter from the view model's current list, and routes adapter clicks back to
 * the view model. LiveData observers keep the adapter's items and expanded row in sync.
 * onViewCreated asks the view model to expand the camera row first.
 */
package com.taldavo.android.member.mvvm.techcheck.view

import android.content.Context
import android.graphics.Point
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.taldavo.android.member.R
import com.taldavo.android.member.activity.TrackingFragment
import com.taldavo.android.member.databinding.IntakeTechCheckViewBinding
import com.taldavo.android.member.mvvm.techcheck.model.CameraData
import com.taldavo.android.member.mvvm.techcheck.model.Type
import com.taldavo.android.member.mvvm.techcheck.viewmodel.IntakeTechCheckViewModel

/**
 * Fragment to show tech check results and the techcheck CTA button
 */
class IntakeTechCheckFragment : TrackingFragment() {

    interface IntakeTechCheckListener {
        fun onTechCheckContinue()
    }

    /**
     * Stays null unless the host implements the interface; the continue and skip buttons then only
     * notify the view model.
     */
    private var techCheckListener: IntakeTechCheckListener? = null
    lateinit var mViewModel: IntakeTechCheckViewModel
    private lateinit var mBinding: IntakeTechCheckViewBinding
    private lateinit var techCheckAdapter: TechCheckAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is IntakeTechCheckListener) {
            techCheckListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.setTitle(R.string.intake_tech_check)

        // Must run before the activity check below, because onCreateView binds mViewModel even
        // when camera setup is skipped.
        mViewModel = ViewModelProvider(this).get(IntakeTechCheckViewModel::class.java)
        if (activity == null) return

        val pair = gatherCameraData()
        val cameraManager = pair.first
        val cameraData = pair.second
        mViewModel.initCameraManager(cameraManager, cameraData)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        mBinding = DataBindingUtil.inflate(inflater, R.layout.intake_tech_check_view, container, false)
        mBinding.lifecycleOwner = viewLifecycleOwner
        mBinding.viewModel = mViewModel
        mBinding.techCheckContinueButton.setOnClickListener {
            mViewModel.onContinueClicked()
            techCheckListener?.onTechCheckContinue()
        }
        mBinding.techCheckSkipButton.setOnClickListener {
            mViewModel.onSkipClicked()
            techCheckListener?.onTechCheckContinue()
        }
        // These observers are registered before techCheckAdapter is assigned. This is safe because
        // LiveData only delivers once the view lifecycle is started, which is after onCreateView
        // returns.
        mViewModel.expandedPositionLiveData.observe(viewLifecycleOwner) {
            val position = it
            techCheckAdapter.setPosition(position)
            // -1 means no row is expanded, so nothing is scrolled.
            if (position != -1) {
                mBinding.techCheckNestedScrollView.postDelayed({
                    //Scroll the auto-expanded position cell into view if necessary.
                    val recyclerViewTop = mBinding.techCheckRecyclerview.top
                    val positionHeightToTopOfLayout: Int =
                        mBinding.techCheckRecyclerview.getChildAt(position).top
                    // The child's top is relative to the RecyclerView, so the RecyclerView's own
                    // top is added. For example, a RecyclerView at 200 and a child at 150 gives a
                    // scroll target of 350.
                    val scrollToHeight = recyclerViewTop + positionHeightToTopOfLayout
                    mBinding.techCheckNestedScrollView.smoothScrollTo(0, scrollToHeight)
                }, 300L)
            }
        }
        mViewModel.techCheckLiveDataList.observe(viewLifecycleOwner) {
            val list = it
            techCheckAdapter.setItems(list!!)
        }
        val list = mViewModel.techCheckLiveDataList.value
        // Requires the view model to already hold a non-null list; otherwise this throws.
        techCheckAdapter = TechCheckAdapter(list!!, mViewModel)
        val recyclerView = mBinding.techCheckRecyclerview
        recyclerView.adapter = techCheckAdapter
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                mBinding.root.context,
                DividerItemDecoration.VERTICAL
            )
        )
        techCheckAdapter.onItemClick = { position ->
            mViewModel.onExpandCollapse(
                position
            )
        }
        techCheckAdapter.onTestStatusClicked = { isSuccess, position ->
            mViewModel.onUpdateStatus(
                isSuccess,
                position
            )
        }

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Passes the CAMERA enum's ordinal as the adapter position to expand.
        mViewModel.onExpandCollapse(Type.CAMERA.ordinal)
    }

    /**
     * Returns the camera manager, which may be null, together with the display rotation, pixel
     * size and configuration orientation. The last CameraData argument is true only when a manager
     * exists and reports at least one camera id.
     */
    private fun gatherCameraData(): Pair<CameraManager?, CameraData> {
        val cameraManager = requireActivity().getSystemService(Context.CAMERA_SERVICE) as CameraManager?
        val orientation = requireActivity().windowManager.defaultDisplay.rotation
        val displaySize = Point()
        requireActivity().windowManager.defaultDisplay.getSize(displaySize)
        val displayOrientation = resources.configuration.orientation
        val cameraData = CameraData(orientation, displaySize, displayOrientation, cameraManager?.cameraIdList?.isNotEmpty() == true)
        return Pair(cameraManager, cameraData)
    }

    companion object {
        /**
         * Creates a new instance of a [IntakeTechCheckFragment] object.
         *
         * @return a new instance of a [IntakeTechCheckFragment] object.
         */
        @JvmStatic
        fun newInstance(): IntakeTechCheckFragment {
            return IntakeTechCheckFragment()
        }
    }
}
