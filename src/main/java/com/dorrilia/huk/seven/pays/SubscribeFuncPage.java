/*
 * Runs a full-screen subscription page drawn under a transparent status bar. The page has rows of
 * auto-scrolling barrage lists, a two-line text ticker, a three-image banner with a dot indicator,
 * and subscribe, restore and close buttons. Its adapters fake endless loops by reporting a large
 * multiple of their data size and mapping each position back with modulo. Subscribe completion,
 * restore success, the close button and system back all go through onBackPressed, which may report
 * a boolean to the static resultCallback. The text ticker reposts itself on TaskExecutor's main
 * thread until the activity is destroyed, while the slide task is queued on the local handler in
 * onResume and dropped in onPause.
 */
package com.dorrilia.huk.seven.pays;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.barrage.BarrageItem;
import app.analytics.answers.AnswersEvent;
import app.analytics.answers.AnswersLoggerProvider;
import app.async.TaskFuture;
import app.async.TaskExecutor;
import app.photo.PriceLabel;
import app.photo.ResultCallback;
import app.subscribe.dialogs.AutoScrollTask;
import app.subscribe.dialogs.AutoSlideTask;
import app.subscribe.dialogs.WatchDialog;
import app.subscribe.dialogs.membership.MembershipChecker;
import app.tusdk.hooks.BaseActivity;

import billing.Purchase;

