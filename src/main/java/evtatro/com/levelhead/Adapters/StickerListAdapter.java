/*
 * Shows a list of stickers from which one can be selected. The selected card shows the colored
 * image and a bold name; the others show the mono icon and a light name. The selection is kept as
 * selectedStickerId, not per card, so each bind can restore the state of whatever sticker a
 * recycled card now holds. Tapping an unselected card selects it and then calls deselectStickers,
 * which walks every holder the adapter has seen and resets those bound to other stickers.
 * getSelectedSticker exposes the current choice.
 */
package evtatro.com.levelhead.Adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.realm.RealmList;

import java.util.ArrayList;

import evtatro.com.levelhead.Models.Realm.Sticker;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;

public class StickerListAdapter extends RecyclerView.Adapter<StickerListAdapter.ViewHolder> {

    RealmList<Sticker> data;
    /**
     * Each holder once, in the order of their first bind. deselectStickers reads the item each one
     * is bound to now.
     */
    ArrayList<ViewHolder> holderList = new ArrayList<>();

    /**
     * Null until the first tap, and equalsIgnoreCase is false for null, so no card starts
     * selected.
     */
    String selectedStickerId;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView stickerCard;
        public ImageView stickerIcon;
        public ImageView stickerIconSelect;
        public TextView stickerName;

        public Context sContext;

        public ViewHolder(View v) {
            super(v);
            stickerIcon = (ImageView) v.findViewById(R.id.sticker_icon);
            stickerIconSelect = (ImageView) v.findViewById(R.id.sticker_icon_select);
            stickerName = (TextView) v.findViewById(R.id.sticker_name);
            stickerCard = (CardView) v.findViewById(R.id.sticker_card_item);

            sContext = v.getContext();
        }
    }

    public StickerListAdapter(RealmList<Sticker> data) {
        this.data = data;
    }

    @Override
    public StickerListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new View
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder thisHolder, int position) {

        final Sticker thisSticker = data.get(position);

        thisHolder.stickerName.setText(thisSticker.getName());

        // A recycled card shows the selection state of the sticker it is bound to now
        boolean isSelected = thisSticker.getId().equalsIgnoreCase(selectedStickerId);
        thisHolder.stickerIcon.setVisibility(isSelected ? View.GONE : View.VISIBLE);
        thisHolder.stickerIconSelect.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        thisHolder.stickerName.setTypeface(isSelected ? FontUtil.gothBold(thisHolder.sContext) : FontUtil.gothLight(thisHolder.sContext));

        // Both images are loaded on every bind, so changing the selection only swaps which view is
        // visible.
        Picasso.with(thisHolder.sContext)
                .load(thisSticker.getImageMonoURL())
                .into(thisHolder.stickerIcon);

        Picasso.with(thisHolder.sContext)
                .load(thisSticker.getImageURL())
                .into(thisHolder.stickerIconSelect);

        thisHolder.stickerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the already selected card does nothing, so a selection cannot be
                // cleared by tapping it again.
                if(thisHolder.stickerIcon.getVisibility() == View.VISIBLE) {
                    thisHolder.stickerIcon.setVisibility(View.GONE);
                    thisHolder.stickerIconSelect.setVisibility(View.VISIBLE);
                    thisHolder.stickerName.setTypeface(FontUtil.gothBold(thisHolder.sContext));
                    // Set before deselectStickers runs, so the other cards are compared against
                    // the new id.
                    selectedStickerId = thisSticker.getId();

                    //for each sticker card, if the id doesnt match, change it back to the default state
                    deselectStickers();
                }
            }
        });

        // Each holder is listed once; deselectStickers reads the sticker it is bound to
        if (!holderList.contains(thisHolder)) {
            holderList.add(thisHolder);
        }
    }

    /**
     * Returns the sticker at an adapter position; deselectStickers uses it with each holder's
     * current position.
     */
    public Sticker getItem(int index) {
        return data.get(index);
    }

    public void deselectStickers() {
        for(ViewHolder h : holderList) {
            // A holder waiting for reuse is bound to no sticker; its next bind sets its state
            int i = h.getAdapterPosition();
            if (i == RecyclerView.NO_POSITION) {
                continue;
            }
            Sticker sticker = getItem(i);

            // Compared ignoring case, as in onBindViewHolder, so both decide selection the same
            // way.
            if(!sticker.getId().equalsIgnoreCase(getSelectedSticker())) {
                h.stickerIconSelect.setVisibility(View.GONE);
                h.stickerIcon.setVisibility(View.VISIBLE);
                h.stickerName.setTypeface(FontUtil.gothLight(h.sContext));
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public String getSelectedSticker() {
        return selectedStickerId;
    }
}
