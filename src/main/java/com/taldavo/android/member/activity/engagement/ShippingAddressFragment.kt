/*
 * Collects a shipping address for the pharmacy step and hands it to the hosting activity through
 * ShippingAddressFragmentListener. populateViews chooses between a home-or-other choice and a bare
 * form, depending on whether PharmacyUtils can format the stored member's address.
 * selectHomeAddress switches between the two sections. On continue, the home address is sent as
 * stored, while a typed address must first pass field checks in a fixed order. The class is open,
 * with protected views, getters and checks and an open populateViews and validateAndContinue, so a
 * subclass can reuse the form with its own text and rules.
 */
package com.taldavo.android.member.activity.engagement

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment

import com.taldavo.android.member.R
import com.taldavo.android.member.databinding.ShippingAddressFragmentBinding
import com.taldavo.android.member.entities.MemberAppData
import com.taldavo.android.member.entities.pharmacies.AddressContainer
import com.taldavo.android.member.util.AccessibilityHelper
import com.taldavo.android.member.util.LogUtil
import com.taldavo.android.member.util.PharmacyUtils
import com.taldavo.android.member.util.Utils

/**
 * Asks where a mail-order pharmacy ships to: the member's home address, or another address typed
 * in here.
 */
open class ShippingAddressFragment : Fragment() {

    /**
     * Implemented by the hosting activity to receive the chosen shipping address.
     */
    interface ShippingAddressFragmentListener {
        fun onShippingAddressContinue(addressContainer: AddressContainer)
    }

    /**
     * Set only when the host implements the interface; otherwise continuing does nothing.
     */
    private var shippingAddressFragmentListener: ShippingAddressFragmentListener? = null
    private var _binding: ShippingAddressFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    protected val binding get() = _binding!!

    /**
     * Set in onCreateView so that populateViews, or a subclass's version of it, can set the header
     * and the required-field text.
     */
    protected lateinit var headerView: TextView
    protected lateinit var requiredFieldText: TextView

    /** The state names offered, the prompt row first. */
    private val stateNames = ArrayList<String>()

    /**
     * The typed fields are read trimmed, so surrounding spaces count toward neither emptiness nor
     * length.
     */
    protected val address1: String get() = binding.shippingAddress1.text.toString().trim()
    protected val address2: String get() = binding.shippingAddress2.text.toString().trim()
    protected val city: String get() = binding.shippingCity.text.toString().trim()
    /**
     * Looks up the chosen name in Utils.getStates(); the prompt row is not a key there, so it
     * yields an empty string, which validateState rejects.
     */
    protected val state: String
        get() = Utils.getStates()[binding.shippingState.selectedItem as String?] ?: ""
    protected val zip: String get() = binding.shippingZip.text.toString().trim()

