// Stand-in for Crashlytics (com.crashlytics.android), a crash-reporting kit that is not served:
// nothing is reported anywhere.
package com.crashlytics.android;

public class Crashlytics {
}
