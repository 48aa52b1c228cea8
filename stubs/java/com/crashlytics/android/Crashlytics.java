// Stand-in for the crash-reporting SDK, which no registry here serves: a kit that reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
