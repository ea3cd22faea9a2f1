package evtatro.com.levelhead.Util;

import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks a drag over the favorites grid: entry i of the view order is the original index of the
 * card now in slot i. It starts as the identity over the grid's cards.
 */
public class CardUtil {

    private final List<Integer> viewOrder = new ArrayList<>();
    private int initialIndex;

    public CardUtil(GridView grid) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            viewOrder.add(i);
        }
    }

    public void setInitialIndex(int index) {
        initialIndex = index;
    }

    public int getInitialIndex() {
        return initialIndex;
    }

    public List<Integer> getViewOrder() {
        return viewOrder;
    }

    /** Moves the card in slot from to slot to, shifting the cards between them. */
    public void updateViewOrder(int from, int to) {
        viewOrder.add(to, viewOrder.remove(from));
    }
}
