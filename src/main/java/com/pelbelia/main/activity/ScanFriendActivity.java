/*
 * Shows a spinning scan image and the current user's avatar while polling the server for match
 * results, then scatters the matched users' round avatars at random spots in a panel. main starts
 * the animator and startMatch; each successful poll reaches createImageViewUser, which on a
 * non-empty list stops polling and spinning through cancleMatch and adds one clickable avatar per
 * user. Tapping an avatar opens that user's home page, and onDestroy stops everything and calls
 * endMatching.
 */
package com.pelbelia.main.activity;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class ScanFriendActivity extends AbsActivity {


    /**
     * Holds the scattered avatars, which are positioned by FrameLayout margins.
     */
    private ViewGroup scan_pannel;
    ValueAnimator valueAnimator;
    private ImageView imgMove;
    private ImageView imgAvator;

    /**
     * Latest match list; each avatar's R.id.imageid tag is an index into it.
     */
    private List<UserBean> userArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_friend;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("面对面");
        imgMove = (ImageView) findViewById(R.id.img_move);
        imgAvator = (ImageView) findViewById(R.id.img_avator);
        scan_pannel = (ViewGroup)findViewById(R.id.fl_scan_pannel);
        // The value runs linearly from 0 to 300 over 1,000,000 ms and the rotation is 360 times
        // the value, so there is one full turn per unit, about every 3,333 ms (1,000,000 / 300).
        valueAnimator = ValueAnimator.ofFloat(0, 300);
        valueAnimator.setDuration(1000000L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {


                float CurPlayTime = (float) animation.getAnimatedValue();

                imgMove.setRotation(360 * CurPlayTime);

            }
        });

        valueAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float v) {
                return v;
            }
        });
        valueAnimator.start();


        // The avatar is loaded only when the stored URL is non-empty.
        String avatar = CommonAppConfig.getInstance().getUserBean().getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            ImgLoader.display(this, avatar, imgAvator);
        }


        startMatch();
    }


    private Disposable disposable;

    /**
     * Polls every 5 seconds, first after 5 seconds, for at most 1000 ticks, with results handled
     * on the main thread.
     */
    private void startMatch() {
         disposable = Observable.interval(5, TimeUnit.SECONDS)
                .take(1000)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    MainHttpUtil.startMatch(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if(code == 0){
                                // Arrays.toString joins the elements as "[a, b]", which parses as
                                // a JSON array when each element is a JSON object string.
                                List<UserBean> userlist = JSON.parseArray(Arrays.toString(info), UserBean.class);
                                createImageViewUser(userlist);

                            }
                        }
                    });
                });


    }

    /**
     * Can be called more than once; the checks skip a subscription or animator that has already
     * stopped.
     */
    private void cancleMatch() {
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
    }

    private void createImageViewUser(List<UserBean> userArray) {

        // Old avatars are cleared even when the new list is empty; that case returns early and
        // polling keeps running.
        scan_pannel.removeAllViews();

        this.userArray = userArray;

        if(userArray==null || userArray.size() == 0){
            return;
        }
        // The first non-empty result ends both polling and the spinner.
        cancleMatch();
        int w = scan_pannel.getWidth();
        int h = scan_pannel.getHeight();
        int count = userArray.size();
        final int cWidth = DpUtil.dp2px(50);

        Random rnd = new Random();

        View.OnClickListener itemClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View userView) {



                if(userView.getTag(R.id.imageid)==null){
                   return;
                }

                Integer uid= ( (Integer)userView.getTag(R.id.imageid));

                if(uid!=null){
                    UserBean user=userArray.get(uid);
                    RouteUtil.forwardUserHome(user.getId(),true);
                }


            }
        };




        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(200);
// 设置头像的显示动画
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        scan_pannel.setLayoutAnimation(controller);

       for(int i=0;i<count;++i){
            UserBean user = userArray.get(i);
            RoundedImageView view = new RoundedImageView(this);
            view.setOval(true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cWidth, cWidth);
            // nextInt(w - cWidth) keeps the avatar inside the panel: with w = 1000 and cWidth =
            // 150 the margin is 0 to 849, so the right edge is at most 999.
            params.leftMargin = rnd.nextInt(w - cWidth);
            params.topMargin = rnd.nextInt(h - cWidth);
            int degree = rnd.nextInt(360);
            view.setRotation(degree);
            ImgLoader.display(this, user.getAvatar(), view);
           view.setOnClickListener(itemClickListener);

           view.setTag(R.id.imageid,i);

            scan_pannel.addView(view, params);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        valueAnimator.cancel();
        cancleMatch();

        // The server's reply to endMatching is ignored.
        MainHttpUtil.endMatching(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
            }

        });

    }


}
