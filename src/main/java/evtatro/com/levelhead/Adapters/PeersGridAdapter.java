/*
 * Shows peers as a grid of cards, one per user in the Realm list given to the constructor. Each
 * card shows the peer's full name, their count of completed exercises and their profile image. The
 * image is in color when the peer has an image URL; otherwise the card shows a default drawable in
 * greyscale. A tap opens the profile screen when fragment is "peers" (any letter case) and the
 * send-sticker screen for any other value, passing the peer's id and name as extras. getUserInfo
 * looks a user up by id through Realm, with a blank User as the fallback.
 */
package evtatro.com.levelhead.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.realm.RealmList;

import evtatro.com.levelhead.Activities.ProfileActivity;
import evtatro.com.levelhead.Activities.SendStickerActivity;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Realm.Exercise;
import evtatro.com.levelhead.Models.Realm.User;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;

public class PeersGridAdapter extends BaseAdapter {

    /**
     * Fixed-size array filled once by the constructor. Users added to the source list later do not
     * appear until a new adapter is built.
     */
    public User[] peers = null;
    /**
     * Screen name that picks the activity a tap opens; only "peers" is tested, ignoring case.
     */
    public String fragment;

    //constructor for a list of peers
    public PeersGridAdapter(Context context, RealmList<User> p, String frag) {
        rh = new RealmHelper(false);

        mContext = context;

        this.fragment = frag;

        // Sized from p.size() at construction and filled in iteration order, so position n in the
        // grid is the n-th user of the list.
        User[] peerArray = new User[p.size()];

        int i = 0;
        for (User u : p) {
            peerArray[i] = u;
            i++;
        }

        peers = peerArray;
    }

    @Override
    public int getCount() {
        return peers.length;
    }

    @Override
    public Object getItem(int position) {
        return peers[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow the array order, not the user.
        return position;
    }


    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        CardView thisPeerCard;

        // A recycled card still shows the previous peer's text, image and listener; everything
        // below overwrites each of them.
        if(convertView == null) {
            thisPeerCard = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.peer_card, parent, false);
        } else {
            thisPeerCard = (CardView) convertView;
        }

        final User thisPeer = peers[position];

        final String nameString = thisPeer.getFirstName() + " " + thisPeer.getLastName();
        // Queried on every bind rather than cached, so the count is current each time a card
        // scrolls into view.
        int exercisesCompleted = Exercise.totalExercisesCompleted(thisPeer.getId());

        TextView textView = (TextView)thisPeerCard.findViewById(R.id.peer_name);
        textView.setTypeface(FontUtil.gothLight(mContext));
        textView.setText(nameString);

        TextView exercisesView = (TextView)thisPeerCard.findViewById(R.id.peer_exercises);
        exercisesView.setTypeface(FontUtil.gothLightItalic(mContext));
        // For example, a count of 12 is shown as "12 Exercises".
        exercisesView.setText(Integer.toString(exercisesCompleted) + " Exercises");

        ImageView imageView = (ImageView)thisPeerCard.findViewById(R.id.round_image);
        if (thisPeer.getImageUrl() != null) {
            Picasso.with(mContext)
                    .load(thisPeer.getImageUrl())
                    .into(imageView);

            ColorMatrix matrix = new ColorMatrix();
            // Saturation 1 leaves colors unchanged. The filter is still set here because a
            // recycled card may carry the greyscale filter from a peer without an image.
            matrix.setSaturation(1);

            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            imageView.setColorFilter(filter);
        } else {
            // A peer with no image URL gets the default drawable in greyscale (saturation 0). A
            // load still pending for the card's earlier peer is cancelled first.
            Picasso.with(mContext).cancelRequest(imageView);
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lh));

            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);

            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            imageView.setColorFilter(filter);
        }

        // A fresh listener is set on each bind so it captures this position's peer, not the one
        // the recycled card showed before.
        thisPeerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SendStickerActivity.class);

                if (fragment.equalsIgnoreCase("peers")) {
                    intent = new Intent(mContext, ProfileActivity.class);
                }

                Bundle myBundle = new Bundle();
                myBundle.putString("peerId", thisPeer.getId());
                myBundle.putString("peerName", nameString);

                intent.putExtras(myBundle);
                mContext.startActivity(intent);
            }
        });

        return thisPeerCard;
    }

    private Context mContext;
    private RealmHelper rh;

    /**
     * Returns a new, empty User when RealmHelper reports an empty Realm; otherwise returns
     * whatever User.getUserById gives for userId.
     */
    public User getUserInfo(String userId) {
        User user = new User();

        if (!rh.IsRealmEmpty()) {
            user = User.getUserById(userId);
        }

        return user;
    }
}
