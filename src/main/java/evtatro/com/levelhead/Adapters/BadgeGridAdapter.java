/*
 * Displays a grid of badge cards, each showing a badge's name and image. The constructor copies
 * the badges from a RealmList into an array, and getView fills one card per position from that
 * array. The badge named onboarding always shows its colour image and opens BadgeActivity with the
 * badge's slug when tapped. Any other badge shows its colour image only when a track awarding that
 * badge is completed for the given user. Otherwise it shows the mono image with a light grey tint
 * and has no click action.
 */
package evtatro.com.levelhead.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmList;

import evtatro.com.levelhead.Activities.BadgeActivity;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Realm.Badge;
import evtatro.com.levelhead.Models.Realm.Category;
import evtatro.com.levelhead.Models.Realm.Track;
import evtatro.com.levelhead.Models.Realm.User;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;

public class BadgeGridAdapter extends BaseAdapter {

    /**
     * Context used for fonts, Picasso loads, colour lookups and starting BadgeActivity.
     */
    private Context mContext;
    /**
     * Snapshot of the badges in list order; getCount, getItem and getView all index it by grid
     * position.
     */
    public Badge[] badges = null;
    private RealmHelper rh = new RealmHelper(false);

    /**
     * User whose track completion decides between the colour image and the greyed mono image.
     */
    private User user;


    public BadgeGridAdapter(Context c, RealmList<Badge> badges, User u) {
        mContext = c;
        user = u;

        // The copy keeps the RealmList order; an empty list gives a zero-length array, so the grid
        // shows no cards.
        Badge[] tempbadges = new Badge[badges.size()];
        int i = 0;
        for (Badge b : badges) {
            tempbadges[i] = b;
            i++;
        }

        this.badges = tempbadges;
    }

    public int getCount() {
        return badges.length;
    }

    public Object getItem(int position) {
        return badges[position];
    }

    /**
     * The position doubles as the id, so ids follow array order rather than the badge.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CardView cardView;
        // The grid passes back an old card for reuse when it can, so every branch below must reset
        // the image, filter and listener it touches.
        if (convertView == null) {
            cardView = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.badge_card, parent, false);
        }
        else {
            cardView = (CardView) convertView;
        }

        final Badge thisBadge = badges[position];

        TextView textView = (TextView) cardView.findViewById(R.id.badge_name);
        textView.setTypeface(FontUtil.gothLight(mContext));
        textView.setTextSize(13);
        textView.setText(thisBadge.getName());

        ImageView badgeImage = (ImageView)cardView.findViewById(R.id.badge_image);
        String imageMonoURLString = thisBadge.getImageMonoURL();
        String imageURLString = thisBadge.getImageURL();
        // A recycled card may carry the grey filter of the badge it showed before
        badgeImage.clearColorFilter();

        // display the color onboarding badge
        if (thisBadge.getName().equalsIgnoreCase("onboarding")){
            Picasso.with(mContext).load(imageURLString).into(badgeImage);

            cardView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(mContext, BadgeActivity.class);

                    Bundle b = new Bundle();
                    b.putString("badgeSlug", thisBadge.getSlugId());
                    intent.putExtras(b);

                    mContext.startActivity(intent);
                }
            });
        }else {
            // A recycled onboarding card loses its click listener
            cardView.setOnClickListener(null);
            // A Realm is obtained each time a non-onboarding card is bound, and every category is
            // read from it.
            Realm rRealm = new RealmHelper(false).getRealm();

            boolean trackExistsInCategory = false;
            // A category counts only if one of its tracks carries this badge's slug; tracks with a
            // null slug are skipped. If two categories match, the image is loaded once for each
            // match and the last load wins.
            for (Category category : rRealm.where(Category.class).findAll()) {
                boolean trackExistsInThisCategory = false;
                for (Track track : category.getTracks()) {


                    if (track.getBadgeSlug() != null && track.getBadgeSlug().equals(thisBadge.getSlugId())) {
                        trackExistsInThisCategory = true;
                        trackExistsInCategory = true;
                    }
                }

                if (trackExistsInThisCategory) {
                    // The track is looked up again across all tracks by badge slug, taking the
                    // first match, so it need not be the track found in this category.
                    Track track = rRealm.where(Track.class).equalTo("badgeSlug", thisBadge.getSlugId()).findFirst();
                    if (track != null) {
                        // Completion is checked with this category's id together with the found
                        // track's id and the user's id.
                        if (Track.trackIsCompleted(category.getId(), track.getId(), user.getId())) {
                            Picasso.with(mContext).load(imageURLString).into(badgeImage);
                        } else {
                            Picasso.with(mContext).load(imageMonoURLString).into(badgeImage);
                            badgeImage.setColorFilter(ContextCompat.getColor(mContext, R.color.levelUltraLightGrey));
                        }
                    }else{
                        Picasso.with(mContext).load(imageMonoURLString).into(badgeImage);
                        badgeImage.setColorFilter(ContextCompat.getColor(mContext, R.color.levelUltraLightGrey));
                    }
                }
            }

            // The slug matched no track in any category, so the badge shows as not earned.
            if (!trackExistsInCategory) {
                Picasso.with(mContext).load(imageMonoURLString).into(badgeImage);
                badgeImage.setColorFilter(ContextCompat.getColor(mContext, R.color.levelUltraLightGrey));
            }
        }

        return cardView;
    }

}
