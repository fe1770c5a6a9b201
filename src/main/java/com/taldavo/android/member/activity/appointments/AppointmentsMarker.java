package com.taldavo.android.member.activity.appointments;

// Marker class for the appointments package
public abstract class AppointmentsMarker {
}
