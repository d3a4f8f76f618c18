/*
 * Lets the user pick photos through the TuSdk album component, offers collage layouts sized to the
 * number picked, and saves the composed collage as a JPEG. onCreate fills collageLayouts, keyed by
 * photo count, before opening the album. The album's callback stores images, hands the matching
 * list to CollageAdapter and applies its first layout. applyCollage inflates a layout into
 * collageContainer, binds each image in order to a slot and attaches an ImageTouchListener for
 * panning and pinch zoom. onClick handles the back, replace, save, filter, mirror and rotate
 * buttons; the editing buttons act on the image view held in menuLayout's tag.
 */
package com.dorrilia.huk.seven;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.CollageResultDelegate;
import app.editor.PopupAnchorClickListener;
import app.ads.AdsHelper;
import app.ads.RewardedUnlock;
import app.ads.InterstitialManager;
import app.tusdk.hooks.BaseActivity;
import app.state.ValueHolder;
import app.subscribe.dialogs.membership.MembershipChecker;
import app.photo.CameraPrefs;
import app.photo.ResultCallback;

import com.dorrilia.huk.seven.widget.TScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumMultipleComponent;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;

/**
 * Hosts the collage editor. The adapter, applyCollage and the button handlers all share
 * selectedItem, images, adapter and collageContainer.
 */
public class PictureEditCollageActivity extends BaseActivity {

    /**
     * Pans an ImageView with one finger and pinch-zooms it with two by editing its image matrix.
     * mode is 0 when idle, 1 while dragging and 2 while zooming. A GestureDetector fed every event
     * turns single taps into clickListener calls.
     */
    public class ImageTouchListener implements View.OnTouchListener {
        // These matrices will be used to move and zoom image
        public int mode = 0;
        /**
         * matrix is the working transform written to the view after each event. savedMatrix is the
         * transform at the start of the current drag or pinch, so each move is reapplied to it
         * instead of piling up.
         */
        public Matrix matrix = new Matrix();
        public Matrix savedMatrix = new Matrix();

        // Remember some things for zooming
        public PointF startPoint = new PointF();
        public GestureDetector gestureDetector;
        public PointF midPoint = new PointF();
        /**
         * Finger distance when the second finger went down. The pinch scale is the current
         * distance divided by it: for example, 200 px now over 100 px then gives a scale of 2.
         */
        public float oldDist = 1f;
        public float scale;

