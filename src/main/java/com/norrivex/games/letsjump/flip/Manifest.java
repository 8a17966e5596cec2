/*
 * Holds the app's custom cloud-to-device messaging permission name as a compile-time string
 * constant.
 */
package com.norrivex.games.letsjump.flip;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.games.shooter.nba.ball.permission.C2D_MESSAGE";
    }
}