    /** Whether the member chose to ship to their home address. */
    private val isHomeAddressSelected: Boolean
        get() = binding.shippingAddressHomeSection.visibility == View.VISIBLE &&
                binding.shippingAddressHomeSection.isChecked

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ShippingAddressFragmentListener) {
            shippingAddressFragmentListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        shippingAddressFragmentListener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ShippingAddressFragmentBinding.inflate(inflater, container, false)
        headerView = binding.shippingAddressHeader
        requiredFieldText = binding.requiredFieldText

        // The list lives as long as the fragment while the view can be built again, so it is
        // cleared first to keep the prompt and the names from being added twice.
        stateNames.clear()
        stateNames.add(getString(R.string.shipping_address_state_prompt))
        // The names follow the prompt in sorted order, so index 0 is always the prompt.
        stateNames.addAll(Utils.getStates().keys.sorted())
        binding.shippingState.adapter = ArrayAdapter(requireContext(),
            android.R.layout.simple_spinner_dropdown_item, stateNames)

        AccessibilityHelper.initViewContentDescription(binding.shippingAddress1, binding.shippingAddress1Label)
        AccessibilityHelper.initViewContentDescription(binding.shippingAddress2, binding.shippingAddress2Label)
        AccessibilityHelper.initViewContentDescription(binding.shippingCity, binding.shippingCityLabel)
        AccessibilityHelper.initViewContentDescription(binding.shippingZip, binding.shippingZipLabel)

        binding.shippingAddressHomeSection.setOnClickListener { selectHomeAddress(true) }
        binding.shippingAddressAnotherSection.setOnClickListener { selectHomeAddress(false) }
        AccessibilityHelper.applyButtonBackground(context, binding.shippingAddressContinueBtn,
            R.drawable.btn_green_hi_contrast)
        binding.shippingAddressContinueBtn.setOnClickListener { validateAndContinue() }

        populateViews()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Fills the views: with a home address on file the member picks it or another address;
     * without one only the address form shows.
     */
    protected open fun populateViews() {
        val member = MemberAppData.getInstance().memberInfo
        val homeAddress = PharmacyUtils.getFormattedPrimaryAddress(member)
        // The required-field note stays hidden in both branches below.
        requiredFieldText.visibility = View.GONE
        if (homeAddress != null) {
            headerView.text = getString(R.string.shipping_address_header)
            binding.shippingAddressHome.text = homeAddress
            binding.shippingHomeAddressLayout.visibility = View.VISIBLE
            binding.shippingAddressHomeSection.visibility = View.VISIBLE
            binding.shippingAddressAnotherSection.visibility = View.VISIBLE
            AccessibilityHelper.setActionDescription(binding.shippingAddressHomeSection,
                R.string.choose_shipping_address_wcag)
            AccessibilityHelper.setActionDescription(binding.shippingAddressAnotherSection,
                R.string.choose_shipping_address_wcag)
            // With a home address on file, the home choice starts selected.
            selectHomeAddress(true)
        } else {
            headerView.text = getString(R.string.shipping_address_header_nohome)
            binding.shippingHomeAddressLayout.visibility = View.GONE
            binding.shippingAddressHomeSection.visibility = View.GONE
            binding.shippingAddressAnotherSection.visibility = View.GONE
            // Without a home address, the choice sections are gone and the form stands alone, so
            // isHomeAddressSelected is false and the typed fields are checked.
            binding.shippingAnotherAddressLayout.visibility = View.VISIBLE
        }
    }

    private fun selectHomeAddress(home: Boolean) {
        // The two sections act as a pair: exactly one is checked and shows its check mark, and the
        // form shows only for the other address.
        binding.shippingAddressHomeSection.isChecked = home
        binding.shippingAddressAnotherSection.isChecked = !home
        binding.shippingAddressHomeCheck.visibility = if (home) View.VISIBLE else View.INVISIBLE
        binding.shippingAddressAnotherCheck.visibility = if (home) View.INVISIBLE else View.VISIBLE
        binding.shippingAnotherAddressLayout.visibility = if (home) View.GONE else View.VISIBLE
    }

    /**
     * Checks the address and hands it to the listener: the home address as on file, or the typed
     * one once every field is valid.
     */
    protected open fun validateAndContinue() {
        // The home address is sent without checks; null fields become empty strings, and a null
        // state gives an empty code.
        if (isHomeAddressSelected) {
            val member = MemberAppData.getInstance().memberInfo
            val addressContainer = AddressContainer(Utils.stringNullToEmpty(member.address1),
                Utils.stringNullToEmpty(member.address2), Utils.stringNullToEmpty(member.city),
                member.addressState?.code ?: "", Utils.stringNullToEmpty(member.zipCode), COUNTRY_CODE_US)
            shippingAddressFragmentListener?.onShippingAddressContinue(addressContainer)
            return
        }
        // The checks stop at the first failure, so only that field shows an error and takes focus:
        // with an empty city and a bad zip, only the city is flagged.
        val isValid = validateAddress1() && validateAddress2() && validateCity() && validateState() && validateZip()
        if (isValid) {
            LogUtil.d(LOG_TAG, "shipping address valid")
            shippingAddressFragmentListener?.onShippingAddressContinue(
                AddressContainer(address1, address2, city, state, zip, COUNTRY_CODE_US))
        }
    }

    /**
     * Required, and no longer than the integer resource allows; address2 below may be empty.
     */
    protected fun validateAddress1(): Boolean =
        validate(binding.shippingAddress1, address1.isNotEmpty() && address1.length <= maxLength())

    protected fun validateAddress2(): Boolean = validate(binding.shippingAddress2, address2.length <= maxLength())

    protected fun validateCity(): Boolean = validate(binding.shippingCity, city.isNotEmpty() && city.length <= maxLength())

    protected fun validateState(): Boolean {
        // state is empty for the prompt row, so the member must pick a real entry.
        val valid = state.isNotEmpty()
        if (!valid) {
            showSpinnerError(binding.shippingState)
        }
        return valid
    }

    /**
     * The whole zip must match: "12345" and "12345-6789" pass, while "1234" and "123456" fail.
     */
    protected fun validateZip(): Boolean = validate(binding.shippingZip, ZIP_PATTERN.matches(zip))

    private fun maxLength(): Int = resources.getInteger(R.integer.address_validation_max_length)

    private fun validate(field: EditText, valid: Boolean): Boolean {
        // A valid field has any earlier error cleared.
        field.error = if (valid) null else getString(R.string.shipping_address_field_invalid)
        if (!valid) {
            field.requestFocus()
        }
        return valid
    }

    private fun showSpinnerError(spinner: Spinner) {
        val selected = spinner.selectedView as? TextView
        // The error is set on the spinner's shown row only when that row has none, and focus moves
        // to the spinner either way.
        if (selected != null && TextUtils.isEmpty(selected.error)) {
            selected.error = getString(R.string.shipping_address_field_invalid)
        }
        spinner.requestFocus()
    }

    companion object {
        private const val COUNTRY_CODE_US = "US"
        private val LOG_TAG = ShippingAddressFragment::class.java.name
        /**
         * Five digits, optionally followed by a dash and four more digits.
         */
        private val ZIP_PATTERN = Regex("\\d{5}(-\\d{4})?")

        @JvmStatic
        fun newInstance() = ShippingAddressFragment()
    }
}
