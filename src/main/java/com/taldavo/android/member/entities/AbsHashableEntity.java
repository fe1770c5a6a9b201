package com.taldavo.android.member.entities;

/**
 * Base of the app's entities that are equal when the values their {@code getHashable()} returns
 * are equal, in order; see {@link com.taldavo.sdk.internal.entity.AbsHashableEntity}.
 */
public abstract class AbsHashableEntity extends com.taldavo.sdk.internal.entity.AbsHashableEntity {

    /**
     * The creator type for entities of this hierarchy.
     *
     * @param <T> the entity class
     */
    public static class AbsParcelableCreator<T extends AbsHashableEntity> extends AbsParcelableEntity.AbsParcelableCreator<T> {

        public AbsParcelableCreator(final Class<T> typeClass) {
            super(typeClass);
        }
    }
}
