package com.taldavo.android.member.mvvm.techcheck.model

import com.taldavo.android.member.mvvm.base.model.ThreeStateBoolean

/**
 * One row of the tech check: which test it is and whether the member reported it as working
 * ([ThreeStateBoolean.DEFAULT] until answered).
 */
data class TechCheckData(val type: Type, var state: ThreeStateBoolean = ThreeStateBoolean.DEFAULT)
