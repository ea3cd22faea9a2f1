/*
 * Shows the user's saved favorite exercises as a grid that can be reordered by dragging, pruned
 * with per-card delete buttons, and then saved back to Realm. onResume loads the favorites from
 * Realm, sets the count label and builds the grid. Touching a card enters edit mode, shows delete
 * buttons, wiggles the visible cards and starts a platform drag, while each card's drag listener
 * moves the selection and asks CardUtil to reorder the views. After a drop or drag end,
 * updateFavoritesOrder(false) rebuilds the list from CardUtil's view order. finishUpEdit, reached
 * by tapping the background or by pausing, removes deleted cards and writes the list through
 * RealmHelper, with the adapter's editing status deciding which step runs.
 */
package evtatro.com.levelhead.Fragments;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.Activities.SessionActivity;
import evtatro.com.levelhead.Adapters.FavoritesGridAdapter;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.FavoriteCard;
import evtatro.com.levelhead.Models.Realm.Category;
import evtatro.com.levelhead.Models.Realm.Exercise;
import evtatro.com.levelhead.Models.Realm.Favorite;
import evtatro.com.levelhead.Models.Realm.Session;
import evtatro.com.levelhead.Models.Realm.Track;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.AnimationUtil;
import evtatro.com.levelhead.Util.CardUtil;
import evtatro.com.levelhead.Util.EditStatus;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.MetricUtil;

public class FavoritesFragment extends Fragment{

    /**
     * Realm access shared by getFavorites, which reads the stored favorites, and finishUpEdit,
     * which writes the edited list back.
     */
    RealmHelper rh = new RealmHelper(false);

    private OnFragmentInteractionListener mListener;
    ArrayList<FavoriteCard> favorites;
    /**
     * Static, so each call to newInstance replaces the API for every instance of this fragment.
     */
    private static API api;

    /**
     * Created only when a touch event finds the adapter in STARTED status; until then it is null
     * and cards get no drag listeners.
     */
    CardUtil cardUtil;

    RecyclerViewDragDropManager recyclerViewDragDropManager;
    RecyclerView.Adapter wrappedAdapter;
    RecyclerView.LayoutManager gridLayoutManager;

    boolean isDragging = false;
    boolean startedDragging = false;

    int openIndex;
    ImageView editButton;
    TextView yourFavoritesTitle;
    TextView exerciseCount;
    GridView favoritesGrid;
    FavoritesGridAdapter gridAdapter;
    int selectedViewIndex;
    TextView gridHeader;

    Button playAllButton;

    ArrayList<CardView> currentGrid;
    ArrayList<CardView> updatedGrid;
    ArrayList<View> cards;
    ArrayList<Integer> favoritesToDelete = new ArrayList<>();

    private View favoritesView;

