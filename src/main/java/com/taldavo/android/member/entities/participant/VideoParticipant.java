package com.taldavo.android.member.entities.participant;

import com.taldavo.android.member.entities.AbsEntity;

/**
 * A guest taking part in a member's video visit by invitation, as the server records it.
 */
public class VideoParticipant extends AbsEntity {
    public static final AbsParcelableCreator<VideoParticipant> CREATOR = new AbsParcelableCreator<>(VideoParticipant.class);
}
