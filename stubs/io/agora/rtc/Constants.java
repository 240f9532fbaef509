package io.agora.rtc;

/**
 * Stand-in for Agora RTC's constants (outside SDK), written for this app.
 */
public final class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int USER_OFFLINE_QUIT = 0;

    private Constants() {
    }
}