        public ImageTouchListener(final View view, final View.OnClickListener clickListener) {
            // Only single taps matter here. They forward to clickListener with the view passed in,
            // and every other callback does nothing.
            gestureDetector = new GestureDetector(PictureEditCollageActivity.this, new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // With a null clickListener, taps do nothing and only the pan and zoom below
                    // apply.
                    if(clickListener!=null){
                        clickListener.onClick(view);
                    }
                    return false;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }
            });
        }

        /**
         * Determine the space between the first two fingers
         */
        public final float spacing(MotionEvent event) {
            // Reads pointer indexes 0 and 1, so the event must carry at least two pointers. It is
            // called only on pointer-down and in mode 2. Example: points (0,0) and (30,40) give
            // 50.
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Fed first so taps are detected whatever the switch below does. onTouch always
            // returns true, so this listener receives the whole gesture.
            gestureDetector.onTouchEvent(event);
            // Assumes the listener is attached to an ImageView.
            ImageView view = (ImageView) v;
            float currentX = event.getRawX();
            float currentY = event.getRawY();

            // handle touch events here
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    // Starts from the view's current matrix, so a new drag continues from where
                    // the last gesture or a rotate left the image.
                    matrix.set(view.getImageMatrix());
                    savedMatrix.set(matrix);
                    startPoint.set(event.getX(), event.getY());
                    mode = 1;
                    break;
                // Lifting any finger ends the gesture. With two fingers down, lifting one stops
                // the zoom, and dragging does not resume until a new ACTION_DOWN.
                case MotionEvent.ACTION_UP:
                    // the finger has been lifted
                case MotionEvent.ACTION_POINTER_UP:
                    // the finger has been lifted
                    mode = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == 1) {
                        // if one finger has touched
                        matrix.set(savedMatrix);
                        // The offset is measured from the first touch point and applied to
                        // savedMatrix. For example, a touch at (100,100) moved to (130,90)
                        // translates by (30,-10).
                        float dx = event.getX() - startPoint.x;
                        float dy = event.getY() - startPoint.y;
                        matrix.postTranslate(dx, dy);
                    } else if (mode == 2) {
                        // if two fingers have touched
                        float newDist = spacing(event);
                        // Ignores distances of 10 px or less, so fingers that nearly touch don't
                        // shrink the image to a tiny scale.
                        if (newDist > 10) {
                            matrix.set(savedMatrix);
                            scale = newDist / oldDist;
                            // Scales about the midpoint captured at pointer-down, so the point
                            // between the fingers stays in place.
                            matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Zoom starts only if the fingers are more than 10 px apart, which also keeps
                    // oldDist away from zero as a divisor. Otherwise mode stays as it was and a
                    // drag goes on using the first pointer.
                    oldDist = spacing(event);
                    if (oldDist > 10) {
                        // Takes the current, possibly dragged, matrix as the base for the pinch.
                        savedMatrix.set(matrix);
                        float midX = (event.getX(0) + event.getX(1)) / 2;
                        float midY = (event.getY(0) + event.getY(1)) / 2;
                        midPoint = new PointF(midX, midY);
                        mode = 2;
                    }
                    break;
            }

            // Applied on every event. On down and up this leaves the image as it was, because
            // matrix still holds its last value.
            view.setImageMatrix(matrix);
            return true; // indicate event was handled
        }
    }

    /**
     * Lists the layout variants for the current photo count. Each item's value is a layout
     * resource inflated as a preview, and enabled marks the applied one.
     */
    public class CollageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Replaced by the album callback with collageLayouts' list for the photo count.
         * getItemCount treats null as empty.
         */
        public List<ValueHolder> items = new ArrayList<>();

        public class CollageViewHolder extends RecyclerView.ViewHolder {
            public ViewGroup contentLayout;
            public ImageView adIcon;
            /**
             * The adapter position last bound to this holder. onBindViewHolder sets it and the
             * click handler reads it.
             */
            public int position;

            public CollageViewHolder(View v) {
                super(v);
                contentLayout = v.findViewById(R.id.item_picture_splicing_content);
                adIcon = v.findViewById(R.id.ad_icon);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // While the ad icon shows, the tap goes through
                        // RewardedUnlock.show. On success the icon is hidden and onClick
                        // runs again, which now takes the else branch and applies the layout.
                        if (adIcon.getVisibility() == View.VISIBLE) {
                            RewardedUnlock.show(new ResultCallback<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    adIcon.setVisibility(View.GONE);
                                    // Kept, so the rebind that applying starts leaves the badge hidden.
                                    CameraPrefs.prefs.edit().putBoolean(CameraPrefs.buildPhotoTag(items.size(), position), true).apply();
                                    onClick(v);//直接点击一次
                                }
                            });
                        } else {
                            // Looks up the item by the stored position, so this depends on the
                            // position being refreshed on every bind.
                            ValueHolder holder = items.get(position);
                            applyCollage(PictureEditCollageActivity.this, holder);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every item uses this one holder type; the preview content is added at bind time.
            return new CollageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_collage, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
            CollageViewHolder holder = (CollageViewHolder) holder0;
            holder.position = position;
            int visibility = View.GONE;
            // Positions 0 to 2 never show the icon. Later positions show it unless
            // CameraPrefs.prefs holds the tag built from the item count and position.
            if(position>=3){// from the fourth layout on, show the ad icon unless its key is listed
                // The key is built from the number of layouts in the list and this position, the
                // same pair the unlock handler stores.
                String key = CameraPrefs.buildPhotoTag(items.size(), holder.position);
                if(!CameraPrefs.prefs.contains(key)){
                    visibility = View.VISIBLE;
                }else{
                    visibility = View.GONE;
                }
            }
            holder.adIcon.setVisibility(visibility);
            // Holders are recycled, so the old preview must be removed; without this, inflated
            // layouts would stack up.
            holder.contentLayout.removeAllViews();
            ValueHolder imageHolder = items.get(position);
            // Inflating with a parent attaches the layout's views into contentLayout.
            View.inflate(holder.contentLayout.getContext(), imageHolder.value, holder.contentLayout);
            // Marks the row selected when its item is the applied layout.
            holder.itemView.setSelected(imageHolder.enabled);
        }

    }

    /**
     * Layout variants keyed by photo count, 2 to 9. They are filled in onCreate before the album
     * opens.
     */
    public HashMap<Integer, List<ValueHolder>> collageLayouts = new HashMap<>();
    public LinearLayout menuLayout;
    public FrameLayout collageContainer;
    public CollageAdapter adapter;
    /**
     * Photos picked in the album, set only when at least two come back. Their order decides which
     * slot each one fills.
     */
    public List<ImageSqlInfo> images;
    /**
     * The layout currently applied. applyCollage moves the enabled flag from this item to the new
     * one.
     */
    public ValueHolder selectedItem;

    /**
     * Makes holder the only enabled item, refreshes the list, then rebuilds the preview. It
     * inflates the layout and binds image i to the i-th id in photoids, skipping ids the layout
     * lacks. It ends by clearing and hiding the edit menu.
     */
    public static void applyCollage(PictureEditCollageActivity activity, final ValueHolder holder) {
        if (activity.selectedItem != null) {
            activity.selectedItem.enabled = false;
        }
        activity.selectedItem = holder;
        holder.enabled = true;
        // Rebinds every row, so both the old and the new selection redraw.
        activity.adapter.notifyDataSetChanged();

        // Removing the old views first keeps a single layout in the container. The new views
        // replace the old image views along with their listeners.
        activity.collageContainer.removeAllViews();
        View.inflate(activity, holder.value, activity.collageContainer);
        // The menu's tag holds the image view the edit buttons act on; it is cleared below.
        int[] photoids = {
                R.id.item_photo_splicing_image_1,
                R.id.item_photo_splicing_image_2,
                R.id.item_photo_splicing_image_3,
                R.id.item_photo_splicing_image_4,
                R.id.item_photo_splicing_image_5,
                R.id.item_photo_splicing_image_6,
                R.id.item_photo_splicing_image_7,
                R.id.item_photo_splicing_image_8,
                R.id.item_photo_splicing_image_9
        };
        int size = activity.images == null ? 0 : activity.images.size();
        // photoids has nine entries and i runs over images, so this relies on there being at most
        // nine photos, which the album limit of 9 set in onCreate provides.
        for (int i = 0; i < size; i++) {
            int photoid = photoids[i];
            TScaleImageView imageView = activity.collageContainer.findViewById(photoid);
            if (imageView != null) {
                ImageSqlInfo imageSqlInfo = activity.images.get(i);
                // The tag carries the photo's ImageSqlInfo. The filter button later hands it to
                // the editor, and replace and filter overwrite it.
                imageView.setTag(imageSqlInfo);
                // Taps on the slot go to a PopupAnchorClickListener, while drags and pinches move
                // the image inside its slot.
                imageView.setOnTouchListener(activity.new ImageTouchListener(imageView, new PopupAnchorClickListener(activity)));
                imageView.setSelected(false);
                // Turned on for each bound slot here; save turns it off on every slot just before
                // capturing the container.
                imageView.setIsDisplay(true);
                // Loads the file path through the image loader's file scheme, asynchronously.
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(imageSqlInfo.path), imageView);
            }
        }

        activity.menuLayout.setTag(null);
        activity.menuLayout.setVisibility(View.GONE);
    }

    /**
     * Writes image as a JPEG at quality 90 under external storage's DCIM folder, or its Camera
     * subfolder for one brand value. It then adds the image to MediaStore, broadcasts a scan and
     * shows a success message. An existing file with the same name is deleted first. If
     * compression or writing fails, the method returns before the scan and the message.
     */
    public void saveBitmap(Bitmap image, String fileName) {
        String root = Build.BRAND.toLowerCase().equals("xiaomi") ? Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" : Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
        File file = new File(root +fileName);
        if (file.exists()) {
            file.delete();
        }
        boolean saved = false;
        // try-with-resources closes the stream even if compress throws; after the explicit close
        // inside, that second close does nothing.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (image.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
                saved = true;
                // Runs only after a successful write. It adds a MediaStore image entry read from
                // the written file and titled fileName.
                MediaStore.Images.Media.insertImage(getContentResolver(),
                        file.getAbsolutePath(), fileName, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing was written, so there is nothing to scan and no success to show.
        if (!saved) {
            return;
        }

        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + root + fileName));
        // Asks the media scanner to index the file at its DCIM path.
        sendBroadcast(intent);

        TuSdk.messageHub().showSuccess(this, R.string.lsq_save_saveToAlbum_succeed);
    }

    /**
     * One handler for every button registered in onCreate, chosen by view id. Ids other than back,
     * replace and save are treated as edit actions on menuLayout's tagged image.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();

        } else if (id == R.id.replace) {
            // Captured before the album opens, so the result goes to the slot targeted at click
            // time even if the tag changes meanwhile.
            final TScaleImageView imageView = (TScaleImageView) menuLayout.getTag();

            final ResultCallback<TuSdkResult> callback = new ResultCallback<TuSdkResult>() {
                @Override
                public void onSuccess(TuSdkResult result) {
                    // Shows the new photo and updates the tag, so a later filter edits the
                    // replacement.
                    ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(result.imageSqlInfo.path), imageView);
                    imageView.setTag(result.imageSqlInfo);
                }
            };

            // The album is limited to one photo here, against nine when the activity starts.
            TuAlbumMultipleComponent component = TuSdkGeeV1.albumMultipleCommponent(this, new CollageResultDelegate(this, 1, callback), 1);
            component.setAutoDismissWhenCompleted(true).showComponent();
        }else if (id == R.id.save) {
            int[] photoids = {
                    R.id.item_photo_splicing_image_1,
                    R.id.item_photo_splicing_image_2,
                    R.id.item_photo_splicing_image_3,
                    R.id.item_photo_splicing_image_4,
                    R.id.item_photo_splicing_image_5,
                    R.id.item_photo_splicing_image_6,
                    R.id.item_photo_splicing_image_7,
                    R.id.item_photo_splicing_image_8,
                    R.id.item_photo_splicing_image_9
            };
            // Slots are looked up the same way applyCollage bound them.
            int size = images == null ? 0 : images.size();
            for (int i = 0; i < size; i++) {
                int photoid = photoids[i];
                TScaleImageView imageView = collageContainer.findViewById(photoid);
                if (imageView != null) {
                    // setIsDisplay(false) is applied to every bound slot before the capture below;
                    // applyCollage sets it back to true.
                    imageView.setIsDisplay(false);
                }
            }

            // The drawing cache renders the whole container into one bitmap: every slot with its
            // current pan, zoom, rotation and mirror.
            collageContainer.setDrawingCacheEnabled(true);
            collageContainer.buildDrawingCache();
            // Captured before the branch, so the same bitmap is saved whether saving happens now
            // or after the ad.
            final Bitmap bitmap = collageContainer.getDrawingCache();
            // Non-members see an interstitial first, and saving waits for its finish callback;
            // members save at once. Both paths finish the activity 500 ms after saving.
            if(!MembershipChecker.getInstance().isMember()){
                InterstitialManager.instance.showWithDelay(0L);
                InterstitialManager.instance.finishCallback = new InterstitialManager.FinishCallback() {
                    @Override
                    public void onFinished(boolean userCompletedAd) {
                        // Cleared first so this callback cannot run again for a later ad.
                        InterstitialManager.instance.finishCallback = null;
                        // The file name is the current time formatted to the minute, so two saves
                        // within one minute share a name and saveBitmap deletes the earlier file.
                        String fileName = new SimpleDateFormat("yyyy MM-dd HH:mm").format(System.currentTimeMillis());
                        saveBitmap(bitmap, fileName);
                        // Closes the activity half a second after saving.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 500);
                    }
                };
            }else{
                // Cleared so no callback left from an earlier ad fires after this direct save.
                InterstitialManager.instance.finishCallback = null;
                String fileName = new SimpleDateFormat("yyyy MM-dd HH:mm").format(System.currentTimeMillis());
                saveBitmap(bitmap, fileName);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }

        }else{
            // Each edit action below acts on this image view.
            final TScaleImageView imageView = (TScaleImageView) menuLayout.getTag();
            if (id == R.id.filter) {
                // Supplies the activity that the edit component is opened from.
                TuSdkHelperComponent helperComponent = new TuSdkHelperComponent(this);

                TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
                    @Override
                    public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                        // On success the slot shows the edited file and its tag points to it, so a
                        // second filter starts from the edited image. On error the slot is left
                        // unchanged.
                        if (error == null) {
                            imageView.setTag(result.imageSqlInfo);
                            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(result.imageSqlInfo.path), imageView);
                        }
                    }
                };

                TuEditMultipleComponent component = TuSdkGeeV1.editMultipleCommponent(helperComponent.activity(), delegate);
                // 高级设置项
                TuEditMultipleOption option = component.componentOption().editMultipleOption();
                // Turns these modules off in the multiple-edit component; the other modules stay
                // available.
                option.disableModule(TuEditActionType.TypeSmudge);
                option.disableModule(TuEditActionType.TypeVignette);
                option.disableModule(TuEditActionType.TypeHolyLight);
                option.disableModule(TuEditActionType.TypeHDR);
                option.disableModule(TuEditActionType.TypeSharpness);
                option.disableModule(TuEditActionType.TypeWipeFilter);
                option.disableModule(TuEditActionType.TypeAperture);
                // The slot's current photo, as set by applyCollage or by a previous replace or
                // filter.
                ImageSqlInfo imageSqlInfo = (ImageSqlInfo) imageView.getTag();
                component.setImageSqlInfo(imageSqlInfo).setAutoDismissWhenCompleted(true).showComponent();
            } else if (id == R.id.mirror) {//镜像
                // Toggles the Y rotation between 0 and 180 degrees, flipping the view
                // horizontally: 0 goes to 180, and 180 goes to 360 % 360 = 0.
                float mirrorV = (imageView.getRotationY() + 180) % 360 ;
                imageView.setRotationY(mirrorV);

            } else if (id == R.id.rotate) {
                // 旋转图像
                imageView.matrix.set(imageView.getImageMatrix());
                // Rotates 90 degrees about the view's centre, on top of any pan or zoom. Integer
                // halving means a width of 301 pivots at 150. The next drag starts from this
                // matrix, because ImageTouchListener reads getImageMatrix on touch-down.
                imageView.matrix.postRotate(90, imageView.getWidth() / 2, imageView.getHeight() / 2);
                imageView.setImageMatrix(imageView.matrix);

            }

        }

    }

    /**
     * Sets up the views, button listeners and the layout table, then opens the album for up to
     * nine photos. Everything else waits for the album's callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picture_edit_collage);
        // Pads the root's top by the status bar height.
        findViewById(R.id.activity_picture_collage_root).setPadding(0, getStatusBarHeight(), 0, 0);
        menuLayout = findViewById(R.id.menu);
        collageContainer = findViewById(R.id.result);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CollageAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Gives each item 3 dp of right spacing, using the system display density.
            public int spacing = (int) (Resources.getSystem().getDisplayMetrics().density * 3);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = spacing;
            }
        });

        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.replace).setOnClickListener(this);
        findViewById(R.id.mirror).setOnClickListener(this);
        findViewById(R.id.rotate).setOnClickListener(this);
        findViewById(R.id.filter).setOnClickListener(this);

        // The lists must be in collageLayouts before the album callback reads them. The first
        // entry of each list is applied by default.
        List<ValueHolder> collage_2 = new ArrayList<>();
        collage_2.add(new ValueHolder(R.layout.picture_collage_2_1));
        collage_2.add(new ValueHolder(R.layout.picture_collage_2_2));
        collage_2.add(new ValueHolder(R.layout.picture_collage_2_3));
        collage_2.add(new ValueHolder(R.layout.picture_collage_2_4));
        collage_2.add(new ValueHolder(R.layout.picture_collage_2_5));
               collageLayouts.put(2, collage_2);

        List<ValueHolder> collage_3 = new ArrayList<>();
        collage_3.add(new ValueHolder(R.layout.picture_collage_3_1));
        collage_3.add(new ValueHolder(R.layout.picture_collage_3_2));
        collage_3.add(new ValueHolder(R.layout.picture_collage_3_3));
        collage_3.add(new ValueHolder(R.layout.picture_collage_3_4));
        collage_3.add(new ValueHolder(R.layout.picture_collage_3_5));
        collage_3.add(new ValueHolder(R.layout.picture_collage_3_6));
        collage_3.add(new ValueHolder(R.layout.picture_collage_3_7));
        collageLayouts.put(3, collage_3);

        List<ValueHolder> collage_4 = new ArrayList<>();
        collage_4.add(new ValueHolder(R.layout.picture_collage_4_1));
        collage_4.add(new ValueHolder(R.layout.picture_collage_4_2));
        collage_4.add(new ValueHolder(R.layout.picture_collage_4_3));
        collage_4.add(new ValueHolder(R.layout.picture_collage_4_4));
        collage_4.add(new ValueHolder(R.layout.picture_collage_4_5));
        collage_4.add(new ValueHolder(R.layout.picture_collage_4_6));
        collageLayouts.put(4, collage_4);

        List<ValueHolder> collage_5 = new ArrayList<>();
        collage_5.add(new ValueHolder(R.layout.picture_collage_5_1));
        collage_5.add(new ValueHolder(R.layout.picture_collage_5_2));
        collage_5.add(new ValueHolder(R.layout.picture_collage_5_3));
        collage_5.add(new ValueHolder(R.layout.picture_collage_5_4));
        collage_5.add(new ValueHolder(R.layout.picture_collage_5_5));
        collage_5.add(new ValueHolder(R.layout.picture_collage_5_6));
        collage_5.add(new ValueHolder(R.layout.picture_collage_5_7));
        collageLayouts.put(5, collage_5);

        List<ValueHolder> collage_6 = new ArrayList<>();
        collage_6.add(new ValueHolder(R.layout.picture_collage_6_1));
        collage_6.add(new ValueHolder(R.layout.picture_collage_6_2));
        collage_6.add(new ValueHolder(R.layout.picture_collage_6_3));
        collage_6.add(new ValueHolder(R.layout.picture_collage_6_4));
        collage_6.add(new ValueHolder(R.layout.picture_collage_6_5));
        collage_6.add(new ValueHolder(R.layout.picture_collage_6_6));
        collage_6.add(new ValueHolder(R.layout.picture_collage_6_7));
        collageLayouts.put(6, collage_6);

        List<ValueHolder> collage_7 = new ArrayList<>();
        collage_7.add(new ValueHolder(R.layout.picture_collage_7_1));
        collage_7.add(new ValueHolder(R.layout.picture_collage_7_2));
        collage_7.add(new ValueHolder(R.layout.picture_collage_7_3));
        collage_7.add(new ValueHolder(R.layout.picture_collage_7_4));
        collage_7.add(new ValueHolder(R.layout.picture_collage_7_5));
        collage_7.add(new ValueHolder(R.layout.picture_collage_7_6));
        collageLayouts.put(7, collage_7);

        List<ValueHolder> collage_8 = new ArrayList<>();
        collage_8.add(new ValueHolder(R.layout.picture_collage_8_1));
        collage_8.add(new ValueHolder(R.layout.picture_collage_8_2));
        collage_8.add(new ValueHolder(R.layout.picture_collage_8_3));
        collage_8.add(new ValueHolder(R.layout.picture_collage_8_4));
        collage_8.add(new ValueHolder(R.layout.picture_collage_8_5));
        collage_8.add(new ValueHolder(R.layout.picture_collage_8_6));
        collage_8.add(new ValueHolder(R.layout.picture_collage_8_7));
        collageLayouts.put(8, collage_8);

        List<ValueHolder> collage_9 = new ArrayList<>();
        collage_9.add(new ValueHolder(R.layout.picture_collage_9_1));
        collage_9.add(new ValueHolder(R.layout.picture_collage_9_2));
        collage_9.add(new ValueHolder(R.layout.picture_collage_9_3));
        collage_9.add(new ValueHolder(R.layout.picture_collage_9_4));
        collage_9.add(new ValueHolder(R.layout.picture_collage_9_5));
        collage_9.add(new ValueHolder(R.layout.picture_collage_9_6));
        collageLayouts.put(9, collage_9);


        final ResultCallback<TuSdkResult> callback = new ResultCallback<TuSdkResult>() {
            @Override
            public void onSuccess(TuSdkResult result) {
                // 处理图片以及回传数据对象

                if (isDestroyed()) return;

                // Fewer than two photos, that is 0 or 1, ends the activity with a toast;
                // collageLayouts has no list for those counts.
                if (result.images.size() <= 1) {
                    showToast("Minimum 2 picture required");
                    finish();
                } else {
                    images = result.images;

                    // For 2 to 9 photos this is one of the lists built above; for example, 3
                    // photos give the seven picture_collage_3 layouts.
                    List<ValueHolder> values = collageLayouts.get(images.size());
                    adapter.items = values;
                    adapter.notifyDataSetChanged();

                    // Set before applyCollage, which therefore disables and then re-enables this
                    // same item.
                    selectedItem = values.get(0);

                    applyCollage(PictureEditCollageActivity.this, selectedItem);
                }
            }
        };

        // The album allows up to 9 picks, matching the nine slot ids.
        TuAlbumMultipleComponent component = TuSdkGeeV1.albumMultipleCommponent(this, new CollageResultDelegate(this, 9, callback), 9);
        component.setAutoDismissWhenCompleted(true).showComponent();


        //banner ad
        if(!MembershipChecker.getInstance().isMember()) {
            // The banner is shown only to non-members.
            AdsHelper.showBanner(findViewById(R.id.unifiedNativeAdView));
        }

    }

    /**
     * Lets onResume skip its check on the first resume, which comes before the album has returned
     * any photos.
     */
    public boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();

        // On later resumes, the activity closes if no photos were stored.
        if(!firstResume) {
            if (images == null || images.size() == 0) {
                finish();
            }
        }
        firstResume = false;
    }
}
