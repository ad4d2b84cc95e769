// Stand-in for ExoPlayer 2.9's C (com.google.android.exoplayer2): the constant the player stand-in uses.
package com.google.android.exoplayer2;

public final class C {

    /** A time that is not known, such as the duration the stand-in player never measures. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
