/*
 * Shows favorite cards in a grid and supports an edit mode for deleting and reordering them. The
 * constructor builds one key per card, joining category, track, session, exercise and slug ids
 * with "-", in the same order as favorites. getView opens the session screen on a tap outside edit
 * mode. In edit mode it shows a delete button, wiggles the card and records the touched position
 * as both the selected and the new index. A delete removes the favorite from the store through
 * deleteItem, hides the card and adds it to favoritesToDelete. reorderFavoriteStrings then moves
 * one key and writes every favorite not deleted back with a new order.
 */
package evtatro.com.levelhead.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.Activities.SessionActivity;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.FavoriteCard;
import evtatro.com.levelhead.Models.Realm.Category;
import evtatro.com.levelhead.Models.Realm.Exercise;
import evtatro.com.levelhead.Models.Realm.Favorite;
import evtatro.com.levelhead.Models.Realm.Session;
import evtatro.com.levelhead.Models.Realm.Track;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.AnimationUtil;
import evtatro.com.levelhead.Util.EditStatus;
import evtatro.com.levelhead.Util.FontUtil;

public class FavoritesGridAdapter extends BaseAdapter {

    /**
     * Cards by grid position. getView and the delete handler index into this list.
     */
    public ArrayList<FavoriteCard> favorites = new ArrayList<>();
    /**
     * Every view that getView returns is appended, so a recycled view can appear here more than
     * once.
     */
    public List<View> cards = new ArrayList<>();
    public ArrayList<FavoriteCard> favoritesToDelete = new ArrayList<>();
    /**
     * Keys listed by position, kept in step with favorites from construction. deleteItem and
     * reorderFavoriteStrings look cards up by position in this list.
     */
    public List<String> favoriteStrings = new ArrayList<>();
    /**
     * Keys of the cards deleted in this edit. They stay in favoriteStrings so positions hold.
     */
    private List<String> deletedStrings = new ArrayList<>();
    private Context mContext;
    private RealmHelper rh = new RealmHelper(false);


    /**
     * selectedIndex and newIndex are both set to the touched position while in edit mode.
     */
    private int selectedIndex;
    private int newIndex;
    private int editingStatus = EditStatus.NONE.value();

    public FavoritesGridAdapter(Context c, ArrayList<FavoriteCard> allCards) {

        mContext = c;

        ArrayList<FavoriteCard> tempFavs = new ArrayList<>();
        for (FavoriteCard card : allCards) {
            // deleteItem and reorderFavoriteStrings split this key on "-", so none of the ids may
            // contain "-" or the fields would shift.
            String favString = card.getCategoryId() + "-" + card.getTrackId() + "-" + card.getSessionId() + "-" + card.getExerciseId() + "-" + card.getSlugId();
            tempFavs.add(card);
            favoriteStrings.add(favString);
        }

        favorites = tempFavs;
    }

    @Override
    public int getCount() {
        return favorites.size();
    }

