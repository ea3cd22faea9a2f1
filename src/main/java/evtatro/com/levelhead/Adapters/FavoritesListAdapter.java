package evtatro.com.levelhead.Adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import java.util.ArrayList;

import evtatro.com.levelhead.Models.Realm.Favorite;
import evtatro.com.levelhead.R;

/**
 * Adapter over a list of favorites whose rows can be reordered by dragging, using the
 * advrecyclerview draggable API. Moves are applied to the list passed in.
 */
public class FavoritesListAdapter extends RecyclerView.Adapter<FavoritesListAdapter.favoritesViewHolder>
        implements DraggableItemAdapter<FavoritesListAdapter.favoritesViewHolder> {
    private ArrayList<Favorite> provider;
    private static final String TAG = "DraggableItemAdapter";
    private int itemMoveMode = 0;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class favoritesViewHolder extends AbstractDraggableItemViewHolder {
        public View dragHandle;
        public FrameLayout cardContainer;
        public TextView exerciseName;
        public ImageView exerciseIcon;

        public favoritesViewHolder(View v) {
            super(v);
            dragHandle = v.findViewById(R.id.drag_handle);
            cardContainer = (FrameLayout)v.findViewById(R.id.favorite_card);
            exerciseName = (TextView)v.findViewById(R.id.favorite_title);
            exerciseIcon = (ImageView)v.findViewById(R.id.favorite_icon);
        }
    }

    // Gives short access to the drag state flag constants
    private interface Draggable extends DraggableItemConstants {
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public FavoritesListAdapter(ArrayList<Favorite> favoritesProvider) {
        // The caller's list is held by reference, so reorders done in onMoveItem are visible to
        // whoever owns it.
        provider = favoritesProvider;
        // The advrecyclerview drag manager rejects adapters without stable ids, so this must stay
        // on.
        setHasStableIds(true);
    }

    /**
     * Mode 0 moves the item in the list. Any other value leaves the list untouched in onMoveItem.
     */
    public void setItemMoveMode(int mode) { itemMoveMode = mode; }

    @Override
    public long getItemId(int position) {
        // The id is the favorite's order value, so two favorites with the same order would share
        // an id. onMoveItem does not change order values, so an id follows its item rather than
        // its position.
        return provider.get(position).getOrder();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public favoritesViewHolder onCreateViewHolder(ViewGroup parent,
                                                  int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.edit_favorite_card, parent, false);

        return new favoritesViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(favoritesViewHolder holder, int position) {
        Favorite favorite = provider.get(position);
        holder.exerciseName.setText(favorite.getExerciseId());
        // The flags come from the drag manager. Backgrounds are only repainted when IS_UPDATED is
        // set, so an ordinary rebind keeps the current background.
        final int dragState = holder.getDragStateFlags();

        if ((dragState & Draggable.STATE_FLAG_IS_UPDATED) != 0) {
            int bgResId;

            // ACTIVE is checked before DRAGGING, so the row being held gets the active look even
            // though the dragging flag is also set.
            if ((dragState & Draggable.STATE_FLAG_IS_ACTIVE) != 0) {
                bgResId = R.drawable.bg_item_dragging_active_state;

                // need to clear drawable state here to get correct appearance of the dragging item.
                if (holder.cardContainer.getForeground() != null) {
                    holder.cardContainer.getForeground().setState(new int[] {});
                }
            } else if ((dragState & Draggable.STATE_FLAG_DRAGGING) != 0) {
                bgResId = R.drawable.bg_item_dragging_state;
            } else {
                bgResId = R.drawable.bg_item_normal_state;
            }

            holder.cardContainer.setBackgroundResource(bgResId);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return provider.size();
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        Log.d(TAG, "onMoveItem(fromPosition = " + fromPosition + ", toPosition = " + toPosition + ")");

        // toPosition counts positions after the removal. Moving 0 to 2 in [A, B, C] gives [B, C]
        // and then [B, C, A].
        if (itemMoveMode == 0) {
            Favorite item = provider.remove(fromPosition);
            provider.add(toPosition, item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is only ever reused for the same
        // position.
        return position;
    }

    @Override
    public boolean onCheckCanStartDrag(favoritesViewHolder holder, int position, int x, int y) {
        Log.d("START_POSITION",Integer.toString(position));
        Log.d("START_X", Integer.toString(x));
        Log.d("START_Y", Integer.toString(y));

        // Any row can start a drag from any touch point. x and y are only logged.
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(favoritesViewHolder holder, int position) {
        // Null means no range limit, so rows can be dragged across the whole list.
        return null;
    }

    @Override
    public void onItemDragStarted(int position) {
        // Rebinds every row so the new drag state flags are read and the backgrounds repainted.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        // Rebinds every row so the backgrounds return to the normal state after the drop.
        notifyDataSetChanged();
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {

        // Every drop position is accepted.
        return true;
    }

}
