/*
 * Runs a subscription page with a horizontal image strip that drifts slowly toward its last item,
 * a wobbling clock, a countdown task, and subscribe, restore and close buttons. On open it quietly
 * checks restorePurchases and finishes if that reports true. Close and subscribe completion go
 * through onBackPressed, which leaves only for subscribers and otherwise shows RedeemDialog,
 * finishing when it is dismissed; restore success finishes directly. The nested
 * CustomLinearLayoutManger, which SubscribeFuncPage also uses, slows every smooth scroll by a
 * tunable milliseconds-per-inch value.
 */
package com.dorrilia.huk.seven.pays;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ButtonDialogFragment;
import app.analytics.answers.AnswersEvent;
import app.analytics.answers.AnswersLoggerProvider;
import app.async.TaskFuture;
import app.async.TaskExecutor;
import app.subscribe.dialogs.RedeemDialog;
import app.subscribe.dialogs.SubscribeCountdownTask;
import app.subscribe.dialogs.WobbleAnimationTask;
import app.subscribe.dialogs.membership.MembershipChecker;
import app.photo.PriceLabel;
import app.tusdk.hooks.BaseActivity;

import billing.Purchase;

import com.dorrilia.huk.seven.R;

import java.util.ArrayList;
import java.util.List;

public class SubscribePage extends BaseActivity {

    public TextView minText, secText;

