/*
 * Keeps an ordered list of page views for a ViewPager and fills a sticker detail page from a
 * sticker history entry. The list is the single source of pages: getCount, instantiateItem,
 * destroyItem and getItemPosition all read it, while addView and removeView change it.
 * populateView writes the sender's name, the message, the formatted date and the sender's picture
 * into the given FrameLayout, and records the context, view and sender in public fields.
 */
package evtatro.com.levelhead.Adapters;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Realm.Sticker;
import evtatro.com.levelhead.Models.Realm.StickerHistory;
import evtatro.com.levelhead.Models.Realm.User;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.DateUtil;
import evtatro.com.levelhead.Util.FontUtil;

/**
 * Sticker Users Pager Adapter
 * Provides implementation for the sticker users pager.
 */
public class StickerUsersPagerAdapter extends PagerAdapter {
    /**
     * Pages in display order. A page's index here is its position in the pager, and the view
     * itself serves as the page key.
     */
    private ArrayList<View> views = new ArrayList<View>();
    public Context currentContext;
    public FrameLayout view;
    public User currentUser;
    public Sticker currentSticker;
    RealmHelper rh = new RealmHelper(false);

    @Override
    public int getItemPosition(Object object) {
        // An unknown key returns POSITION_NONE so the pager drops that page. A known key reports
        // its current index, which lets pages shift after inserts or removals.
        int i = views.indexOf(object);
        if (i == -1)
            return POSITION_NONE;
        else
            return i;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    public int addView (View v) {
        // Appends the view, so the returned position equals the previous page count.
        return addView(v, views.size());
    }

    public int addView (View v, int position) {
        // Inserting shifts later pages one place to the right. Position must lie between 0 and the
        // current size. Only the backing list changes here.
        views.add(position, v);
        return position;
    }


    public int removeView (ViewPager pager, View v) {
        // v must already be in the list. Otherwise indexOf yields -1 and the removal throws.
        return removeView(pager, views.indexOf(v));
    }

    public int removeView (ViewPager pager, int position) {
        // Detaching and reattaching the adapter makes the pager discard its pages and rebuild them
        // from the updated list. Position must be valid or remove throws
        // IndexOutOfBoundsException.
        pager.setAdapter(null);
        views.remove(position);
        pager.setAdapter(this);
        return position;
    }

    public View getView(int position) {
        return views.get(position);
    }

    /**
     * Handles view injection and rendering for sticker users pager.
     * @param c
     * @param v
     * @param thisSticker
     * @param i
     */
    public void populateView(Context c, FrameLayout v, StickerHistory thisSticker, int i) {
        currentContext = c;
        view = v;
        // With no sender, the name stays empty and the picture is left as it was.
        currentUser = thisSticker.getSentFrom();

        String nameString = "";
        if(currentUser != null)
            nameString = currentUser.getFirstName() + " " + currentUser.getLastName();

        // Define text elements in sticker message view
        TextView stickerMessage = (TextView) view.findViewById(R.id.sticker_detail_message);
        stickerMessage.setTypeface(FontUtil.gothLight(c));

        TextView stickerUsername = (TextView) view.findViewById(R.id.sticker_details_username);
        stickerUsername.setTypeface(FontUtil.gothLight(c));

        TextView stickerDate = (TextView) view.findViewById(R.id.sticker_details_date);
        stickerDate.setTypeface(FontUtil.gothLightItalic(c));

        ImageView image = (ImageView) view.findViewById(R.id.round_image);

        stickerMessage.setText(thisSticker.getMessage());
        stickerUsername.setText(nameString);
        // The stored date string is parsed, then rendered again through DateUtil with a
        // month/day/year and 12-hour clock pattern.
        stickerDate.setText(DateUtil.getStringDate(DateUtil.parseDateFromString(thisSticker.getDate()), "MM/dd/yy hh:mm aaa"));

        // Retrieve image if user is not null
        if (currentUser != null) {
            if (currentUser.getImageUrl() != null) {
                Picasso.with(c).load(currentUser.getImageUrl()).into(image);
            } else {
                image.setImageDrawable(c.getResources().getDrawable(R.drawable.lh));
                // A zero-saturation color matrix turns the placeholder logo grayscale, which marks
                // a sender without a photo.
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                image.setColorFilter(filter);
            }
        }
    };
}
