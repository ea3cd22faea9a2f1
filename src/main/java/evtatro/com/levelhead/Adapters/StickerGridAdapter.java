/*
 * Builds a grid of the distinct stickers a user holds from a list of sticker history entries. The
 * constructor resolves each entry's sticker id through Realm and keeps each sticker once, in order
 * of first appearance. Entries whose id matches no stored sticker are dropped. Each card shows the
 * sticker's name and image, plus a count badge when the user holds more than one of that sticker.
 * Unless the grid is on a peer's profile, a tap opens the sticker details screen for that sticker
 * and user.
 */
package evtatro.com.levelhead.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import java.util.ArrayList;

import evtatro.com.levelhead.Activities.StickerDetailsActivity;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.LevelheadApp;
import evtatro.com.levelhead.Models.Realm.Sticker;
import evtatro.com.levelhead.Models.Realm.StickerHistory;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;

public class StickerGridAdapter extends BaseAdapter {

    /**
     * Distinct stickers, in the order of their first history entry; replaced once by the
     * constructor.
     */
    public ArrayList<Sticker> stickers = new ArrayList<>();
    public String fragment;
    public String userId;
    /**
     * Fixed per adapter, so either every card gets a tap listener or none does.
     */
    public boolean isPeerProfile;

    //constructor for a list of sticker history entries
    public StickerGridAdapter(Context context, RealmList<StickerHistory> stickerHistoryArray, String uid, String frag, boolean isPeerProf) {
        rh = new RealmHelper(false);

        mContext = context;
        fragment = frag;
        userId = uid;
        isPeerProfile = isPeerProf;

        //for every stickerHistory, get the sticker and add it to an ArrayList
        //of local stickers array
        ArrayList<Sticker> tempStickers = new ArrayList<>();

        Realm r = rh.getRealm();
        for (StickerHistory sh : stickerHistoryArray) {
            // Looks up the first Sticker whose "id" equals the entry's sticker id.
            Sticker s = r.where(Sticker.class).equalTo("id", sh.getStickerId()).findFirst();
            if(s != null) {
                boolean isNewSticker = true;

                // Linear scan of the stickers kept so far. For example, history entries A, B, A
                // give the list [A, B].
                for(Sticker addedSticker : tempStickers) {
                    if(addedSticker.getId().equals(s.getId())) {
                        isNewSticker = false;
                    }
                }

                if(isNewSticker) {
                    tempStickers.add(s);
                }
            }
        }

        stickers = tempStickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        CardView thisStickerCard;

        if(convertView == null) {
            thisStickerCard = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_grid_item, parent, false);
        } else {
            thisStickerCard = (CardView) convertView;
        }

        final Sticker thisSticker = stickers.get(position);

        TextView textView = (TextView)thisStickerCard.findViewById(R.id.sticker_item_name);
        textView.setTypeface(FontUtil.gothLight(mContext));
        textView.setText(thisSticker.getName());

        ImageView imageView = (ImageView)thisStickerCard.findViewById(R.id.sticker_item_image);
        Picasso.with(mContext)
                .load(thisSticker.getImageURL())
                .into(imageView);

        //check the number of this type of sticker the user has
        int stickerCount = Sticker.getStickerCountForUser(userId, thisSticker.getId());
        // A count of 1 or less hides the badge. It is hidden explicitly because a recycled card
        // may still show the badge of an earlier sticker.
        if(stickerCount > 1) {
            updateStickerCount(thisStickerCard, stickerCount);
        } else {
            thisStickerCard.findViewById(R.id.sticker_count).setVisibility(View.GONE);
        }

        // The listener captures this position's sticker and is replaced on every bind.
        if (!isPeerProfile) {
            thisStickerCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, StickerDetailsActivity.class);

                    Bundle myBundle = new Bundle();
                    myBundle.putString("stickerId", thisSticker.getId());
                    myBundle.putString("userId", userId);

                    intent.putExtras(myBundle);
                    // Starts from the grid's context, passing the sticker id and the adapter's
                    // user id.
                    parent.getContext().startActivity(intent);
                }
            });
        }

        return thisStickerCard;
    }

    /**
     * Shows the badge inside view and writes s into it, setting the typeface from the application
     * context rather than the adapter's.
     */
    public void updateStickerCount(View view, int s) {
        View parentLayout = view.findViewById(R.id.sticker_count);
        parentLayout.setVisibility(View.VISIBLE);

        TextView count = (TextView) view.findViewById(R.id.sticker_count_text);
        count.setText(Integer.toString(s));
        count.setTypeface(FontUtil.gothMedium(LevelheadApp.getAppContext()));
    }

    private Context mContext;
    private RealmHelper rh;
}
