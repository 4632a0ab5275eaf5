/*
 * Builds the product upload form. It collects the name, category, prices, stock, distribution
 * settings, a freight template and two reorderable image grids, then posts them all in one
 * request. Luban compresses each picked image into a cache folder, and the image is added to its
 * grid with an empty "url" and uploaded on its own; a success stores the server address, while a
 * failure removes the entry by file name. Submit joins only the entries that already have a url,
 * checks required fields in a fixed order and closes the screen on code 0. Both grids share the
 * scale flags that drive the drag animation, and the cache folder is deleted when the activity is
 * destroyed.
 */
package com.pelbelia.main.shop;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.entity.Province;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.custom.SwitchButton;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.ArrayMap;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.FileUtil;
import com.pelbelia.common.utils.PathUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.shop.adapter.DragListener;
import com.pelbelia.main.shop.adapter.GoodsUploadAdapter;
import com.pelbelia.main.shop.adapter.GoodsUploadAdapter2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Serves as the click, add-picture and long-press listener for both image grids. Each adapter has
 * its own listener interfaces, so every grid maps to its own request code and touch helper.
 */
public class GoodsUploadActivity extends AbsActivity implements GoodsUploadAdapter.OnItemLongClickListener, GoodsUploadAdapter.onAddPicClickListener
        , GoodsUploadAdapter2.onAddPicClickListener2, GoodsUploadAdapter2.OnItemLongClickListener2, View.OnClickListener {
    /**
     * Request codes for startActivityForResult; onActivityResult branches on them to tell
     * main-image picks, detail-image picks and the freight template result apart.
     */
    private static final int REQUEST_CODE = 17;
    private static final int REQUEST_CODE2 = 18;
    private static final int REQUEST_CODE3 = 19;
    /**
     * Matched only in onRequestPermissionsResult, to decide whether to preload the image selector.
     */
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 20;
    /**
     * Handed to the adapters as their picture limits: six main images and fifteen detail images.
     */
    private int maxSelectNum = 6;
    private int maxSelectNum2 = 15;

    private RecyclerView rv_main, rv_details;
    private GoodsUploadAdapter mAdapter;
    private GoodsUploadAdapter2 mAdapter2;
    /**
     * Each entry is a map with the keys path, url, name and type, and an empty url marks an image
     * whose upload has not succeeded yet. The adapters are built over these lists, and later reads
     * go through getData().
     */
    private List<Map> imagesMain;
    private List<Map> imagesDetails;
    /**
     * Folder that Luban writes compressed files into; it is created in main() and deleted in
     * onDestroy().
     */
    private String dataDirPath;
    /**
     * Shared by both drag callbacks. A long press sets both flags to true, and the first
     * onChildDraw of that drag enlarges the item by 0.1 and clears both, so the item grows once.
     * getAnimationDuration then sets needScaleSmall, so the next draw animates the item back to
     * scale 1.
     */
    private boolean needScaleBig = true;
    private boolean needScaleSmall = true;
    private DragListener mDragListener;//回调 可能用不上
    private DragListener mDragListener2;//回调 可能用不上
    private ItemTouchHelper mItemTouchHelper;
    private ItemTouchHelper mItemTouchHelper2;

    private TextView tv_goods_class, tv_freight;
    private ImageView img_1, img_2;//提示语图标
    private EditText et_profit, et_name, et_price, et_stock, et_market_price, et_share_money;//利润比例、商品名字、销售/市场价格、库存
    private RelativeLayout rl_distribution, rl_profit, rl_freight;//是否参与分销、分销利润、运费模板
    private SwitchButton switchButton, switch_free_shipping;
    private TextView tv_submit;//保存商品

    /**
     * Sent to the server as 0 or 1; while it is 0, submit sends profit "0" instead of the typed
     * value.
     */
    private int isShare = 0;
    /**
     * Set to 0 when the free-shipping switch is checked and to 1 when it is unchecked. Submit
     * clears freight when it is 0 and demands a template when it is 1. It starts at 0, so no
     * template is required until the switch is first turned off.
     */
    private int isFreeShipping = 0;
    /**
     * Template id that FreightTemplateActivity returns as "FreeId".
     */
    private String freight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_upload;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);

        // Compressed images go to a subfolder of the app cache, so onDestroy can remove them all
        // in one call.
        dataDirPath = PathUtil.getApplCacheDir(mContext).concat("/upload");
        FileUtil.mkdirs(dataDirPath);

        // Both lists must exist before initRv and initRv2 hand them to the adapters.
        imagesMain = new ArrayList<>();
        imagesDetails = new ArrayList<>();

        // The selector is preloaded only when storage permission is already held. Otherwise the
        // request result arrives in onRequestPermissionsResult, which preloads the selector when
        // permission is granted.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ImageSelector.preload(this);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
        }

        initView();
        initRv();
        initRv2();

        // Refetches the province list when the cached string is empty or shorter than 20
        // characters; for example, an empty result stored as "[]" counts as missing. The array is
        // cached in Arrays.toString form, such as "[a, b]", and nothing is written unless code is
        // 0.
        if (AppTypeConfig.getProvince().isEmpty() || AppTypeConfig.getProvince().length() < 20) {
            //获取全部省级
            CommonHttpUtil.getProvinceList(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        String province = Arrays.toString(info);
                        AppTypeConfig.writeProvince(province);
                    }
                }
            });
        }
    }

    /**
     * Binds the form views and wires the two switches; the distribution row is shown only when
     * getUserAuth() returns 1.
     */
    private void initView() {
        //商品分类
        tv_goods_class = findViewById(R.id.tv_goods_class);
        //提示图标
        img_1 = findViewById(R.id.img_1);
        img_2 = findViewById(R.id.img_2);
        //是否分销利润
        rl_profit = findViewById(R.id.rl_profit);
        et_profit = findViewById(R.id.et_profit);
        //是否参与分销
        rl_distribution = findViewById(R.id.rl_distribution);
        switchButton = findViewById(R.id.switchButton);
        rl_profit = findViewById(R.id.rl_profit);
        //商品名称、销售价格、库存、市场价格
        et_name = findViewById(R.id.et_name);
        et_price = findViewById(R.id.et_price);
        et_stock = findViewById(R.id.et_stock);
        et_market_price = findViewById(R.id.et_market_price);
        et_share_money = findViewById(R.id.et_share_money);
        //保存商品
        tv_submit = findViewById(R.id.tv_submit);
        //运费模板
        tv_freight = findViewById(R.id.tv_freight);
        switch_free_shipping = findViewById(R.id.switch_free_shipping);
        rl_freight = findViewById(R.id.rl_freight);
        if (AppTypeConfig.getUserAuth() == 1) {
            rl_distribution.setVisibility(View.VISIBLE);
        } else {
            rl_distribution.setVisibility(View.GONE);
        }
        // Checking this switch sets isShare to 1 and reveals the profit row. Unchecking it hides
        // the row and makes submit send profit "0".
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isShare = isChecked ? 1 : 0;
            if (isChecked) {
                rl_profit.setVisibility(View.VISIBLE);
            } else {
                rl_profit.setVisibility(View.GONE);
            }
        });
        // The mapping is inverted: checked (free shipping) stores 0 and hides the freight row,
        // while unchecked stores 1 and shows the row so a template can be picked.
        switch_free_shipping.setOnCheckedChangeListener((compoundButton, b) -> {
            isFreeShipping = b ? 0 : 1;
            if (b) {
                rl_freight.setVisibility(View.GONE);
            } else {
                rl_freight.setVisibility(View.VISIBLE);
            }

        });//给输入框设置空格过滤器（禁止输入空格）
        setEditTextInputSpaChat(et_name);//title标题
    }

    /**
     * Sets up the main-image grid: four columns, 8dp gaps without outer edges, the main adapter
     * capped at maxSelectNum, and an ItemTouchHelper that lets items be dragged to reorder.
     */
    private void initRv() {
        rv_main = findViewById(R.id.rv_main);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rv_main.setLayoutManager(layoutManager);
        rv_main.addItemDecoration(new GridSpacingItemDecoration(4, DpUtil.dp2px(8), false));
        mAdapter = new GoodsUploadAdapter(mContext, imagesMain, maxSelectNum);
        mAdapter.setItemLongClickListener(this);
        mAdapter.setonAddPicClickListener(this);
        rv_main.setAdapter(mAdapter);

        // Must stay non-null even though its methods are empty. onChildDraw returns before calling
        // super when it is null, and then the dragged item would neither scale nor follow the
        // finger.
        mDragListener = new DragListener() {
            @Override
            public void deleteState(boolean isDelete) {
            }

            @Override
            public void dragState(boolean isStart) {
            }
        };

        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Dragging works in all four directions to suit a grid; the swipe flags are 0, so
                // onSwiped is never reached.
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                try {
                    // Positions come from the adapter, so they match the indices in getData().
                    int fromPosition = viewHolder.getAdapterPosition();
                    int toPosition = target.getAdapterPosition();

                    // view type 1 is not draggable
                    if (target.getItemViewType() == 1)
                        return true;
                    // Moves one item by adjacent swaps so that the items in between shift by one.
                    // For example, moving from 1 to 3 swaps (1,2) and then (2,3); the item ends at
                    // 3, and the old items at 2 and 3 move to 1 and 2. Moving from 3 to 1 runs the
                    // same swaps downward.
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(mAdapter.getData(), i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(mAdapter.getData(), i, i - 1);
                        }
                    }
                    mAdapter.notifyItemMoved(fromPosition, toPosition);
                } catch (Exception e) {
                    // An exception here, such as a stale index, is only logged, and true is still
                    // returned.
                    e.printStackTrace();
                }

                return true;
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // View type 1 items return before super, so the helper gives them no drag
                // translation.
                int viewType = viewHolder.getItemViewType();
                if (viewType == 1)
                    return;
                if (mDragListener == null)
                    return;

                // needScaleBig is true only on the first frame after a long press, so scaleXBy
                // runs once per drag rather than adding 0.1 on every frame.
                if (needScaleBig) {
                    viewHolder.itemView.animate().scaleXBy(0.1f).scaleYBy(0.1f).setDuration(100);
                    needScaleBig = false;
                    needScaleSmall = false;
                }
                // Set again by getAnimationDuration when the release animation starts, so the item
                // shrinks back to scale 1 on the next frame.
                if (needScaleSmall)
                    viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100);

                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                // A null holder, which the helper passes when the interaction ends, is treated as
                // view type 1 and returns early.
                int viewType = viewHolder != null ? viewHolder.getItemViewType() : 1;
                if (viewType == 1)
                    return;

                // Only the start of a drag is reported here; the end is reported by resetState
                // from clearView.
                if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                    if (mDragListener != null)
                        mDragListener.dragState(true);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                // Called when the helper animates the released item, which marks that the enlarged
                // item must now be shrunk back.
                needScaleSmall = true;
                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                int viewType = viewHolder.getItemViewType();
                if (viewType == 1)
                    return;

                super.clearView(recyclerView, viewHolder);

                // Rebinds every item after a drop so the holders pick up their positions in the
                // reordered list, then reports the drag as finished.
                mAdapter.notifyDataSetChanged();
                resetState();
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // A long press starts a drag on its own, and onItemLongClick also calls startDrag
                // directly.
                return true;
            }

        });
        //设置拖拽
        mItemTouchHelper.attachToRecyclerView(rv_main);
    }

    /**
     * Same setup as initRv, applied to the detail grid with its own adapter, listener, touch
     * helper and the limit maxSelectNum2. The two helpers share only the scale flags.
     */
    private void initRv2() {
        rv_details = findViewById(R.id.rv_details);
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 4);
        rv_details.setLayoutManager(layoutManager2);
        rv_details.addItemDecoration(new GridSpacingItemDecoration(4, DpUtil.dp2px(8), false));
        mAdapter2 = new GoodsUploadAdapter2(mContext, imagesDetails, maxSelectNum2);
        mAdapter2.setItemLongClickListener2(this);
        mAdapter2.setonAddPicClickListener2(this);
        rv_details.setAdapter(mAdapter2);
        // The detail grid is made non-focusable, both in touch mode and in general, so it does not
        // take focus itself.
        rv_details.setFocusableInTouchMode(false);
        rv_details.setFocusable(false);


        mDragListener2 = new DragListener() {
            @Override
            public void deleteState(boolean isDelete) {
            }

            @Override
            public void dragState(boolean isStart) {
            }
        };

        mItemTouchHelper2 = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                try {
                    int fromPosition = viewHolder.getAdapterPosition();
                    int toPosition = target.getAdapterPosition();

                    // view type 1 is not draggable
                    if (target.getItemViewType() == 1)
                        return true;
                    // Same walk of adjacent swaps as in the main grid, applied to mAdapter2's
                    // data.
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(mAdapter2.getData(), i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(mAdapter2.getData(), i, i - 1);
                        }
                    }
                    mAdapter2.notifyItemMoved(fromPosition, toPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                int viewType = viewHolder.getItemViewType();
                if (viewType == 1)
                    return;
                // As in the main grid, a null mDragListener2 would stop the helper from drawing
                // the drag.
                if (mDragListener2 == null)
                    return;

                if (needScaleBig) {
                    viewHolder.itemView.animate().scaleXBy(0.1f).scaleYBy(0.1f).setDuration(100);
                    needScaleBig = false;
                    needScaleSmall = false;
                }
                if (needScaleSmall)
                    viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100);

                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                int viewType = viewHolder != null ? viewHolder.getItemViewType() : 1;
                if (viewType == 1)
                    return;

                if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                    if (mDragListener2 != null)
                        mDragListener2.dragState(true);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                needScaleSmall = true;
                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                int viewType = viewHolder.getItemViewType();
                if (viewType == 1)
                    return;

                super.clearView(recyclerView, viewHolder);

                // Rebinds the detail grid after a drop and resets its listener state.
                mAdapter2.notifyDataSetChanged();
                resetState2();
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

        });
        //设置拖拽
        mItemTouchHelper2.attachToRecyclerView(rv_details);
    }

    /**
     * Tells the listener that deleting and dragging have both ended; clearView calls it after each
     * drop.
     */
    private void resetState() {
        if (mDragListener != null) {
            mDragListener.deleteState(false);
            mDragListener.dragState(false);
        }

    }

    private void resetState2() {
        if (mDragListener2 != null) {
            mDragListener2.deleteState(false);
            mDragListener2.dragState(false);
        }
    }

    @Override
    public void onAddPicClick(int maxSelectNum) {
        ImageSelector.builder()
                .useCamera(true)
                .setSingle(false)
                .canPreview(true)
                .setMaxSelectCount(maxSelectNum)
                .start(this, REQUEST_CODE);
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder vh, int position, View v) {
        // Setting both flags makes the next onChildDraw enlarge the item once as the drag begins.
        needScaleBig = true;
        needScaleSmall = true;
        mItemTouchHelper.startDrag(vh);
    }

    @Override
    public void onAddPicClick2(int maxSelectNum) {
        ImageSelector.builder()
                .useCamera(true)
                .setSingle(false)
                .canPreview(true)
                .setMaxSelectCount(maxSelectNum)
                .start(this, REQUEST_CODE2);
    }

    @Override
    public void onItemLongClick2(RecyclerView.ViewHolder vh, int position, View v) {
        // Drags on the detail grid use the same shared flags as the main grid.
        needScaleBig = true;
        needScaleSmall = true;
        mItemTouchHelper2.startDrag(vh);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored entirely when canClick() returns false. The three icon ids only show
        // explanatory dialogs, tv_submit runs submit, and tv_freight opens the template picker.
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_goods_class) {//商品分类
            getGoodsClass();

        } else if (id == R.id.img_1) {//分销图标 - 提示语
            DialogUitl.showSimpleDialog(mContext, "商品选择分销功能，旗下主播直播添加商品时，就可以选择该商品，帮助销售！",
                    null, "知道了", true, true, (dialog, confirm) -> dialog.dismiss());

        } else if (id == R.id.img_2) {//分销利润图标 - 提示语
            DialogUitl.showSimpleDialog(mContext, "用户分享该商品到社群并产生购买，分享人所得的利润。",
                    null, "知道了", true, true, (dialog, confirm) -> dialog.dismiss());

        } else if (id == R.id.img_3) {//直播利润图标 - 提示语
            DialogUitl.showSimpleDialog(mContext, "主播帮助销售该商品获得的利润。",
                    null, "知道了", true, true, (dialog, confirm) -> dialog.dismiss());

        } else if (id == R.id.tv_submit) {//保存按钮
            submit();

        } else if (id == R.id.tv_freight) {
            // The chosen template returns under REQUEST_CODE3 with the extras "FreeId" and
            // "FreeName".
            Intent intent = new Intent(mContext, FreightTemplateActivity.class);
            startActivityForResult(intent, REQUEST_CODE3);
        }
    }


    @SuppressLint("CheckResult")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The image branches only require data to be non-null and do not check resultCode, while
        // the freight branch requires RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && data != null) {
            // Paths of the files chosen in ImageSelector.
            ArrayList<String> cominfList = data.getStringArrayListExtra("select_result");

            // Luban leaves files under 8 KB uncompressed, writes the rest into dataDirPath and
            // gives each output a random .jpg name. That name is the only key later used to find
            // the entry again, so it must be unique for each image.
            Luban.with(mContext)
                    .load(cominfList)
                    .ignoreBy(8)
                    .setTargetDir(dataDirPath)
                    .setRenameListener(filePath -> StringUtil.getRandomName() + ".jpg")
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            // The entry shows the local file at once, and url stays empty until
                            // the upload succeeds, which is what submit checks.
                            Map map = new ArrayMap();
                            map.put("path", file.getPath());
                            map.put("url", "");
                            map.put("name", file.getName());
                            map.put("type", 0);
                            mAdapter.add(map);

                            // Every compressed file is uploaded separately, so responses can come
                            // back in any order and after the user has reordered or deleted items.
                            // The callbacks therefore search by file name instead of keeping an
                            // index.
                            MainHttpUtil.uploadCover(file, new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                    if (code == 0) {
                                        // On code 0, the first info element is a JSON object whose
                                        // "img" field holds the server address; replaceData
                                        // receives the file name, 1 and that address.
                                        JSONObject obj = JSON.parseObject(info[0]);
                                        String img = obj.getString("img");
                                        mAdapter.replaceData(file.getName(), 1, img);
                                    } else {
                                        // A non-zero code removes the local entry, so an image
                                        // that will never get a url does not stay in the grid. The
                                        // loop counts positions until the name matches: a match at
                                        // the third entry deletes index 2, and no match deletes
                                        // nothing.
                                        if (mAdapter.getData().size() <= 0) {
                                            return;
                                        }
                                        int i = 0;
                                        for (Map m : mAdapter.getData()) {
                                            String s = m.get("name").toString();
                                            if (file.getName().equals(s)) {
                                                mAdapter.delete(i);
                                                break;
                                            } else {
                                                i++;
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError() {
                                    // A network error removes the entry the same way a failing
                                    // code does.
                                    super.onError();
                                    int i = 0;
                                    if (mAdapter.getData().size() <= 0) {
                                        return;
                                    }
                                    for (Map m : mAdapter.getData()) {
                                        String s = m.get("name").toString();
                                        if (file.getName().equals(s)) {
                                            mAdapter.delete(i);
                                            break;
                                        } else {
                                            i++;
                                        }
                                    }
                                }
                            });

                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    }).launch();

        } else if (requestCode == REQUEST_CODE2 && data != null) {
            ArrayList<String> cominfList2 = data.getStringArrayListExtra("select_result");

            // Detail images use a larger threshold, keeping files under 300 KB as they are; the
            // rest mirrors the main-image flow with mAdapter2.
            Luban.with(mContext)
                    .load(cominfList2)
                    .ignoreBy(300)
                    .setTargetDir(dataDirPath)
                    .setRenameListener(filePath -> StringUtil.getRandomName() + ".jpg")
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            Map map = new ArrayMap();
                            map.put("path", file.getPath());
                            map.put("url", "");
                            map.put("name", file.getName());
                            map.put("type", 0);
                            mAdapter2.add(map);

                            MainHttpUtil.uploadCover(file, new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                    // Same handling as in the main grid: code 0 stores the
                                    // returned "img" address, and any other code removes the entry
                                    // by name.
                                    if (code == 0) {
                                        JSONObject obj = JSON.parseObject(info[0]);
                                        String img = obj.getString("img");
                                        mAdapter2.replaceData(file.getName(), 1, img);
                                    } else {
                                        if (mAdapter2.getData().size() <= 0) {
                                            return;
                                        }
                                        int i = 0;
                                        for (Map m : mAdapter2.getData()) {
                                            String s = m.get("name").toString();
                                            if (file.getName().equals(s)) {
                                                mAdapter2.delete(i);
                                                break;
                                            } else {
                                                i++;
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError() {
                                    // Removes the detail entry by name after a network error.
                                    super.onError();
                                    int i = 0;
                                    if (mAdapter2.getData().size() <= 0) {
                                        return;
                                    }
                                    for (Map m : mAdapter2.getData()) {
                                        String s = m.get("name").toString();
                                        if (file.getName().equals(s)) {
                                            mAdapter2.delete(i);
                                            break;
                                        } else {
                                            i++;
                                        }
                                    }
                                }
                            });

                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    }).launch();
        } else if (requestCode == REQUEST_CODE3 && resultCode == Activity.RESULT_OK) {
            // Both the id and the displayed name come from the result extras; a RESULT_OK without
            // data keeps the previous choice.
            if (data != null) {
                freight = data.getStringExtra("FreeId");
                tv_freight.setText(data.getStringExtra("FreeName"));
            }
        }
    }

    /**
     * Reads image dimensions without decoding pixels, because inJustDecodeBounds makes decodeFile
     * fill only outWidth and outHeight. It returns {width, height}, and for a file that cannot be
     * decoded, BitmapFactory reports the width as -1.
     */
    private int[] computeSize(String srcPath) {
        int[] size = new int[2];

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(srcPath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        size[0] = width;
        size[1] = height;
        return size;
    }


    /********************************** 选择商品分类 *************************************************/

    private String provinceId, cityId, districtId;//商品分类
    /**
     * Names of the current category choice, passed back to the dialog so it opens on the previous
     * selection; provinceId, cityId and districtId hold the matching ids, and submit sends the
     * deepest non-empty one.
     */
    private String mProvince, mCity, mDistrict;//分类选择器标识
    /**
     * Holds the category id that submit last computed; once set, it persists between submits.
     */
    private String typeId;//分类结果（只有分类的存储）

    /**
     * Fetches the category tree every time the picker is opened and parses it into Province
     * entities, so the three-level chooser can show it. Nothing is shown when code is not 0.
     */
    private void getGoodsClass() {
        MainHttpUtil.getGoodsClassification(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    ArrayList<Province> list = new ArrayList<>();
                    list.addAll(JSON.parseArray(info, Province.class));
                    showChooseCityDialog(list);
                }
            }
        });
    }

    private void showChooseCityDialog(ArrayList<Province> list) {
        // The chooser may return a null city or district, and those levels are stored as empty
        // strings so that submit skips them. For example, province "A" with city "B" and no
        // district shows "A B " with a trailing space.
        DialogUitl.showCityChooseDialog(this, list, mProvince, mCity, mDistrict, (province, city, district) -> {

            provinceId = province.getAreaId();
            mProvince = province.getAreaName();
            if (city != null) {
                cityId = city.getAreaId();
                mCity = city.getAreaName();
            } else {
                cityId = "";
                mCity = "";
            }
            if (district != null) {
                districtId = district.getAreaId();
                mDistrict = district.getAreaName();
            } else {
                districtId = "";
                mDistrict = "";
            }
            tv_goods_class.setText(province.getAreaName() + " " + mCity + " " + mDistrict);
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request is handled; when it is granted, the selector is preloaded
        // before it is first opened.
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // preload before open image selector
                ImageSelector.preload(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the compressed copies made during this screen's life before calling super.
        if (FileUtil.exists(dataDirPath)) {
            FileUtil.delete(dataDirPath);
        }
        super.onDestroy();
    }

    /********************************** 保存 *************************************************/
    //保存
    private void submit() {
        // Picks the deepest selected level as the category id. For example, province P, city C and
        // an empty district give typeId C, while P alone gives P. With no selection, typeId stays
        // null and the category check below stops the submission.
        if (!TextUtils.isEmpty(provinceId)) {
            typeId = provinceId;
        }
        if (!TextUtils.isEmpty(cityId)) {
            typeId = cityId;
        }
        if (!TextUtils.isEmpty(districtId)) {
            typeId = districtId;
        }
        String name = et_name.getText().toString();
        String price = et_price.getText().toString();
        String stock = et_stock.getText().toString();
        String marketPrice = et_market_price.getText().toString();
        String shareMoney = et_share_money.getText().toString();
        // Profit is sent as "0" whenever distribution is off, whatever the field holds.
        String profit = (isShare == 0) ? "0" : et_profit.getText().toString();
        // Checks run in this order and stop at the first missing value, showing its toast: name,
        // category, price, stock, then main and detail images. Market price and share money are
        // sent as typed, even when empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请填写商品名称");
            return;
        }
        if (TextUtils.isEmpty(typeId)) {
            ToastUtil.show("请选择商品类型");
            return;
        }
        if (TextUtils.isEmpty(price)) {
            ToastUtil.show("请输入销售价格");
            return;
        }
        if (TextUtils.isEmpty(stock)) {
            ToastUtil.show("请输入商品库存");
            return;
        }
        StringBuilder images = new StringBuilder();
        // Joins the uploaded addresses with commas and skips entries whose url is still empty; for
        // example, the urls "u1", "" and "u3" give "u1,u3". Images still uploading are therefore
        // left out of this request, and the order follows the grid after any dragging.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            String url = mAdapter.getData().get(i).get("url").toString();
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            if (images.length() > 0) {
                images.append(",");
            }
            images.append(url);
        }
        String mainImages = images.toString();
        // Fails only when no main image has finished uploading.
        if (TextUtils.isEmpty(mainImages)) {
            ToastUtil.show("请上传商品主图");
            return;
        }
        StringBuilder details = new StringBuilder();
        // Same joining, applied to the detail images.
        for (int i = 0; i < mAdapter2.getData().size(); i++) {
            String url = mAdapter2.getData().get(i).get("url").toString();
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            if (details.length() > 0) {
                details.append(",");
            }
            details.append(url);
        }
        String detailImages = details.toString();
        if (TextUtils.isEmpty(detailImages)) {
            ToastUtil.show("请上传商品详情图");
            return;
        }

        // With free shipping, the template id is cleared even if one was picked earlier; without
        // it, a template is required.
        if (isFreeShipping == 0) {
            freight = "";
        } else if (TextUtils.isEmpty(freight)) {
            ToastUtil.show("商品如果不包邮，请选择运费模板");
            return;
        }


        // isShare is sent as an int and the other values as strings. Code 0 shows a pending-review
        // toast and closes the screen, while any other code shows the server message and keeps the
        // form open.
        MainHttpUtil.upLoadProduct(name, mainImages, detailImages, typeId, price, stock, marketPrice, isShare
                , profit, shareMoney, freight, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            ToastUtil.show("商品上传成功，等待平台审核");
                            finish();
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });
    }

    /************************************* 网格布局相关方法 ***********************************************/
    private class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Gap settings for a grid of spanCount columns. spacing is in pixels, and includeEdge
         * chooses whether the outer left and right edges also get a gap.
         */
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        /**
         * @param spanCount   列数
         * @param spacing     间隔
         * @param includeEdge 是否包括边缘
         */
        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Column index derived from the position; for example, position 5 in four columns
            // falls in column 1.
            int column = position % spanCount; // item column
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                // Only the first row gets top spacing, while every item gets bottom spacing, so
                // rows are separated by one spacing and the grid ends with one.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            }
        }
    }
    /************************************* 网格布局相关方法 ***********************************************/

}
