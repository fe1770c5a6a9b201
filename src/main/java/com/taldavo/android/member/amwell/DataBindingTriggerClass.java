package com.taldavo.android.member.amwell;

import androidx.databinding.BindingBuildInfo;

/**
 * A trigger to let Data Binding know about all the binders that need handling.
 */
@BindingBuildInfo
public class DataBindingTriggerClass {
}
