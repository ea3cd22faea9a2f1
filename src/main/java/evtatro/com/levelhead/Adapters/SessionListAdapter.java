/*
 * Binds a track's sessions to cards that show the title, a completed/total exercise count, a check
 * mark when every exercise is done, and either a play control or a download control. A session
 * needs a download when any exercise's first content file is missing locally. Its audio files are
 * then fetched one at a time through DownloadHelper, and each finish callback starts the next
 * file. Every holder keeps two structures, audioUrls and completedDownloads, which map each file
 * to a percentage from 0 to 100. Their object identity marks the current download, so callbacks
 * from a replaced download return without touching the card. The play control and the details area
 * both open SessionActivity with the same extras.
 */
package evtatro.com.levelhead.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;

import evtatro.com.levelhead.Activities.SessionActivity;
import evtatro.com.levelhead.HelperTasks.DownloadHelper;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Realm.Category;
import evtatro.com.levelhead.Models.Realm.Content;
import evtatro.com.levelhead.Models.Realm.Exercise;
import evtatro.com.levelhead.Models.Realm.Session;
import evtatro.com.levelhead.Models.Realm.Track;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FileUtil;
import evtatro.com.levelhead.Util.FontUtil;

public class SessionListAdapter extends RecyclerView.Adapter<SessionListAdapter.ViewHolder> {

    /**
     * Sessions shown in order; the position in this list is the adapter position.
     */
    RealmList<Session> data;
    /**
     * Supplies the track id for the completion count and the first-track check, and the track
     * fields passed to SessionActivity.
     */
    Track parentTrack;
    Category parentCategory;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView sessionTitle;
        public TextView exerciseCount;
        public CardView sessionCard;
        public ImageView sessionCheck;
        public ImageView sessionPlay;
        public View sessionDownload;
        public View viewSession;
        public DonutProgress downloadProgressBar;
        public ImageView preDownloadCircle;
        /**
         * URL of each exercise's first content, in exercise order. The download chain walks it by
         * index.
         */
        ArrayList<String> audioUrls;
        /**
         * Percent done per URL. An entry is 100 when the file was already on disk or has finished
         * downloading.
         */
        HashMap<String, Integer> completedDownloads;
        /**
         * The session whose download audioUrls and completedDownloads hold.
         */
        String sessionId;
        /**
         * Context of the item view, used for the write-permission check and to start
         * SessionActivity.
         */
        public Context shContext;

