package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.SDKLocalDate;

import java.util.Set;

/**
 * Filters for a search of the consumer's visits.
 */
public interface VisitSearchRequest extends SDKEntity {

    SDKLocalDate getStartDate();

    void setStartDate(SDKLocalDate startDate);

    SDKLocalDate getEndDate();

    void setEndDate(SDKLocalDate endDate);

    String getSourceId();

    void setSourceId(String sourceId);

    /**
     * @return the dispositions to match, see {@link com.taldavo.sdk.entity.visit.Disposition}
     */
    Set<String> getDispositions();

    void setDispositions(Set<String> dispositions);

    boolean getRemoveReconnectedVisits();

    void setRemoveReconnectedVisits(boolean removeReconnectedVisits);

    int getPageSize();

    void setPageSize(int pageSize);
}