import com.dorrilia.huk.seven.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubscribeFuncPage extends BaseActivity {

    /**
     * Main-looper handler that only ever holds pendingScrollTask, so removeCallbacks on it cancels
     * the slide task without touching the ticker or barrage tasks posted through TaskExecutor.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The AutoSlideTask currently queued on handler, or null; onResume sets it and onPause clears
     * it.
     */
    public Runnable pendingScrollTask;

    public RecyclerView textLoopRecycler;
    public TextLoopAdapter textLoopAdapter;
    public ViewPager bannerPager;
    public BannerPagerAdapter bannerAdapter;


    /**
     * Static, so every instance shares it and it outlives the page; null means the outcome is
     * simply not reported.
     */
    public static ResultCallback<Boolean> resultCallback;

    @Override
    public void onBackPressed() {
        // A subscribed user leaves at once and true is reported; anyone else gets WatchDialog
        // first and the page stays open until it is dismissed.
        if (MembershipChecker.getInstance().isSubscribed()) {
            super.onBackPressed();
            if (resultCallback != null) {
                resultCallback.onSuccess(true);
            }
            return;
        }
        // Declared final so the dismiss listener can read its watched flag after the dialog
        // closes.
        final WatchDialog dialog=new WatchDialog();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The page finishes on every dismiss; only the value reported differs, and it is
                // taken from watched at dismiss time.
                finish();
                if(dialog.watched) {
                    if (resultCallback != null) {
                        resultCallback.onSuccess(true);
                    }
                } else {
                    if (resultCallback != null) {
                        resultCallback.onSuccess(false);
                    }
                }
            }
        });
        dialog.show();
}
    // 类似于程序的入口
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_subscribe_func);
        //Status Bar color
        Window window = getWindow();
        // From Lollipop on, the translucent flag is swapped for a transparent status bar, with
        // layout flags that let content extend beneath it; older versions fall back to the
        // translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // OR-ing into the current visibility keeps any flags already set on the decor view.
            int visibility = window.getDecorView().getSystemUiVisibility();
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(visibility);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        PriceLabel.show(findViewById(R.id.textView45));

        LinearLayout barrageLayout = findViewById(R.id.display_barrage_layout);
        // Every child of this layout is cast to RecyclerView, so any other kind of child would
        // throw ClassCastException here.
        for (int i = 0; i < barrageLayout.getChildCount(); i++) {
            RecyclerView child = (RecyclerView) barrageLayout.getChildAt(i);
            SubscribePage.CustomLinearLayoutManger rowLayoutManager = new SubscribePage.CustomLinearLayoutManger(SubscribeFuncPage.this);
            // Overrides the manager's default of 3600 to scroll faster; at 420 dpi this gives 800
            // / 420, about 1.9 ms per pixel.
            rowLayoutManager.millisecondsPerInch = 800.0F;
            child.setLayoutManager(rowLayoutManager);
            // Each row gets its own adapter, so each row has its own random text pairing and
            // shuffle order.
            BarrageAdapter barrageAdapter = new BarrageAdapter(child);
            child.setAdapter(barrageAdapter);

            AutoScrollTask scrollTask = new AutoScrollTask(this, rowLayoutManager, child);
            // Posted once with the row and its manager; any repeating after that is up to the task
            // itself.
            TaskExecutor.mainThread().post(scrollTask);
        }

        textLoopRecycler = findViewById(R.id.recycler_view);
        textLoopAdapter = new TextLoopAdapter();
        textLoopRecycler.setAdapter(textLoopAdapter);
        // The runnable below reads the first visible position from this same manager, so the two
        // must stay paired.
        SubscribePage.CustomLinearLayoutManger layoutManager = new SubscribePage.CustomLinearLayoutManger(SubscribeFuncPage.this);
        layoutManager.millisecondsPerInch = 800.0F;
        textLoopRecycler.setLayoutManager(layoutManager);

        // 每2.4秒滚动到下一条，末尾回到第一条
        Runnable textAutoScrollTask = new Runnable() {
            @Override
            public void run() {
                // Ends the loop once the activity is destroyed; without this check the task would
                // keep reposting itself after the page is gone.
                if (isDestroyed()) {
                    return;
                }
                int pos = layoutManager.findFirstVisibleItemPosition();
                // With 2 texts the count is 4000, so a first visible position of 3999 wraps to 0
                // and 5 moves to 6; when nothing is visible the position is -1, which also becomes
                // 0.
                pos = (pos + 1 >= textLoopAdapter.getItemCount())?0:(pos + 1);
                textLoopRecycler.smoothScrollToPosition(pos);
                TaskExecutor.mainThread().postDelayed(this, 2400L);
            }
        };
        // The first step runs as soon as the main thread is free; each later step is scheduled by
        // the task itself.
        TaskExecutor.mainThread().post(textAutoScrollTask);






        bannerPager = findViewById(R.id.SViewPager);
        bannerAdapter = new BannerPagerAdapter();
        // The dot count and the modulo in onPageSelected both use this list, so it is filled
        // before the adapter and dots are built.
        bannerAdapter.images.add(R.mipmap.home_head_1);
        bannerAdapter.images.add(R.mipmap.home_head_2);
        bannerAdapter.images.add(R.mipmap.home_head_3);

        bannerPager.setAdapter(bannerAdapter);
        AnswersLoggerProvider.logger.logEvent(new AnswersEvent("TRY_VIEW"));

        final LinearLayout pointsLayout = findViewById(R.id.points);
        // One dot per banner image; the first starts selected and the others get a 10 dp left
        // margin, for example 30 px at density 3.0.
        for (int i = 0; i < bannerAdapter.images.size(); i++) {

            ImageView image = new ImageView(this);
            image.setImageResource(R.drawable.selector_guide_point);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            image.setLayoutParams(params);
            if (i!= 0) {
                params.leftMargin = (int) (10 * Resources.getSystem().getDisplayMetrics().density);
            } else {
                image.setSelected(true);
            }

            pointsLayout.addView(image);
        }

        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Holds the currently lit dot so that each page change turns off exactly one dot
            // before lighting the next.
            public View selectedDot = pointsLayout.getChildAt(0);
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedDot.setSelected(false);
                // The pager reports positions up to 15000, so they are folded back to a dot index;
                // page 7 gives 7 % 3 = 1, the second dot.
                selectedDot = pointsLayout.getChildAt(position % bannerAdapter.images.size());
                selectedDot.setSelected(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        findViewById(R.id.linearLayout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswersLoggerProvider.logger.logEvent(new AnswersEvent("TRY_CLICK"));
                MembershipChecker.getInstance().subscribe(SubscribeFuncPage.this, "com.sevencamerayear.com").addListener(new TaskFuture.Completion<List<Purchase>>() {
                    @Override
                    public void complete(final TaskFuture<List<Purchase>> task) {
                        // Only a successful purchase logs the trial event; the page then tries to
                        // leave either way.
                        if (task.isSuccess()) {
                            AnswersLoggerProvider.logger.logEvent(new AnswersEvent("START_TRIAL3"));

                        }
                        // If the user is now subscribed the page closes with true; otherwise
                        // WatchDialog still appears.
                        onBackPressed();
                    }
                });
            }
        });

        findViewById(R.id.imageView3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button takes the same route as system back, so a non-subscriber still
                // sees WatchDialog.
                onBackPressed();
            }
        });

        findViewById(R.id.restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MembershipChecker.getInstance().restorePurchases().addListener(new TaskFuture.Completion<Boolean>() {
                    @Override
                    public void complete(TaskFuture<Boolean> task) {
                        // Only a successful task carrying true leaves the page; failure or false
                        // shows the message and keeps it open. value is unboxed here, so a
                        // successful task must hold a non-null value.
                        if (task.isSuccess() && task.value) {
                            // Going through onBackPressed, where SubscribePage calls finish
                            // directly, keeps resultCallback reporting on this path too.
                            onBackPressed();
                            return;
                        }

                        showToast("Could not find purchase");
                    }
                });
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();

        // Dropping the queued slide task stops it from firing while the page is not in the
        // foreground.
        if (pendingScrollTask != null) {
            handler.removeCallbacks(pendingScrollTask);
            pendingScrollTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing any old task first leaves at most one slide task queued by this field before a
        // new one is scheduled 3000 ms later.
        if (pendingScrollTask != null) {
            handler.removeCallbacks(pendingScrollTask);
            pendingScrollTask = null;
        }

        pendingScrollTask = new AutoSlideTask(this);
        handler.postDelayed(pendingScrollTask, 3000L);
    }



    /**
     * Infinite-looking banner: the page count is a multiple of the image count, and each page
     * shows the image at position modulo that count.
     */
    public class BannerPagerAdapter extends PagerAdapter {

        public List<Integer> images = new ArrayList<>();

        @Override
        public int getCount() {
            // With 3 images this gives 15000 pages; an empty list gives 0 pages, so
            // instantiateItem never divides by zero.
            return images.size() * 5000;  // 设置无限轮播
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The ImageView returned by instantiateItem is itself the page key, so identity
            // comparison is enough.
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Position 4 maps to 4 % 3 = 1, which shows home_head_2.
            image.setImageResource(images.get(position % images.size()));
            container.addView(image);

            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key passed back is the ImageView added in instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }
    }

    public class BarrageAdapter extends RecyclerView.Adapter<BarrageAdapter.BarrageViewHolder> {

        public List<BarrageItem> barrageItems = new ArrayList<>();
        /**
         * The row this adapter fills; view holders size themselves to its height.
         */
        public RecyclerView recyclerView;

        public BarrageAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            String[] contents = getResources().getStringArray(R.array.barrage_content);
            // Math.random() is below 1, so the index runs from 0 to length - 1; the string array
            // must not be empty, and two heads may end up with the same text.
            barrageItems.add(new BarrageItem(R.mipmap.head_barrage_1, contents[(int)(Math.random() * contents.length)]));
            barrageItems.add(new BarrageItem(R.mipmap.head_barrage_2, contents[(int)(Math.random() * contents.length)]));
            barrageItems.add(new BarrageItem(R.mipmap.head_barrage_3, contents[(int)(Math.random() * contents.length)]));
            barrageItems.add(new BarrageItem(R.mipmap.head_barrage_4, contents[(int)(Math.random() * contents.length)]));
            barrageItems.add(new BarrageItem(R.mipmap.head_barrage_5, contents[(int)(Math.random() * contents.length)]));
            barrageItems.add(new BarrageItem(R.mipmap.head_barrage_6, contents[(int)(Math.random() * contents.length)]));
            barrageItems.add(new BarrageItem(R.mipmap.head_barrage_7, contents[(int)(Math.random() * contents.length)]));
            barrageItems.add(new BarrageItem(R.mipmap.head_barrage_8, contents[(int)(Math.random() * contents.length)]));
            barrageItems.add(new BarrageItem(R.mipmap.head_barrage_9, contents[(int)(Math.random() * contents.length)]));
            barrageItems.add(new BarrageItem(R.mipmap.head_barrage_10, contents[(int)(Math.random() * contents.length)]));

            // Shuffling whole items keeps each head with its chosen text while changing the order
            // for this row.
            Collections.shuffle(barrageItems); // 打乱顺序
        }

        @Override
        public BarrageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_barrage_content, parent, false);
            return new BarrageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BarrageViewHolder holder, int position) {
            // Positions run up to 20000 and map onto the 10 items; position 13 shows item 3.
            holder.title.setText(barrageItems.get(position % barrageItems.size()).content);
            holder.head.setImageResource(barrageItems.get(position % barrageItems.size()).head);
        }

        @Override
        public int getItemCount() {
            return barrageItems.size() * 2000;
        }

        public class BarrageViewHolder extends RecyclerView.ViewHolder {

            public TextView title;
            public ImageView head;

            public BarrageViewHolder(View itemView) {
                super(itemView);
                this.title = itemView.findViewById(R.id.title);
                this.head = itemView.findViewById(R.id.head);

                // Posting delays the resize until after layout, when the RecyclerView's height is
                // known; reading it in the constructor could return 0.
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 设置item高度与RecyclerView高度相同
                        ViewGroup.LayoutParams params = itemView.getLayoutParams();
                        params.height = recyclerView.getHeight();
                        itemView.setLayoutParams(params);
                    }
                });
            }
        }
    }

    public class TextLoopAdapter extends RecyclerView.Adapter<TextLoopAdapter.TextLoopViewHolder> {

        public List<Integer> texts = new ArrayList<Integer>();

        public TextLoopAdapter() {
            texts.add(R.string.subscribe_page_3);
            texts.add(R.string.subscribe_page_37);
        }

        @Override
        public TextLoopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Built in code rather than inflated: an opaque color, 16 sp text, vertical centering
            // and full width.
            TextView textView = new TextView(parent.getContext());
            textView.setTextColor(0xFF483633);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new TextLoopViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(TextLoopViewHolder holder, int position) {
            // With 2 texts, position 3 maps to 3 % 2 = 1, which is subscribe_page_37.
            holder.textView.setText(texts.get(position % texts.size()));
        }

        @Override
        public int getItemCount() {
            // 2 texts × 2000 = 4000 positions, which is the bound the ticker's wrap check in
            // onCreate compares against.
            return texts.size() * 2000;
        }

        public class TextLoopViewHolder extends RecyclerView.ViewHolder {

            public TextView textView;

            public TextLoopViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView;

                // Deferred for the same reason as the barrage rows: the height is only valid once
                // the list has been laid out.
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 设置item高度与RecyclerView高度相同
                        ViewGroup.LayoutParams params = itemView.getLayoutParams();
                        // Uses textLoopRecycler, the view this adapter is attached to in onCreate.
                        params.height = textLoopRecycler.getHeight();
                        itemView.setLayoutParams(params);
                    }
                });
            }


        }
    }
}
