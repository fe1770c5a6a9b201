package com.taldavo.android.member.entities.engagement;

import com.taldavo.android.member.entities.AbsEntity;

/**
 * The server's answer when a visit is cancelled before it is transferred to another provider.
 */
public class CancelBeforeTransferResponse extends AbsEntity {
    public static final AbsParcelableCreator<CancelBeforeTransferResponse> CREATOR = new AbsParcelableCreator<>(CancelBeforeTransferResponse.class);
}
