/*
 * Lists the exercises of one session in a RecyclerView. Each row shows the exercise's title, its
 * position, summary, posture, type and the duration of its first content. A row whose exercise has
 * a History record for the same category, track, session and exercise ids shows a check mark and a
 * Replay button in place of Begin. Both buttons call setupNextIntent, which puts the ids and
 * display strings into a Bundle. It then starts SummaryActivity when the exercise has intro steps,
 * and otherwise AudioActivity or VideoActivity according to the content type. The favourite icons
 * only swap visibility on screen.
 */
package evtatro.com.levelhead.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import evtatro.com.levelhead.Activities.AudioActivity;
import evtatro.com.levelhead.Activities.SummaryActivity;
import evtatro.com.levelhead.Activities.VideoActivity;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Realm.Category;
import evtatro.com.levelhead.Models.Realm.Content;
import evtatro.com.levelhead.Models.Realm.Exercise;
import evtatro.com.levelhead.Models.Realm.History;
import evtatro.com.levelhead.Models.Realm.IntroStep;
import evtatro.com.levelhead.Models.Realm.Session;
import evtatro.com.levelhead.Models.Realm.Track;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.ContentType;
import evtatro.com.levelhead.Util.FontUtil;

public class ExerciseListAdapter extends RecyclerView.Adapter<ExerciseListAdapter.ViewHolder> {

    /**
     * Exercises in display order; position indexes this list, and its size is the item count.
     */
    RealmList<Exercise> data;
    /**
     * These three parents supply the ids for the history query and the intent extras, so they must
     * be non-null before any row is bound.
     */
    Session parentSession;
    Track parentTrack;
    Category parentCategory;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView exerciseTitle;
        public ImageView favoriteIcon;
        public ImageView favoriteIconSelected;
        public TextView exerciseCount;
        public TextView exerciseDuration;
        public TextView exerciseType;
        public TextView exercisePosture;
        public TextView exerciseSummary;
        public Button beginExerciseButton;
        public ImageView checkMark;
        public Button replayExerciseButton;
        /**
         * Context of the row's view, used for typefaces and for starting the next activity.
         */
        public Context vhContext;