        public ViewHolder(View v) {
            super(v);
            sessionTitle = (TextView) v.findViewById(R.id.session_title);
            sessionTitle.setTypeface(FontUtil.gothMedium(v.getContext()));
            exerciseCount = (TextView) v.findViewById(R.id.exercise_count);
            exerciseCount.setTypeface(FontUtil.gothLight(v.getContext()));
            sessionCard = (CardView) v.findViewById(R.id.session_card_item);
            sessionCheck = (ImageView) v.findViewById(R.id.session_complete_check);
            sessionDownload = v.findViewById(R.id.session_download);
            sessionPlay = (ImageView) v.findViewById(R.id.session_play);
            viewSession = v.findViewById(R.id.view_session_details);
            preDownloadCircle = (ImageView) v.findViewById(R.id.yellow_circle_pre_download);
            downloadProgressBar = (DonutProgress) v.findViewById(R.id.download_progress_circle);

            audioUrls = new ArrayList<>();
            completedDownloads = new HashMap<>();

            shContext = v.getContext();
        }
    }

    public SessionListAdapter(RealmList<Session> data, Track parentTrack, Category parentCategory) {
        this.data = data;
        this.parentTrack = parentTrack;
        this.parentCategory = parentCategory;
    }

    @Override
    public SessionListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.session_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder thisHolder, int position) {
        final Session thisSession = data.get(position);
        // A holder bound to another session drops the download lists it held, so the callbacks of
        // that download stop.
        if (!thisSession.getId().equals(thisHolder.sessionId)) {
            thisHolder.sessionId = thisSession.getId();
            thisHolder.audioUrls = new ArrayList<String>();
            thisHolder.completedDownloads = new HashMap<String, Integer>();
        }
        // Exercise count for the session as stored, before any clamping.
        final int thisExerciseCount = thisSession.getExercises().size();

        thisHolder.sessionTitle.setText(thisSession.getTitle());

        RealmHelper rHelp = new RealmHelper(false);
        int completedExercises = Session.GetCompletedExerciseCountForSession(thisSession.getId(), parentTrack.getId(), parentCategory.getId());

        // A completion count above the exercise count is capped; for example, 5 completed of 4 is
        // shown as "4/4".
        completedExercises = (completedExercises > thisExerciseCount) ? thisExerciseCount : completedExercises;

        String ecString =  completedExercises + "/" + thisExerciseCount;

        // A session with no exercises shows "0/0" and no check mark.
        if(completedExercises >= thisExerciseCount && thisExerciseCount != 0) {
            thisHolder.sessionCheck.setVisibility(View.VISIBLE);
        } else {
            thisHolder.sessionCheck.setVisibility(View.GONE);
        }

        // Assumes at least one track exists. Sessions in the first ordered track start downloading
        // on bind, unless the holder already downloads them; other tracks wait for a tap on the
        // download control.
        Track firstTrack = Track.getOrderedTracks().first();
        // Only sessions in the first ordered track start downloading on their own when bound.
        final boolean firstTrackSelected = parentTrack.getId().equals(firstTrack.getId());

        thisHolder.exerciseCount.setText(ecString);

        // Set when at least one exercise's first content file is missing from local storage.
        boolean needsDownload = false;

        for(Exercise e : thisSession.getExercises()) {
            if(!FileUtil.checkForFile(e.getContents().first().getContent())) {
                needsDownload = true;
            }
        }

        // Without write permission the card shows play and starts no download, even if files are
        // missing.
        if(needsDownload && FileUtil.checkWritePermissions(thisHolder.shContext)) {
            thisHolder.sessionPlay.setVisibility(View.GONE);
            thisHolder.sessionDownload.setVisibility(View.VISIBLE);

            // An empty audioUrls means this holder has no download for this session yet. A holder
            // re-bound to the same session keeps its lists, so its running download is not started
            // twice.
            if(firstTrackSelected && thisHolder.audioUrls.isEmpty()) {
                setupDownload(thisHolder, thisSession);
            }
        } else {
            thisHolder.sessionPlay.setVisibility(View.VISIBLE);
            thisHolder.sessionDownload.setVisibility(View.GONE);
        }

        // A tap restarts the download from scratch. setupDownload replaces the lists, so an
        // earlier chain for this holder stops at its next callback.
        thisHolder.sessionDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupDownload(thisHolder, thisSession);
            }
        });

        // Both the play control and the details area send the same extras, with false and -1 for
        // the favorites fields.
        thisHolder.sessionPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(thisHolder.shContext, SessionActivity.class);

                Bundle myBundle = new Bundle();
                myBundle.putString("sessionTitle", thisSession.getTitle());
                myBundle.putString("sessionImageUrl", thisSession.getImageURL());
                myBundle.putString("sessionSummary", thisSession.getIntroSummary());
                myBundle.putString("introUrl", thisSession.getIntroUrl());
                myBundle.putString("sessionId", thisSession.getId());
                myBundle.putString("trackTitle", parentTrack.getTitle());
                myBundle.putString("trackId", parentTrack.getId());
                myBundle.putString("trackIconUrl", parentTrack.getIconMonoURL());
                myBundle.putString("categoryId", parentCategory.getId());

                myBundle.putBoolean("isFavoritePlaylist", false);
                myBundle.putInt("favoritePosition", -1);

                intent.putExtras(myBundle);

                thisHolder.shContext.startActivity(intent);
            }
        });

        thisHolder.viewSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(thisHolder.shContext, SessionActivity.class);

                Bundle myBundle = new Bundle();
                myBundle.putString("sessionTitle", thisSession.getTitle());
                myBundle.putString("sessionImageUrl", thisSession.getImageURL());
                myBundle.putString("sessionSummary", thisSession.getIntroSummary());
                myBundle.putString("introUrl", thisSession.getIntroUrl());
                myBundle.putString("sessionId", thisSession.getId());
                myBundle.putString("trackTitle", parentTrack.getTitle());
                myBundle.putString("trackId", parentTrack.getId());
                myBundle.putString("trackIconUrl", parentTrack.getIconMonoURL());
                myBundle.putString("categoryId", parentCategory.getId());

                myBundle.putBoolean("isFavoritePlaylist", false);
                myBundle.putInt("favoritePosition", -1);

                intent.putExtras(myBundle);

                thisHolder.shContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Shared by every holder of this adapter. setupDownload resets it to 0, and each progress
     * callback overwrites it with its own session's mean, so it holds whichever download reported
     * last.
     */
    int downloadProgressTotal = 0;

    /**
     * Switches the card to a progress ring at 0, rebuilds the per-file lists with already-present
     * files marked 100, and starts the chain at index 0.
     */
    private void setupDownload(final ViewHolder thisHolder, Session s) {
        final Session thisSession = s;
        downloadProgressTotal = 0;

        thisHolder.preDownloadCircle.setVisibility(View.GONE);
        thisHolder.downloadProgressBar.setVisibility(View.VISIBLE);
        thisHolder.downloadProgressBar.setProgress(0);

        // A new download starts from fresh lists, so one still running stops at its next callback
        thisHolder.audioUrls = new ArrayList<String>();
        thisHolder.completedDownloads = new HashMap<String, Integer>();

        // Two exercises with the same URL give two list entries but one map entry, so that file
        // counts twice in the mean.
        for(Exercise e : thisSession.getExercises()) {
            String audioUrl = e.getContents().first().getContent();
            thisHolder.audioUrls.add(audioUrl);
            thisHolder.completedDownloads.put(audioUrl, 0);

            if(FileUtil.checkForFile(audioUrl)) {
                // Marking present files 100 lets downloadExcercise skip them without a request.
                thisHolder.completedDownloads.put(audioUrl, 100);
            }
        }

        // A session with no exercises has nothing to fetch, so the card goes straight to play.
        if(thisHolder.audioUrls.size() > 0) {
            downloadExcercise(thisHolder, 0);
        } else {
            thisHolder.sessionPlay.setVisibility(View.VISIBLE);
            thisHolder.sessionDownload.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the file at urlIndex. A file below 100 starts one asynchronous download whose finish
     * callback moves to urlIndex + 1; a file already at 100 moves on at once. audioUrls captures
     * the list that was current when the step started, and the callbacks compare it to the
     * holder's list to detect a newer download.
     */
    private void downloadExcercise(final ViewHolder thisHolder, final int urlIndex) {
        final ArrayList<String> audioUrls = thisHolder.audioUrls;
        String thisUrl = thisHolder.audioUrls.get(urlIndex);
        int progress = thisHolder.completedDownloads.get(thisUrl).intValue();

        // Only files not yet complete are requested.
        if (thisHolder.completedDownloads.get(thisUrl).intValue() < 100) {
            DownloadHelper downloadHelper = new DownloadHelper(new DownloadHelper.DownloadResponse() {
                @Override
                public void downloadFinished(String result, String filename) {
                    // The holder has moved on to another download
                    if (thisHolder.audioUrls != audioUrls) {
                        return;
                    }
                    // the filename is what we passed in, not the result
                    thisHolder.completedDownloads.put(filename, 100);

                    // Once every entry reads 100 the card switches to play; otherwise the chain
                    // goes on with the next index.
                    if (DownloadHelper.checkForAllProgressCompleted(thisHolder.audioUrls, thisHolder.completedDownloads)) {
                        thisHolder.sessionPlay.setVisibility(View.VISIBLE);
                        thisHolder.sessionDownload.setVisibility(View.GONE);
                    } else {
                        // let's download the next one
                        int newUrlIndex = urlIndex + 1;
                        if (newUrlIndex < thisHolder.audioUrls.size()) {
                            downloadExcercise(thisHolder, newUrlIndex);
                        } else {
                            thisHolder.sessionPlay.setVisibility(View.VISIBLE);
                            thisHolder.sessionDownload.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void downloadProgress(String url, int progress) {
                    if (thisHolder.audioUrls != audioUrls) {
                        return;
                    }
                    // Overall progress is the integer mean of this session's per-file
                    // percentages, e.g. files at 100, 50 and 0 give 150 / 3 = 50.
                    thisHolder.completedDownloads.put(url, progress);
                    int progressSum = 0;
                    for (String audioUrl : thisHolder.audioUrls) {
                        progressSum += thisHolder.completedDownloads.get(audioUrl);
                    }
                    // setupDownload only starts a chain when the list is non-empty, so this
                    // division never divides by zero. Integer division truncates, for example 250
                    // / 3 = 83.
                    downloadProgressTotal = progressSum / thisHolder.audioUrls.size();
                    thisHolder.downloadProgressBar.setProgress(downloadProgressTotal);
                }
            });

            // pass in the url as the arguments
            downloadHelper.execute(thisHolder.audioUrls.get(urlIndex));
        } else {
            // check if all files downloaded, and if so, update UI, else download next
            if (DownloadHelper.checkForAllProgressCompleted(thisHolder.audioUrls, thisHolder.completedDownloads)) {
                thisHolder.sessionPlay.setVisibility(View.VISIBLE);
                thisHolder.sessionDownload.setVisibility(View.GONE);
            } else {
                // let's download the next one
                int newUrlIndex = urlIndex + 1;
                if (newUrlIndex < thisHolder.audioUrls.size()) {
                    downloadExcercise(thisHolder, newUrlIndex);
                } else {
                    thisHolder.sessionPlay.setVisibility(View.VISIBLE);
                    thisHolder.sessionDownload.setVisibility(View.GONE);
                }
            }
        }
    }
}