    /**
     * The API goes into the static field rather than into an arguments Bundle, so the returned
     * fragment carries no state of its own.
     */
    public static FavoritesFragment newInstance(API apiInstance) {

        FavoritesFragment fragment = new FavoritesFragment();
        api = apiInstance;
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept in a field because setupFavoriteGrid and setupPlayButton look up their child views
        // through it after this method returns.
        favoritesView = inflater.inflate(R.layout.fragment_favorites, container, false);

        yourFavoritesTitle = (TextView) favoritesView.findViewById(R.id.favorite_play_all_header_title);
        yourFavoritesTitle.setTypeface(FontUtil.gothBold(getContext()));

        exerciseCount = (TextView) favoritesView.findViewById(R.id.favorite_exercise_count);
        exerciseCount.setTypeface(FontUtil.gothLight(getContext()));

        gridHeader = (TextView) favoritesView.findViewById(R.id.favorite_grid_header);
        gridHeader.setTypeface(FontUtil.gothBold(getContext()));

        // A tap on the background outside the cards ends editing: updateFavoritesOrder(true) goes
        // straight to finishUpEdit, which saves the order and deletions.
        favoritesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFavoritesOrder(true);
            }
        });

        setupPlayButton();

        return favoritesView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloaded from Realm on every resume, so the grid reflects whatever finishUpEdit saved
        // when the fragment was last paused.
        favorites = getFavorites();

        // Only sizes above one add the plural: 1 gives "1 Exercise", 3 gives "3 Exercises", and 0
        // gives "0 Exercise".
        String exerciseCountString = favorites.size() + " Exercise";
        if(favorites.size() > 1)
            exerciseCountString += "s";

        exerciseCount.setText(exerciseCountString);

        setupFavoriteGrid();
    }

    @Override
    public void onPause() {
        // Runs before super.onPause so that a reorder or deletion still in progress is written to
        // Realm when the user leaves the screen.
        finishUpEdit();
        super.onPause();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; attaching to any other context throws at
        // once.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setupFavoriteGrid(){

        // A fresh adapter and touch listener are installed on every resume, replacing any left
        // over from an earlier visit.
        gridAdapter = new FavoritesGridAdapter(getContext(), favorites);
        favoritesGrid = (GridView) favoritesView.findViewById(R.id.favorite_grid);
        favoritesGrid.setAdapter(gridAdapter);

        favoritesGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View gridView, MotionEvent event) {

                // The touch listener runs for every motion event of a gesture, not only the first
                // press, so the steps below can repeat within one touch.
                startedDragging = true;

                GridView grid = (GridView)gridView;

                final int x = (int) event.getX();
                final int y = (int) event.getY();

                // pointToPosition returns the adapter position under the finger, or -1 when the
                // touch misses every card; a miss does nothing and the event is passed on.
                int cardPosition = grid.pointToPosition(x, y);

                if(cardPosition > -1) {

                    // STARTED is set at the end of this handler when a drag begins, so a later
                    // event in the same gesture finds it, builds a CardUtil over the current grid
                    // and moves to EDITING.
                    if (gridAdapter.getEditingStatus() == EditStatus.STARTED.value()) {
                        cardUtil = new CardUtil(favoritesGrid);
                        gridAdapter.setEditingStatus(EditStatus.EDITING.value());
                    }

                    int childviewcount = grid.getChildCount();

                    // getChildCount covers only the cards on screen, so only those get a delete
                    // button, a wiggle and a drag listener.
                    for(int i =0; i < childviewcount; i++){

                        View child = grid.getChildAt(i);

                        TextView delButton = (TextView) child.findViewById(R.id.favorite_delete_button);

                        if(delButton != null){
                            delButton.setVisibility(View.VISIBLE);
                        }

                        AnimationUtil.wiggleView(child, true);

                        if(cardUtil != null){

                            // childIndex and the adapter's selected index are both offsets from
                            // the first visible position, not indexes into favorites; cardUtil
                            // turns them into indexes.
                            final int childIndex = i;

                            // The platform sends drag events to every view with a drag listener,
                            // so each visible card sees the whole drag and decides from its own
                            // offset what to do.
                            child.setOnDragListener(new View.OnDragListener() {
                                @Override
                                public boolean onDrag(View cardView, DragEvent event) {

                                    int action = event.getAction();

                                    if(favoritesGrid != null) {

                                        FavoritesGridAdapter adapter = gridAdapter;
                                        // Offset of the slot where the dragged card currently
                                        // sits; it changes as the card passes over other cards.
                                        int currentIndex = adapter.getSelectedIndex();

                                        switch (action) {
                                            case DragEvent.ACTION_DRAG_STARTED:

                                                // Every listening card gets ACTION_DRAG_STARTED, but
                                                // only the card whose offset matches the selected
                                                // index hides itself and records that offset as the
                                                // initial index.
                                                adapter.setEditingStatus(EditStatus.MOVING.value());

                                                if (currentIndex == childIndex) {
                                                    cardView.setAlpha(0);
                                                    cardUtil.setInitialIndex(currentIndex);
                                                }

                                                break;

                                            //Called when the drag point has entered the bounding box of a View in your View object
                                            case DragEvent.ACTION_DRAG_ENTERED:
                                                break;

                                            //Called when the user is dragging this card over a drop zone
                                            case DragEvent.ACTION_DRAG_LOCATION:

                                                // The order returned here is not used.
                                                cardUtil.getViewOrder();

                                                cardView.setAlpha(.5f);

                                                // Hovering over another card moves the selection:
                                                // with the selection at 2 and the finger over card
                                                // 4, CardUtil moves slot 2 to 4 and the selection
                                                // becomes 4. Later location events over card 4 then
                                                // match and change nothing.
                                                if (childIndex != currentIndex) {
                                                    adapter.setNewIndex(childIndex);
                                                    cardUtil.updateViewOrder(currentIndex, childIndex);
                                                    adapter.setSelectedIndex(childIndex);
                                                }

                                                // The card's original slot stays invisible instead
                                                // of half transparent while the drag passes over it.
                                                if (childIndex == cardUtil.getInitialIndex()) {
                                                    cardView.setAlpha(0);
                                                }

                                                break;


                                            // Leaving a card restores full opacity, except at the
                                            // original slot, which stays hidden until the drag
                                            // ends.
                                            case DragEvent.ACTION_DRAG_EXITED:

                                                cardView.setAlpha(1);

                                                if (childIndex == cardUtil.getInitialIndex()) {
                                                    cardView.setAlpha(0);
                                                }

                                                break;

                                            //The user has released the card in this view
                                            case DragEvent.ACTION_DROP:

                                                isDragging = false;

                                                // The drop returns the adapter to EDITING, the
                                                // status that updateFavoritesOrder rebuilds from.
                                                gridAdapter.setEditingStatus(EditStatus.EDITING.value());

                                                /*
                                                The drag and drop operation has concluded. Move the
                                                selected item to the position currently hovering over,
                                                if it differs from the original starting position. If
                                                the selected item was dropped over its original
                                                starting position, return false to allow the
                                                onDragEvent() handler of the root View to handle it.
                                                 */

                                                if (event.getLocalState() == cardView) {
                                                    // The local state is the view passed to startDrag,
                                                    // so this check is true only when the card is
                                                    // dropped on itself.
                                                    return false;
                                                }

                                                // Applies CardUtil's current view order to the
                                                // favorites list and rebuilds the grid.
                                                updateFavoritesOrder(false);

                                                return true;


                                            //The ACTION_DRAG_ENDED action indicates that Android system has finished the drag operation
                                            case DragEvent.ACTION_DRAG_ENDED:

                                                // Turns the selected item back to fully visible
                                                cardView.setAlpha(1);
                                                // Every listening card resets its alpha and scale
                                                // when the drag ends, including the hidden original
                                                // card, so no card stays invisible.
                                                cardView.setScaleY(1);
                                                cardView.setScaleX(1);

                                                //Move the grid to wherever it is
                                                updateFavoritesOrder(false);

                                                //Stop dragging
                                                isDragging = false;

                                            default:
                                                break;
                                        }

                                    }

                                    // Returning true for ACTION_DRAG_STARTED keeps this card
                                    // receiving the later events of the drag.
                                    return true;
                                }
                            });

                        }
                    }

                    // Converts the adapter position into an offset among visible children:
                    // position 7 with first visible position 4 gives child 3.
                    int selectedIndex = cardPosition - grid.getFirstVisiblePosition();
                    final View view = grid.getChildAt(selectedIndex);

                    // The card's title becomes the drag's clip text; it stays empty when no child
                    // sits at that offset.
                    String text = "";
                    if(view != null)
                        text = ((TextView)view.findViewById(R.id.favorite_title)).getText().toString();

                    // Create a new ClipData. This is done to convert any object container into a
                    // ClipData object that may be stored on the clipboard or sent between
                    // objects.

                    ClipData data = ClipData.newPlainText("DragData", text);

                    //Begin dragging the item via the drag shadow builder and clip data contained
                    gridAdapter.setEditingStatus(EditStatus.STARTED.value());
                    // The selected and new index both start at the touched card's offset, and
                    // STARTED lets the next touch event set up CardUtil.
                    gridAdapter.setSelectedIndex(selectedIndex);
                    gridAdapter.setNewIndex(selectedIndex);

                    // The view is also passed as local state, which ACTION_DROP compares against
                    // the card it lands on.
                    view.startDrag(data, new View.DragShadowBuilder(view), view, 0);
                    MetricUtil.log("favoritesBeginEditing");
                }

                // Returning false leaves the touch to the grid's own handling as well.
                return false;
            }
        });
    }

    /**
     * Play all opens SessionActivity with empty session and track fields, flagged as the favorites
     * playlist, starting at position 0.
     */
    public void setupPlayButton(){

        playAllButton = (Button) favoritesView.findViewById(R.id.play_all_button);
        playAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(FavoritesFragment.this.getActivity(), SessionActivity.class);

                Bundle extras = new Bundle();

                extras.putString("sessionTitle","");
                extras.putString("sessionImageUrl", "");
                extras.putString("sessionSummary", "");
                extras.putString("sessionId", "");
                extras.putString("trackTitle", "");
                extras.putString("trackId", "");
                extras.putString("trackIconUrl", "");
                extras.putString("categoryId","");
                extras.putString("introUrl","");
                extras.putBoolean("isFavoritePlaylist", true);
                extras.putInt("favoritePosition", 0);

                intent.putExtras(extras);

                getActivity().startActivity(intent);

            }
        });
    }

    /**
     * With pushChanges false, the new order is applied in memory and editing continues; with true,
     * editing ends and the result is saved.
     */
    private void updateFavoritesOrder(boolean pushChanges){

        if(!pushChanges) {

            final GridView grid = favoritesGrid;

            // In NONE status there is no edit in progress, and cardUtil may never have been
            // created, so nothing is reordered.
            if(gridAdapter.getEditingStatus() != EditStatus.NONE.value()) {

                // Entry i is the favorites index of the card now shown in slot i: favorites [A, B,
                // C] with order [2, 0, 1] becomes [C, A, B]. The list must have at least as many
                // entries as favorites.
                List<Integer> currentState = cardUtil.getViewOrder();


                ArrayList<FavoriteCard> updatedState = new ArrayList<FavoriteCard>();

                for (int i = 0; i < favorites.size(); i++) {

                    int index = currentState.get(i);
                    FavoriteCard obj = favorites.get(index);

                    updatedState.add(obj);
                }

                favorites = updatedState;

                // The new adapter starts with no pending deletions, so cards deleted so far leave
                // the list now.
                deleteFavorites();

                //update grid adapter
                gridAdapter = new FavoritesGridAdapter(getContext(), favorites);
                // The new adapter reflects the reordered list, and is set to EDITING so that
                // editing goes on after the rebuild.
                favoritesGrid.setAdapter(gridAdapter);

                gridAdapter.setEditingStatus(EditStatus.EDITING.value());
            }
        }
        else {
            finishUpEdit();
        }
    }

    /**
     * Removes each card the adapter has marked for deletion; remove(Object) drops only the first
     * equal card, and a card not in the list is ignored.
     */
    private void deleteFavorites(){

        List<FavoriteCard> cardsToDelete = gridAdapter.getFavoritesToDelete();
        for(FavoriteCard cardToDelete : cardsToDelete){
            favorites.remove(cardToDelete);
        }

    }

    /**
     * Does nothing in NONE status, so a pause or background tap outside edit mode never rewrites
     * Realm.
     */
    private void finishUpEdit(){

        if(gridAdapter.getEditingStatus() != EditStatus.NONE.value()) {

            gridAdapter.setEditingStatus(EditStatus.NONE.value());

            GridView grid = favoritesGrid;

            int childViewCount = grid.getChildCount();

            // Stops the wiggle and hides the delete buttons on the cards currently on screen
            // before the grid is rebuilt.
            for(int i = 0; i < childViewCount; i++) {

                View child = grid.getChildAt(i);
                AnimationUtil.endWiggleView(child);

                TextView delButton = (TextView) child.findViewById(R.id.favorite_delete_button);
                if(delButton != null){
                    delButton.setVisibility(View.GONE);
                }
            }

            deleteFavorites();

            //Save the new order to realm
            rh.UpdateFavoritesFromCards(favorites, true);

            // A new adapter shows the saved list once editing has ended.
            gridAdapter = new FavoritesGridAdapter(getContext(), favorites);
            favoritesGrid.setAdapter(gridAdapter);

            MetricUtil.log("favoritesEndEditing");
        }
    }

    /**
     * Reads stored favorites in ascending "order" and joins each one to its exercise, session,
     * track and category. A favorite is skipped when any of those records is missing, and the
     * result is an empty list when Realm holds no data.
     */
    public ArrayList<FavoriteCard> getFavorites(){

        ArrayList<FavoriteCard> cards = new ArrayList<>();

        if(!rh.IsRealmEmpty()){

            Realm realm = rh.getRealm();

            RealmResults<Favorite> results = realm.where(Favorite.class).findAllSorted("order", Sort.ASCENDING);

            for(Favorite f:results){

                String exerciseId = f.getExerciseId();
                String sessionId = f.getSessionId();
                String trackId = f.getTrackId();
                String categoryId = f.getCategoryId();

                Exercise e = Exercise.getExcerciseById(exerciseId);
                Session s = Session.getSessionById(sessionId);
                Track t = Track.getTrackById(trackId);
                Category c = Category.getCategoryById(categoryId);

                if(e == null || s == null || t == null || c == null)
                    continue;

                FavoriteCard fc = new FavoriteCard();

                fc.setOrder(f.getOrder());
                fc.setCategoryId(f.getCategoryId());
                fc.setExerciseId(f.getExerciseId());
                fc.setSessionId(f.getSessionId());
                fc.setTrackId(f.getTrackId());
                fc.setSlugId(f.getSlugId());
                fc.setExerciseTitle(e.getTitle());
                // The card's icon comes from its track's mono icon, not from the exercise.
                fc.setIconURL(t.getIconMonoURL());

                cards.add(fc);

                // Validity is checked only after the card has been built, and an invalid favorite
                // is only logged, never skipped.
                if(!f.isValid())
                    Log.e("INVALID FAVORITE", Integer.toString(f.getOrder()));
            }
        }

        return cards;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
