package com.taldavo.android.member.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the app's parcelable entities. The parcel form (the entity as one Gson JSON string) is
 * the SDK's {@link com.taldavo.sdk.internal.entity.AbsParcelableEntity}; this class only gives the
 * app's entities their creator type.
 */
public abstract class AbsParcelableEntity extends com.taldavo.sdk.internal.entity.AbsParcelableEntity {

    /**
     * Creator for an entity class: reads back what {@code writeToParcel} wrote, through the SDK's
     * creator.
     *
     * @param <T> the entity class
     */
    public static class AbsParcelableCreator<T extends com.taldavo.sdk.internal.entity.AbsParcelableEntity>
            implements Parcelable.Creator<T> {

        private final com.taldavo.sdk.internal.entity.AbsParcelableEntity.Creator<T> creator;

        public AbsParcelableCreator(final Class<T> typeClass) {
            creator = new com.taldavo.sdk.internal.entity.AbsParcelableEntity.Creator<>(typeClass);
        }

        @Override
        public T createFromParcel(final Parcel source) {
            return creator.createFromParcel(source);
        }

        @Override
        public T[] newArray(final int size) {
            return creator.newArray(size);
        }
    }
}
