package evtatro.com.levelhead.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import evtatro.com.levelhead.Models.LeaderboardRow;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;

/**
 * Adapter for one ranked leaderboard list. Rows are shown in the order given, and the rank shown
 * is the position plus one.
 */
public class LeaderboardListAdapter extends RecyclerView.Adapter<LeaderboardListAdapter.ViewHolder> {
    ArrayList<LeaderboardRow> data;


    // Provide a suitable constructor (depends on the kind of dataset)
    public LeaderboardListAdapter(ArrayList<LeaderboardRow> rows) {
        data = rows;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public LeaderboardListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leaderboard_list_row, parent, false);
        return new LeaderboardListAdapter.ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(LeaderboardListAdapter.ViewHolder holder, int position) {
        LeaderboardRow row = data.get(position);

        // With an image URL, Picasso loads the picture. Without one, the round image is hidden and
        // the person's initials are shown.
        if (row.getImageUrl() != null) {
            holder.roundImage.setVisibility(View.VISIBLE);
            holder.roundText.setVisibility(View.GONE);
            Picasso.with(holder.lhContext)
                    .load(row.getImageUrl())
                    .into(holder.profileImage);
        } else {

            holder.roundImage.setVisibility(View.GONE);
            holder.roundText.setVisibility(View.VISIBLE);

            String initials = "";
            String name = row.getFullName();
            if (name != null) {
                // Takes one letter from each space-separated word and skips empty pieces from
                // repeated spaces. There is no limit, so "Anna  Marie Lee" gives "AML". A null
                // name gives empty initials.
                String[] initialSplit = name.split(" ");
                for (int i = 0; i < initialSplit.length; i++) {
                    String nameString = initialSplit[i];
                    if (nameString.length() > 0) {
                        char firstChar = nameString.charAt(0);
                        String firstString = Character.toString(firstChar);
                        initials += firstString;
                    }
                }
            }
            holder.profileText.setText(initials);
            holder.profileText.setTypeface(FontUtil.gothMedium(holder.lhContext));
        }

        holder.profileName.setText(row.getFullName());
        holder.profileMetricCount.setText(row.getMetricCount());
        // Ranks are 1-based, so position 0 shows "1".
        holder.rowPosition.setText(Integer.toString(position + 1));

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
        public Context lhContext;
        //Row fields
        public ImageView profileImage;
        public TextView profileText;
        public TextView profileName;
        public TextView profileMetricCount;
        public TextView rowPosition;
        public View roundImage;
        public View roundText;

        public ViewHolder(View itemView) {
            super(itemView);
            profileImage = (ImageView)itemView.findViewById(R.id.round_image);
            profileText = (TextView)itemView.findViewById(R.id.round_text);
            profileName = (TextView)itemView.findViewById(R.id.leaderboard_row_profile_name);
            profileName.setTypeface(FontUtil.gothBook(itemView.getContext()));
            profileMetricCount = (TextView)itemView.findViewById(R.id.leaderboard_row_metric_count);
            profileMetricCount.setTypeface(FontUtil.gothMedium(itemView.getContext()));
            rowPosition = (TextView)itemView.findViewById(R.id.leaderboard_row_position);
            roundImage = itemView.findViewById(R.id.small_round_image);
            roundText = itemView.findViewById(R.id.round_text_view);
            rowPosition.setTypeface(FontUtil.gothBold(itemView.getContext()));
            // This context is kept for Picasso loads and font lookups during binding.
            lhContext = itemView.getContext();
        }
    }
}
