package evtatro.com.levelhead.Util;

import android.widget.Adapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks a drag over the favorites grid: entry i of the view order is the index, among the cards
 * the grid's adapter holds, of the card now in slot i. Once the grid gets a new adapter (the
 * reordered cards), the order starts again as the identity over its cards.
 */
public class CardUtil {

    private final GridView grid;
    private final List<Integer> viewOrder = new ArrayList<>();
    private Adapter orderedAdapter;
    private int initialIndex;

    public CardUtil(GridView grid) {
        this.grid = grid;
    }

    private void sync() {
        if (grid.getAdapter() != orderedAdapter) {
            orderedAdapter = grid.getAdapter();
            viewOrder.clear();
            for (int i = 0; i < orderedAdapter.getCount(); i++) {
                viewOrder.add(i);
            }
        }
    }

    public void setInitialIndex(int index) {
        initialIndex = index;
    }

    public int getInitialIndex() {
        return initialIndex;
    }

    public List<Integer> getViewOrder() {
        sync();
        return viewOrder;
    }

    /**
     * Moves the card in visible slot from to visible slot to, shifting the cards between them.
     * Slots count from the grid's first visible card.
     */
    public void updateViewOrder(int from, int to) {
        sync();
        int first = grid.getFirstVisiblePosition();
        viewOrder.add(first + to, viewOrder.remove(first + from));
    }
}
