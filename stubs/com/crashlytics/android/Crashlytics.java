/*
 * Stand-in for the Crashlytics crash reporting kit, which is not served here: crash reporting is
 * a service that is not rebuilt. Fabric.with takes it and only logs that it was started.
 */
package com.crashlytics.android;

public class Crashlytics {
}