    // 类似于程序的入口
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_subscribe);
        setLightStatusBar(false);
        AnswersLoggerProvider.logger.logEvent(new AnswersEvent("TRIAL1_VIEW"));

        // countdown
        minText = findViewById(R.id.min);
        secText = findViewById(R.id.sec);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        final ImageLoopAdapter adapter = new ImageLoopAdapter();
        // A horizontal manager that keeps the default 3600 ms per inch, so the strip moves slowly.
        recyclerView.setLayoutManager(new CustomLinearLayoutManger(this, CustomLinearLayoutManger.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // Posted so the scroll starts once the list is attached; the target is 7 × 1000 - 1 =
        // 6999. At 480 dpi that is 7.5 ms per pixel, about 2.7 s for each 360 px item.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        });

        PriceLabel.show(findViewById(R.id.textView45));

        MembershipChecker.getInstance().restorePurchases().addListener(new TaskFuture.Completion<Boolean>() {
            @Override
            public void complete(TaskFuture<Boolean> task) {
                // Only a successful task carrying true closes the page, and it calls finish rather
                // than onBackPressed, so no RedeemDialog appears; failure or false does nothing
                // here.
                if (task.isSuccess() && task.value) {
                    finish();
                }
            }
        });

        findViewById(R.id.linearLayout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswersLoggerProvider.logger.logEvent(new AnswersEvent("TRIAL1_CLICK"));
                MembershipChecker.getInstance().subscribe(SubscribePage.this, "com.sevencamerayear.com").addListener(new TaskFuture.Completion<List<Purchase>>() {
                    @Override
                    public void complete(final TaskFuture<List<Purchase>> task) {
                        // Only success logs the trial event; onBackPressed runs either way and
                        // closes the page only if the user is now subscribed.
                        if (task.isSuccess()) {

                            AnswersLoggerProvider.logger.logEvent(new AnswersEvent("START_TRIAL1"));

                        }
                        onBackPressed();

                    }
                });
            }
        });

        findViewById(R.id.imageView3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MembershipChecker.getInstance().restorePurchases().addListener(new TaskFuture.Completion<Boolean>() {
                    @Override
                    public void complete(TaskFuture<Boolean> task) {
                        // Success with true finishes directly; failure or false keeps the page
                        // open with a message.
                        if (task.isSuccess() && task.value) {
                            finish();
                            return;
                        }

                        showToast("Could not find purchase");
                    }
                });
            }
        });

        ImageView clockImage = findViewById(R.id.clock);
        WobbleAnimationTask wobbleAnimationTask = new WobbleAnimationTask(this, clockImage);
        // Posted once with the clock view; any further animation steps are up to the task.
        TaskExecutor.mainThread().post(wobbleAnimationTask);

        SubscribeCountdownTask subscribeCountdownTask = new SubscribeCountdownTask(this, 60000L);
        // Posted once with this activity and 60000L; any repeating, and any use of the min and sec
        // views, is up to the task.
        TaskExecutor.mainThread().post(subscribeCountdownTask);

    }

    @Override
    public void onBackPressed() {
        // A subscriber leaves normally; anyone else must pass through RedeemDialog, and the page
        // finishes whenever that dialog is dismissed.
        if (MembershipChecker.getInstance().isSubscribed()) {
            super.onBackPressed();
            return;
        }
        ButtonDialogFragment redeemDialog = new RedeemDialog();
        redeemDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        redeemDialog.show();
    }

    /**
     * Pairs images and descriptions by index; both lists hold 7 entries, so the same modulo picks
     * a matching pair.
     */
    public class ImageLoopAdapter extends RecyclerView.Adapter<ImageLoopAdapter.ImageLoopViewHolder> {

        public List<Integer> images = new ArrayList<>();
        public List<Integer> descriptions = new ArrayList<>();

        public ImageLoopAdapter() {
            images.add(R.mipmap.main_payment_loop_image_1);
            images.add(R.mipmap.main_payment_loop_image_2);
            images.add(R.mipmap.main_payment_loop_image_3);
            images.add(R.mipmap.main_payment_loop_image_4);
            images.add(R.mipmap.main_payment_loop_image_5);
            images.add(R.mipmap.main_payment_loop_image_6);
            images.add(R.mipmap.main_payment_loop_image_7);

            descriptions.add(R.string.subscribe_loop_desc_1);
            descriptions.add(R.string.subscribe_loop_desc_2);
            descriptions.add(R.string.subscribe_loop_desc_3);
            descriptions.add(R.string.subscribe_loop_desc_4);
            descriptions.add(R.string.subscribe_loop_desc_5);
            descriptions.add(R.string.subscribe_loop_desc_6);
            descriptions.add(R.string.subscribe_loop_desc_7);
        }

        @Override
        public ImageLoopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_loop, parent, false);
            return new ImageLoopViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ImageLoopViewHolder holder, int position) {
            // Position 9 maps to 9 % 7 = 2, which shows image 3 with description 3.
            holder.imageView.setImageResource(images.get(position % images.size()));
            holder.textView.setText(descriptions.get(position % descriptions.size()));
        }

        @Override
        public int getItemCount() {
            // 7 × 1000 = 7000 positions, which is why the scroll in onCreate targets 6999.
            return images.size() * 1000;
        }

        public class ImageLoopViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;
            public TextView textView;

            public ImageLoopViewHolder(View itemView) {
                super(itemView);
                this.imageView = itemView.findViewById(R.id.imageView);
                this.textView = itemView.findViewById(R.id.textView);

                // 每个item占屏幕宽度的1/3
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.width = Resources.getSystem().getDisplayMetrics().widthPixels / 3;
                itemView.setLayoutParams(params);
            }
        }

    }

    /**
     * A LinearLayoutManager whose smooth scrolls run at a speed set through millisecondsPerInch
     * instead of the library default.
     */
    public static class CustomLinearLayoutManger extends LinearLayoutManager {

        // 数值越大滚动越慢
        public float millisecondsPerInch = 3600;

        public CustomLinearLayoutManger(Context context) {
            super(context);
        }

        public CustomLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * The four-argument constructor is the one used when the manager is named in a layout XML.
         */
        public CustomLinearLayoutManger(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }


        /**
         * RecyclerView.smoothScrollToPosition calls land here, so every smooth scroll uses the
         * slowed scroller.
         */
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                           int position) {
            // Created lazily on the first scroll and reused after that, with only the target
            // position changing.
            if (scroller == null) {
                scroller = new CenterSmoothScroller(recyclerView.getContext());
            }
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }

        public LinearSmoothScroller scroller;

        /**
         * Only the speed is overridden; where the target ends up on screen is left to
         * LinearSmoothScroller.
         */
        public class CenterSmoothScroller extends LinearSmoothScroller {

            public CenterSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // This returns milliseconds per pixel; for example, 3600 / 480 dpi gives 7.5 ms
                // per pixel, and 800 / 480 gives about 1.67.
                return millisecondsPerInch / displayMetrics.densityDpi;
            }

        }
    }

}
