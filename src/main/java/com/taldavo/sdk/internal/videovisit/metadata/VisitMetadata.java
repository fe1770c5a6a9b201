package com.taldavo.sdk.internal.videovisit.metadata;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.Id;
import com.taldavo.sdk.internal.videovisit.VisitViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describes a view model's visit for the log: which visit it is and where its conference stands.
 */
public final class VisitMetadata {

    private final VisitViewModel<?, ?> viewModel;

    private VisitMetadata(VisitViewModel<?, ?> viewModel) {
        this.viewModel = viewModel;
    }

    public static VisitMetadata create(@NonNull VisitViewModel<?, ?> viewModel) {
        return new VisitMetadata(viewModel);
    }

    /**
     * The visit's encrypted id (or null before the first poll) and the conference metrics, read
     * when called.
     */
    @NonNull
    public Map<String, String> getInfo() {
        final Map<String, String> info = new LinkedHashMap<>();
        final AbsIdEntity visit = viewModel.getVisit();
        final Id id = visit != null ? visit.getId() : null;
        info.put("visitId", id != null ? id.getEncryptedId() : null);
        info.put("visitStarted", String.valueOf(viewModel.isVisitStarted()));
        info.put("metrics", String.valueOf(viewModel.getConferenceMetrics()));
        return info;
    }
}