        public ViewHolder(View v) {
            super(v);

            exerciseTitle = (TextView)v.findViewById(R.id.exercise_details_title);
            favoriteIcon = (ImageView)v.findViewById(R.id.exercise_details_favorite_icon);
            favoriteIconSelected = (ImageView)v.findViewById(R.id.exercise_details_favorite_icon_selected);
            exerciseCount = (TextView)v.findViewById(R.id.exercise_details_exercise_count);
            exerciseDuration = (TextView)v.findViewById(R.id.exercise_details_duration);
            exerciseType = (TextView)v.findViewById(R.id.exercise_details_type);
            exercisePosture = (TextView)v.findViewById(R.id.exercise_details_posture);
            exerciseSummary = (TextView)v.findViewById(R.id.exercise_details_summary);
            beginExerciseButton = (Button)v.findViewById(R.id.exercise_details_begin_button);
            checkMark = (ImageView)v.findViewById(R.id.exercise_details_check);
            replayExerciseButton = (Button)v.findViewById(R.id.exercise_details_replay_button);

            vhContext = v.getContext();
        }
    }

    public ExerciseListAdapter(RealmList<Exercise> data, Track parentTrack, Session parentSession, Category parentCategory) {
        this.data = data;
        this.parentTrack = parentTrack;
        this.parentSession = parentSession;
        this.parentCategory = parentCategory;
    }

    @Override
    public ExerciseListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exercise_item, parent, false);

        return new ExerciseListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder thisHolder, int position) {
        final Exercise thisExercise = data.get(position);
        // Only the first content is used, for both the duration and the media, so every exercise
        // is expected to have at least one content.
        final Content thisContent = thisExercise.getContents().first();
        RealmHelper helper = new RealmHelper(false);
        Realm realm = helper.getRealm();
        helper.GetHistory();
        // Any History row that matches all four ids marks the exercise as done; how many rows
        // match does not matter.
        RealmResults<History> legacyHistories = realm.where(History.class)
                .equalTo("categoryId", parentCategory.getId())
                .equalTo("trackId",parentTrack.getId())
                .equalTo("sessionId",parentSession.getId())
                .equalTo("exerciseId",thisExercise.getId())
                .findAll();
        // The label uses the exercise's zero-based order rather than the row position. For
        // example, order 0 in a list of 3 gives "Exercise 1 of 3".
        String exerciseCount = "Exercise " + Integer.toString(thisExercise.getOrder() + 1) + " of " + data.size();
        String postureString = "Posture: " + thisExercise.getPosture();

        thisHolder.exerciseTitle.setText(thisExercise.getTitle());
        thisHolder.exerciseTitle.setTypeface(FontUtil.gothBook(thisHolder.vhContext));

        thisHolder.exerciseCount.setText(exerciseCount);
        thisHolder.exerciseCount.setTypeface(FontUtil.gothLight(thisHolder.vhContext));

        thisHolder.exerciseSummary.setText(thisExercise.getSummary());
        thisHolder.exerciseSummary.setTypeface(FontUtil.gothLight(thisHolder.vhContext));

        thisHolder.exercisePosture.setText(postureString);
        thisHolder.exercisePosture.setTypeface(FontUtil.gothLight(thisHolder.vhContext));

        thisHolder.exerciseType.setText(thisExercise.getExerciseType());
        thisHolder.exerciseType.setTypeface(FontUtil.gothLight(thisHolder.vhContext));

        // The duration is treated as seconds. For example, 125 gives 125 / 60 = 2 and 125 % 60 =
        // 5, and the 5 is padded to "05", so the label reads "2 min 05 sec".
        int duration = thisContent.getDuration();
        String seconds = Integer.toString(duration % 60);
        final String durationString = Integer.toString(duration / 60) + " min " + (seconds.length() < 2 ? "0" + seconds : seconds) + " sec";
        thisHolder.exerciseDuration.setText(durationString);
        thisHolder.exerciseDuration.setTypeface(FontUtil.gothBook(thisHolder.vhContext));

        thisHolder.beginExerciseButton.setTypeface(FontUtil.gothBold(thisHolder.vhContext));
        // The listener is set on every bind, so a recycled holder always launches the exercise it
        // currently shows.
        thisHolder.beginExerciseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupNextIntent(thisHolder, thisExercise, thisContent, durationString);
            }
        });

        // For a done exercise, Replay takes the place of Begin and opens the same screens with the
        // same extras.
        if (legacyHistories.size() > 0){
            thisHolder.checkMark.setVisibility(View.VISIBLE);
            thisHolder.beginExerciseButton.setVisibility(View.GONE);

            thisHolder.replayExerciseButton.setTypeface(FontUtil.gothBold(thisHolder.vhContext));
            thisHolder.replayExerciseButton.setVisibility(View.VISIBLE);
            thisHolder.replayExerciseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setupNextIntent(thisHolder, thisExercise, thisContent, durationString);
                }
            });
        } else {
            // A recycled row of a done exercise goes back to Begin
            thisHolder.checkMark.setVisibility(View.GONE);
            thisHolder.beginExerciseButton.setVisibility(View.VISIBLE);
            thisHolder.replayExerciseButton.setVisibility(View.GONE);
        }

        // The two icons toggle each other by visibility only; nothing is stored, so the choice is
        // not saved with the exercise.
        thisHolder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thisHolder.favoriteIcon.setVisibility(View.GONE);
                thisHolder.favoriteIconSelected.setVisibility(View.VISIBLE);
            }
        });
        thisHolder.favoriteIconSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thisHolder.favoriteIconSelected.setVisibility(View.GONE);
                thisHolder.favoriteIcon.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count matches the size of the data list, so indexes in onBindViewHolder stay in
        // range.
        return data.size();
    }


    /**
     * Builds the extras shared by every target screen and picks one activity to start, using the
     * row's context.
     */
    public void setupNextIntent(ViewHolder vh, final Exercise thisExercise, Content thisContent, String theDurationString){
        Bundle b = new Bundle();
        b.putString("categoryId", parentCategory.getId());
        b.putString("trackId", parentTrack.getId());
        b.putString("sessionTitle", parentSession.getTitle());
        b.putString("sessionId", parentSession.getId());
        b.putString("exerciseId", thisExercise.getId());
        b.putString("exerciseName", thisExercise.getTitle());
        // Same one-based number as the row label, passed as a string like the other extras.
        b.putString("exerciseNumber", Integer.toString(thisExercise.getOrder() + 1));
        // These totals come from the parent session and track, not from the adapter's list.
        b.putString("exerciseCount", Integer.toString(parentSession.getExercises().size()));
        b.putString("sessionCount",Integer.toString(parentTrack.getSessions().size()));
        b.putString("exerciseDuration", theDurationString);
        b.putString("exerciseSummary", thisExercise.getSummary());
        // The same content string is stored under both the audio key and the video key, so either
        // player finds it under its own key.
        b.putString("audioUrl",thisContent.getContent());
        b.putString("videoUrl",thisContent.getContent());

        // Intro steps take precedence over the content type. Their texts go in list order, and the
        // content type is passed along so SummaryActivity receives it with the steps.
        if (thisExercise.getIntroSteps().size() > 0){
            RealmList<IntroStep> introSteps = thisExercise.getIntroSteps();
            String[] introStepArray = new String[introSteps.size()];
            for (int i = 0; i < introSteps.size(); i++){
                introStepArray[i] = introSteps.get(i).getText();
            }
            b.putStringArray("introSteps", introStepArray);
            b.putString("contentType", thisContent.getType());

            Intent intent = new Intent(vh.vhContext, SummaryActivity.class);
            intent.putExtras(b);
            vh.vhContext.startActivity(intent);
        }else {
            // Types are compared without regard to case, and audio and video are checked
            // separately. A type that matches neither starts no activity.
            if (thisContent.getType().equalsIgnoreCase(ContentType.AUDIO.value())) {
                Intent audioIntent = new Intent(vh.vhContext, AudioActivity.class);
                audioIntent.putExtras(b);
                vh.vhContext.startActivity(audioIntent);
            }
            if (thisContent.getType().equalsIgnoreCase(ContentType.VIDEO.value())) {
                Intent videoIntent = new Intent(vh.vhContext, VideoActivity.class);
                videoIntent.putExtras(b);
                vh.vhContext.startActivity(videoIntent);
            }
            thisContent.getType().equalsIgnoreCase(ContentType.HTML.value());
        }
    }

}
