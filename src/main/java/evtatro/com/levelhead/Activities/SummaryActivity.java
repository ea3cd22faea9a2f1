/*
 * Shows an exercise's title, duration, summary and intro steps, all taken from the launching
 * intent's extras, and a begin button that starts playback. onResume logs a screen metric, tagged
 * with the exercise slug when a non-empty exerciseId is present. The button forwards the whole
 * extras bundle to the audio or video activity chosen by contentType and finishes this screen.
 */
package evtatro.com.levelhead.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import evtatro.com.levelhead.Models.Realm.Exercise;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.ContentType;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.MetricUtil;

public class SummaryActivity extends AppCompatActivity  {

    TextView exerciseTitle;
    TextView exerciseDuration;
    TextView exerciseSummary;
    TextView introStepHeader;

    ListView introStepsList;
    ListView introStepsNumberList;

    Button beginExerciseButton;

    Bundle exerciseBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);

        // Kept in a field because onResume and the button listener read it later; the getString
        // calls here assume it is non-null.
        exerciseBundle = this.getIntent().getExtras();

        exerciseTitle = (TextView) findViewById(R.id.summary_exercise_title);
        exerciseTitle.setText(exerciseBundle.getString("exerciseName"));
        exerciseTitle.setTypeface(FontUtil.gothLight(this));

        exerciseDuration = (TextView) findViewById(R.id.summary_exercise_duration);
        exerciseDuration.setText(exerciseBundle.getString("exerciseDuration"));
        exerciseDuration.setTypeface(FontUtil.gothLight(this));

        exerciseSummary = (TextView) findViewById(R.id.summary_exercise_summary);
        exerciseSummary.setText(exerciseBundle.getString("exerciseSummary"));
        exerciseSummary.setTypeface(FontUtil.gothLight(this));

        introStepHeader = (TextView) findViewById(R.id.summary_list_header);
        introStepHeader.setTypeface(FontUtil.gothMedium(this));

        introStepsList = (ListView) findViewById(R.id.summary_intro_step_list);

        String[] introSteps = exerciseBundle.getStringArray("introSteps");

        // Each intro step string becomes one row of the platform's single-line list item, shown in
        // its text1 view.
        ArrayAdapter<String> introStepsAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, introSteps);

        introStepsList.setAdapter(introStepsAdapter);

        setupBeginExerciseButton();
    }

    @Override
    public void onResume() {
        super.onResume();

        // There are three cases. A null or empty id logs the bare event. A non-empty id looks up
        // the exercise and adds one property, so a slug of "breathing" gives "exercise:breathing".
        String exerciseId = exerciseBundle.getString("exerciseId");
        if(exerciseId != null){
            if(exerciseId.length() > 0){
                Exercise currentExercise = Exercise.getExcerciseById(exerciseId);

                ArrayList<String> propList = new ArrayList<>();
                propList.add("exercise:"+currentExercise.getSlugId());

                MetricUtil.logWithProperties("exerciseSummaryScreen", propList);
            }else{
                MetricUtil.log("exerciseSummaryScreen");
            }
        }else{
            MetricUtil.log("exerciseSummaryScreen");
        }
    }

    public void setupBeginExerciseButton(){

        beginExerciseButton = (Button) findViewById(R.id.summary_exercise_begin_button);
        beginExerciseButton.setTypeface(FontUtil.gothBook(this));

        // Read once when the button is set up; final so the click listener can capture it.
        final String contentType = exerciseBundle.getString("contentType");

        beginExerciseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Matching ignores case; a value that matches neither audio nor video leaves the
                // screen as it is.
                if(contentType.equalsIgnoreCase(ContentType.AUDIO.value())){
                    Intent audioIntent = new Intent(getApplicationContext(), AudioActivity.class);
                    // The player receives the same extras that this screen got, exerciseId and
                    // contentType included.
                    audioIntent.putExtras(exerciseBundle);

                    startActivity(audioIntent);
                    // Finishing after the start means back from the player does not return to this
                    // summary.
                    finish();
                }

                if(contentType.equalsIgnoreCase(ContentType.VIDEO.value())){
                    Intent videoIntent = new Intent(getApplicationContext(), VideoActivity.class);
                    videoIntent.putExtras(exerciseBundle);

                    startActivity(videoIntent);
                    finish();
                }

                if(contentType.equalsIgnoreCase(ContentType.HTML.value())){
                }
            }
        });

    }
}
