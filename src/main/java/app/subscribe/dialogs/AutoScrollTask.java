/*
 * Runs a looping auto-scroll of a RecyclerView on a subscribe page. Each run smoothly scrolls to
 * the item after the first visible one, then reposts itself on the TaskExecutor after a random
 * delay, until the page reports it is destroyed.
 */
package app.subscribe.dialogs;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrilia.huk.seven.pays.SubscribeFuncPage;
import com.dorrilia.huk.seven.pays.SubscribePage;

import app.async.TaskExecutor;

/**
 * Scrolls the list to the next item every 2-3 seconds, wrapping to the start.
 */
public class AutoScrollTask implements Runnable {
    public final SubscribeFuncPage page;
    public final SubscribePage.CustomLinearLayoutManger layoutManager;
    public final RecyclerView recyclerView;

    public AutoScrollTask(SubscribeFuncPage page, SubscribePage.CustomLinearLayoutManger layoutManager, RecyclerView recyclerView){
        this.page = page;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        if(page.isDestroyed())
            return;

        int nextPosition = layoutManager.findFirstVisibleItemPosition() + 1;
        // With 5 items and item 4 first visible, position 5 is out of range, so the list wraps to
        // position 0.
        if (nextPosition >= recyclerView.getAdapter().getItemCount()) {
            nextPosition = 0;
        }
        recyclerView.smoothScrollToPosition(nextPosition);

        // Math.random() is in [0, 1), so the delay is between 2000 ms and just under 3000 ms.
        long delay = (long) ((Math.random() * 1000) + 2000);
        TaskExecutor.getInstance().postDelayed(this, delay);
    }
}
