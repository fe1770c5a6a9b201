package com.taldavo.android.member.entities.enrollment;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A password rule: its key (e.g. the minimum length rule), the message shown for it and its
 * values (e.g. the length, or a count and the allowed characters).
 */
public class PasswordHint extends AbsEntity {
    public static final AbsParcelableCreator<PasswordHint> CREATOR = new AbsParcelableCreator<>(PasswordHint.class);

    @Expose
    private String key;

    @Expose
    private String message;

    @Expose
    private List<String> value = new ArrayList<>();

    public String getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getValue() {
        return value;
    }
}
