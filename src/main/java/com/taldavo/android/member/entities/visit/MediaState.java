/*
 * Holds one session's status code with mic, speaker and camera mute flags, a speakerphone flag and
 * a volume index, each behind a plain getter and setter. Settings pass between instances through
 * copyFrom. The object crosses a Parcel as one Gson JSON string: writeToParcel serializes the
 * whole object and CREATOR parses that same string back.
 */
package com.taldavo.android.member.entities.visit;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.google.gson.Gson;

/**
 * Holds the live state for audio/video sessions.
 */
public class MediaState implements Parcelable {

  /**
   * Rebuilds an instance by handing the one string that writeToParcel wrote to Gson. Fields
   * missing from that JSON keep their declared defaults, and a null string gives a null result.
   */
  public static final Creator<MediaState> CREATOR = new Creator<MediaState>() {
    @Override
    public MediaState createFromParcel(Parcel in) {
      return new Gson().fromJson(in.readString(), MediaState.class);
    }

    @Override
    public MediaState[] newArray(int size) {
      return new MediaState[size];
    }
  };

  /**
   * DISABLED is the only negative code, and the field default is INITIALIZING (0).
   */
  public static final int MEDIA_STATUS_DISABLED = -1;
  public static final int MEDIA_STATUS_INITIALIZING = 0;
  public static final int MEDIA_STATUS_ACTIVE = 1;
  public static final int MEDIA_STATUS_IN_BACKGROUND = 2;

  /**
   * The IntDef check runs only at build time through lint, so any int can be stored here at
   * runtime.
   */
  @MediaStatus
  private int status = MEDIA_STATUS_INITIALIZING;
  private boolean muteMic = false;
  private boolean muteSpeaker = false;
  private boolean muteCamera = false;
  /**
   * This is the only flag that starts true, so a fresh instance has the speakerphone on and
   * nothing muted.
   */
  private boolean speakerPhoneOn = true;
  /**
   * There is no range check, so any value is stored, copied and serialized as given.
   */
  private int volumeIndex = 0;

  /**
   * Copies the five settings but not status, so the target keeps its own status. A null argument
   * throws NullPointerException on the first getter call.
   */
  public void copyFrom(MediaState other) {
    muteMic = other.isMuteMic();
    muteSpeaker = other.isMuteSpeaker();
    muteCamera = other.isMuteCamera();
    volumeIndex = other.getVolumeIndex();
    speakerPhoneOn = other.isSpeakerPhoneOn();
  }

  @MediaStatus
  public int getStatus() {
    return status;
  }

  public void setStatus(@MediaStatus int status) {
    this.status = status;
  }

  public int getVolumeIndex() {
    return volumeIndex;
  }

  public void setVolumeIndex(int volumeIndex) {
    this.volumeIndex = volumeIndex;
  }

  public boolean isMuteCamera() {
    return muteCamera;
  }

  public void setMuteCamera(boolean muteCamera) {
    this.muteCamera = muteCamera;
  }

  public boolean isMuteMic() {
    return muteMic;
  }

  public void setMuteMic(boolean muteMic) {
    this.muteMic = muteMic;
  }

  public boolean isMuteSpeaker() {
    return muteSpeaker;
  }

  public void setMuteSpeaker(boolean muteSpeaker) {
    this.muteSpeaker = muteSpeaker;
  }

  public boolean isSpeakerPhoneOn() {
    return speakerPhoneOn;
  }

  public void setSpeakerPhoneOn(boolean speakerPhoneOn) {
    this.speakerPhoneOn = speakerPhoneOn;
  }

  @SuppressWarnings("ResourceType")
  @Override
  public String toString() {
    return "Audio State - " +
        "Status: " + status + "\t" +
        "Mic Muted: " + muteMic + "\t" +
        "Speaker Muted: " + muteSpeaker + "\t" +
        "Camera Muted: " + muteCamera + "\t" +
        "Volume: " + volumeIndex + "\t" +
        "Speaker On: " + speakerPhoneOn;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Gson writes all six fields into a single string. This must stay paired with createFromParcel,
   * which reads exactly one string back.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(new Gson().toJson(this));
  }

  /**
   * Source retention means the annotation is gone after compiling and only guides lint and IDE
   * checks.
   */
  @SuppressWarnings("WeakerAccess")
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({MEDIA_STATUS_DISABLED, MEDIA_STATUS_INITIALIZING, MEDIA_STATUS_ACTIVE, MEDIA_STATUS_IN_BACKGROUND})
  public @interface MediaStatus {
  }
}
