/*
 * Moves the page's banner ViewPager one page forward every 3 seconds through the page's own
 * handler, until the page is destroyed.
 */
package app.subscribe.dialogs;

import androidx.viewpager.widget.ViewPager;

import com.dorrilia.huk.seven.pays.SubscribeFuncPage;

/**
 * Advances the banner pager every 3 seconds, wrapping to the first page.
 */
public class AutoSlideTask implements Runnable {
    public final SubscribeFuncPage page;

    public AutoSlideTask(SubscribeFuncPage page){
        this.page = page;
    }

    @Override
    public void run() {
        if(page.isDestroyed())
            return;

        if (page.bannerPager != null) {
            // With 3 pages and page 2 showing, 3 is not below the count, so the pager goes back to
            // page 0.
            if (page.bannerPager.getCurrentItem() + 1 < page.bannerPager.getAdapter().getCount()) {
                page.bannerPager.setCurrentItem(page.bannerPager.getCurrentItem() + 1);
            } else {
                page.bannerPager.setCurrentItem(0);
            }
        }
        // Reposts even while bannerPager is null, so the loop keeps running.
        page.handler.postDelayed(this, 3000);
    }
}