    @Override
    public Object getItem(int position) {
        return favorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void updateItems(ArrayList<FavoriteCard> cards) {
        // Replaces only the card list; favoriteStrings keeps its keys.
        favorites = cards;
    }


    @Override
    public View getView(final int thisPosition, View convertView, ViewGroup parent) {

        // A recycled view is reused, so every listener and visibility below is set again for the
        // current position.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_card, parent, false);
        }

        final RealmHelper rh = new RealmHelper(false);
        rh.getRealm();
        FavoriteCard thisCard = favorites.get(thisPosition);

        Exercise.getExcerciseById(thisCard.getExerciseId());
        // The session, track and category looked up here fill the bundle when the card is tapped.
        final Session thisSession = Session.getSessionById(thisCard.getSessionId());
        final Track thisTrack = Track.getTrackById(thisCard.getTrackId());
        final Category thisCategory = Category.getCategoryById(thisCard.getCategoryId());

        TextView favoriteTitle = (TextView) convertView.findViewById(R.id.favorite_title);
        ImageView favoriteIcon = (ImageView) convertView.findViewById(R.id.favorite_icon);
        final TextView deleteButton = (TextView) convertView.findViewById(R.id.favorite_delete_button);

        // Either view may be missing from the inflated layout, so each is set only when found.
        if (favoriteTitle != null) {
            favoriteTitle.setText(thisCard.getExerciseTitle());
            favoriteTitle.setTypeface(FontUtil.gothBold(mContext));
        }
        if (favoriteIcon != null) {
            Picasso.with(mContext).load(thisCard.getIconURL()).into(favoriteIcon);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps open the session only outside edit mode. favoritePosition passes the card's
                // grid index along.
                if (getEditingStatus() == EditStatus.NONE.value()) {
                    Intent sessionIntent = new Intent(mContext, SessionActivity.class);
                    Bundle sessionBundle = new Bundle();

                    sessionBundle.putString("sessionTitle", thisSession.getTitle());
                    sessionBundle.putString("sessionImageUrl", thisSession.getImageURL());
                    sessionBundle.putString("sessionSummary", thisSession.getIntroSummary());
                    sessionBundle.putString("introUrl", thisSession.getIntroUrl());
                    sessionBundle.putString("sessionId", thisSession.getId());

                    sessionBundle.putString("trackTitle", thisTrack.getTitle());
                    sessionBundle.putString("trackId", thisTrack.getId());
                    sessionBundle.putString("trackIconUrl", thisTrack.getIconMonoURL());

                    sessionBundle.putString("categoryId", thisCategory.getId());

                    sessionBundle.putBoolean("isFavoritePlaylist", true);

                    sessionBundle.putInt("favoritePosition", thisPosition);

                    sessionIntent.putExtras(sessionBundle);
                    mContext.startActivity(sessionIntent);
                }
            }
        });
        if (deleteButton != null) {
            final View cardView = convertView;
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("DELETE_FAVORITE", "CLICKED");
                    // Deletes by position from the stored keys, then hides the card and records it
                    // so getView keeps it hidden after recycling.
                    deleteItem(thisPosition);
                    cardView.setVisibility(View.GONE);
                    addFavoriteToDelete(favorites.get(thisPosition));
                }
            });
        }

        // A recycled card is hidden only if its own favorite was deleted, and out of edit mode it
        // loses the delete button and the wiggle.
        convertView.setVisibility(favoritesToDelete.contains(thisCard) ? View.GONE : View.VISIBLE);
        // Any editing status other than EDITING or NONE leaves the delete button and the animation
        // as they are.
        if (getEditingStatus() == EditStatus.EDITING.value()) {
            deleteButton.setVisibility(View.VISIBLE);
            AnimationUtil.wiggleView(convertView, true);

        } else if (getEditingStatus() == EditStatus.NONE.value()) {
            deleteButton.setVisibility(View.GONE);
            AnimationUtil.endWiggleView(convertView);
        }
        // Returning false leaves the touch unconsumed, so clicks still reach the click listener.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getEditingStatus() == EditStatus.EDITING.value()) {
                    setSelectedIndex(thisPosition);
                    setNewIndex(thisPosition);
                }
                return false;
            }
        });


        cards.add(convertView);

        return convertView;

    }


    public List<View> getItems() {
        return cards;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getNewIndex() {
        return newIndex;
    }

    public void setNewIndex(int newIndex) {
        this.newIndex = newIndex;
    }


    /**
     * The key stays in favoriteStrings so later positions still match, and deletedStrings keeps it
     * out of later reorders. Only the first four ids are used to remove the stored favorite, and
     * the slug is ignored.
     */
    public void deleteItem(int index) {

        String favToRemove = favoriteStrings.get(index);
        deletedStrings.add(favToRemove);
        String[] ids = favToRemove.split("-");

        String categoryId = ids[0];
        String trackId = ids[1];
        String sessionId = ids[2];
        String exerciseId = ids[3];

        RealmHelper rh = new RealmHelper(false);
        rh.RemoveFavorite(exerciseId, sessionId, trackId, categoryId, new API(mContext));


    }

    /**
     * Moves the key at nIndex to aIndex, then rewrites every favorite not deleted in this edit with
     * order 0 to n-1. For example, [A,B,C] moving 0 to 2 gives [B,C,A], with orders B=0, C=1, A=2.
     * An index at or past the size changes nothing.
     */
    public void reorderFavoriteStrings(int nIndex, int aIndex) {
        if (nIndex < favoriteStrings.size() && aIndex < favoriteStrings.size()) {
            // aIndex is applied to the list after the removal. Because aIndex was checked against
            // the full size, at most it places the key at the end.
            String current = favoriteStrings.remove(nIndex);
            favoriteStrings.add(aIndex, current);

            // ii counts only the entries that are kept, so stored orders run without gaps. For
            // example, [A,B,C] with B deleted gives A=0 and C=1.
            int ii = 0;
            RealmList<Favorite> allFavorites = new RealmList<>();
            for (String regularString : favoriteStrings) {
                // A card deleted in this edit is not stored again
                if (deletedStrings.contains(regularString)) {
                    continue;
                }
                String[] ids = regularString.split("-");

                String categoryId = ids[0];
                String trackId = ids[1];
                String sessionId = ids[2];
                String exerciseId = ids[3];
                String slugId = ids[4];

                // A new, unmanaged Favorite for each key. The whole list is handed to RealmHelper
                // in one call.
                Favorite tempFav = new Favorite();
                tempFav.setOrder(ii);
                tempFav.setCategoryId(categoryId);
                tempFav.setTrackId(trackId);
                tempFav.setSessionId(sessionId);
                tempFav.setExerciseId(exerciseId);
                tempFav.setSlugId(slugId);
                allFavorites.add(tempFav);
                ii++;
            }

            RealmHelper rh = new RealmHelper(false);
            rh.UpdateFavorites(allFavorites, true);
        }

    }

    /**
     * status is compared against EditStatus values. It starts at NONE.
     */
    public void setEditingStatus(int status) {
        editingStatus = status;
    }

    public int getEditingStatus() {
        return editingStatus;
    }

    public List<String> getFavoriteStrings() {
        return favoriteStrings;
    }

    /**
     * getView compares the current card against this list to keep deleted cards hidden.
     */
    public void addFavoriteToDelete(FavoriteCard card) {
        favoritesToDelete.add(card);
    }

    public ArrayList<FavoriteCard> getFavoritesToDelete() {
        return favoritesToDelete;
    }
 }
