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
import evtatro.com.levelhead.Models.Realm.User;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;

/**
 * Sticker Peers Grid Adapter
 * Provides implementation for sticker peers grid.
 */
public class StickerPeersGridAdapter extends BaseAdapter {

    public User[] peers = null;
    private Context mContext;
    private RealmHelper rh = new RealmHelper(false);
    public String fragment;

    /**
     * Constructor, builds peer grids.
     * @param c the context from which the adapter is being called
     * @param _peers realm list containing users
     * @param f name of the hosting fragment; "peers" routes clicks to the profile
     */
    public StickerPeersGridAdapter(Context c, RealmList<User> _peers, String f) {
        mContext = c;
        fragment = f;
        // The Realm list is copied into a fixed array here, so later changes to that list do not
        // reach the grid and the item count stays at this size.
        User u[] = new User[_peers.size()];
        int i = 0;
        for(User p : _peers) {
            u[i] = p;
            i++;
        }
        peers = u;
    }

    /**
     * Returns number of peers
     * @return peer count
     */
    @Override
    public int getCount() {
        return peers.length;
    }

    /**
     * Handles peer item interactions
     * @param position position in realm list
     * @return User Object
     */
    @Override
    public Object getItem(int position) {
        return peers[position];
    }

    /**
     * Returns position in grid as peer id
     * @param position
     * @return Object
     */
    @Override
    public long getItemId(int position) {
        // The grid position doubles as the item id, so an id names a peer only while the array
        // order stays the same.
        return position;
    }

    /**
     * Handles peer interactions, routes to Send Sticker Activity
     * unless the adapter is hosted by the peers fragment, then to Profile Activity.
     * @param position position in the grid
     * @param convertView equates to default view
     * @param parent
     * @return Card View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardView peerCard;

        // A recycled card from the grid is reused; a new one is inflated only when none is passed
        // in. The parent is given with attachToRoot false so the grid attaches the card itself.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            peerCard = (CardView) layoutInflater.inflate(R.layout.sticker_peer_card, parent, false);
        } else {
            peerCard = (CardView) convertView;
        }

        final User thisPeer = peers[position];
        // A null first or last name is concatenated as the text "null".
        final String nameString = thisPeer.getFirstName() + " " + thisPeer.getLastName();

        // Define Card/Image/Text elements of Card View for peer
        TextView peerName = (TextView) peerCard.findViewById(R.id.peer_name);
        peerName.setTypeface(FontUtil.gothLight(mContext));
        peerName.setText(nameString);

        ImageView peerImage = (ImageView) peerCard.findViewById(R.id.round_image);
        if(thisPeer.getImageUrl() != null) {
            // A recycled card may carry the grayscale filter of a peer without a photo
            peerImage.clearColorFilter();
            Picasso.with(mContext).load(thisPeer.getImageUrl()).into(peerImage);
        } else {
            peerImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lh));
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 draws the placeholder logo in grayscale.
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            peerImage.setColorFilter(filter);
        }

        peerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent thisIntent = new Intent(mContext, SendStickerActivity.class);

                // The match ignores case. Any other fragment name goes to SendStickerActivity, and
                // a null fragment throws here on click.
                if(fragment.equalsIgnoreCase("peers"))
                    thisIntent = new Intent(mContext, ProfileActivity.class);

                //Pass user data to the target activity
                Bundle bundle = new Bundle();
                // Both target activities receive the same two extras.
                bundle.putString("peerId",thisPeer.getId());
                bundle.putString("peerName",nameString);
                thisIntent.putExtras(bundle);
                mContext.startActivity(thisIntent);
            }
        });
        return peerCard;
    }

    /**
     * Retrieves user data for a UUID
     * @param uuid UUID of user id
     * @return User object
     */
    public User getUserInfo(String uuid) {
        User u = new User();
        // When the Realm is empty, a new empty User is returned without any lookup.
        if(!rh.IsRealmEmpty()) u = User.getUserById(uuid);
        return u;
    }
}
