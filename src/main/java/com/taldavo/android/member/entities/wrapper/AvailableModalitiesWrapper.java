package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.Modality;
import com.google.gson.annotations.Expose;

import java.util.List;

public class AvailableModalitiesWrapper extends AbsEntityWrapper<List<Modality>> {

    @Expose
    private List<Modality> availableModalities;

    @Override
    public List<Modality> getWrapped() {
        return availableModalities;
    }
}
