/*
 * Holds the custom permission name string for push message delivery.
 */
package com.elnolia;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.elnolia.permission.JPUSH_MESSAGE";
    }
}
