// Stand-in for SurveyMonkey's Android SDK (a survey service's SDK, not served): the feedback
// survey of a collector opens in the system's browser, for a result.
package com.surveymonkey.surveymonkeyandroidsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class SurveyMonkey {

    /** The SDK's prompt to take the survey after some days of use; the stand-in never prompts. */
    public void onStart(Activity activity, String appName, int requestCode, String collectorHash) {
    }

    public void startSMFeedbackActivityForResult(Activity activity, int requestCode, String collectorHash) {
        Intent survey = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.surveymonkey.com/r/" + collectorHash));
        activity.startActivityForResult(survey, requestCode);
    }
}
