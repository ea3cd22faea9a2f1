/*
 * Binds each Track of a Realm list to a track card showing the track's title, tint, intro image
 * and mono icon, with both images fetched by Picasso. A click on the card's video area opens
 * VideoActivity for the track's intro video, passing the track and parent category ids as extras.
 * Each card also hosts a horizontal RecyclerView of the track's sessions. That list is driven by a
 * fresh SessionListAdapter, built on every bind with the same track and category.
 */
package evtatro.com.levelhead.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.realm.RealmList;

import java.util.ArrayList;

import evtatro.com.levelhead.Activities.VideoActivity;
import evtatro.com.levelhead.Models.Realm.Category;
import evtatro.com.levelhead.Models.Realm.Track;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.ViewUtil;

public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.ViewHolder> {
    Context context;
    private RealmList<Track> data;
    private Category parentCategory;


    // Provide a suitable constructor (depends on the kind of dataset)
    public HomeListAdapter(RealmList<Track> dataset, Category category) {
        data = dataset;
        parentCategory = category;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public HomeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.track_item, parent, false);

        // The bold face is loaded from the app assets once for each created holder and handed over
        // in a list; the ViewHolder reads only element 0, so the list must hold at least one face.
        Typeface type = Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/GothamSSm-Bold.ttf");
        ArrayList<Typeface> fontList = new ArrayList<Typeface>();
        fontList.add(type);

        return new ViewHolder(v, fontList);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(HomeListAdapter.ViewHolder holder, int position) {
        // Final copies let the anonymous click listener below capture the holder, track and URL of
        // this particular bind.
        final ViewHolder thisHolder = holder;
        final Track thisTrack = data.get(position);
        final String videoURL = thisTrack.getIntroVideoURL();

        thisHolder.trackTitle.setText(thisTrack.getTitle());
        ViewUtil.setTrackColorOn(thisHolder.trackVideo, thisTrack.getTintColor());

        // Both images load through Picasso into the holder's views, using the item view's context
        // stored in the holder.
        Picasso.with(thisHolder.vhContext)
               .load(thisTrack.getIntroImageURL())
               .into(thisHolder.trackImage);

        Picasso.with(thisHolder.vhContext)
                .load(thisTrack.getIconMonoURL())
                .into(thisHolder.trackIcon);

        //Video Button - Track Video
        thisHolder.trackVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null or empty intro URL makes the click do nothing, so a track without an
                // intro video never starts the activity.
                if (videoURL != null && videoURL.length() > 0) {
                    Intent intent = new Intent(thisHolder.vhContext, VideoActivity.class);
                    intent.putExtra("videoUrl", videoURL);
                    intent.putExtra("isTrackIntroVideo", true);
                    intent.putExtra("trackId", thisTrack.getId());
                    intent.putExtra("categoryId", parentCategory.getId());
                    intent.putExtra("sessionId", "1");
                    intent.putExtra("exerciseId", "1");
                    thisHolder.vhContext.startActivity(intent);
                }
            }
        });

        // A new session adapter is set on every bind, so a recycled card shows the sessions of the
        // track now at this position rather than those of the track it held before.
        SessionListAdapter sessionAdapter = new SessionListAdapter(data.get(position).getSessions(), thisTrack, parentCategory);

        RecyclerView sessionList = (RecyclerView) thisHolder.itemView.findViewById(R.id.session_list);
        sessionList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        sessionList.setLayoutManager(layoutManager);

        sessionList.setAdapter(sessionAdapter);
        // Resets the horizontal scroll so a recycled card starts at its left edge instead of
        // keeping the previous track's offset.
        thisHolder.scrollView.scrollTo(0,0);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return data.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        //Context for the recycler view's item
        Context vhContext;

        //Track Items
        CardView trackVideo;
        ImageView trackImage;
        TextView trackTitle;
        ImageView trackIcon;

        HorizontalScrollView scrollView;

        ViewHolder(View itemView, ArrayList<Typeface> fonts) {
            super(itemView);
            trackTitle = (TextView) itemView.findViewById(R.id.track_title);
            trackTitle.setTypeface(fonts.get(0));
            trackIcon = (ImageView) itemView.findViewById(R.id.track_icon);
            trackImage = (ImageView) itemView.findViewById(R.id.track_video_icon);
            trackVideo = (CardView) itemView.findViewById(R.id.track_video);
            scrollView = (HorizontalScrollView) itemView.findViewById(R.id.track_scroll_view);
            // The item view's context is kept so the bind step can load images and start
            // VideoActivity from it.
            vhContext = itemView.getContext();

        }

        public HorizontalScrollView getScrollView() {
            return scrollView;
        }

    }
}
