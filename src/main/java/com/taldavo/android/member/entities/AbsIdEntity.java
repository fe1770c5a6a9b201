package com.taldavo.android.member.entities;

/**
 * Base of the app's entities that carry a server id ({@code encryptedId} and {@code persistentId}),
 * equal when their persistent ids are; see {@link com.taldavo.sdk.internal.entity.AbsIdEntity}.
 */
public abstract class AbsIdEntity extends com.taldavo.sdk.internal.entity.AbsIdEntity {

    /**
     * The creator type for entities of this hierarchy.
     *
     * @param <T> the entity class
     */
    public static class AbsParcelableCreator<T extends AbsIdEntity> extends AbsParcelableEntity.AbsParcelableCreator<T> {

        public AbsParcelableCreator(final Class<T> typeClass) {
            super(typeClass);
        }
    }
}
