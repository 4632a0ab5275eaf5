/*
 * Shows a centred quiz dialog for a video, with a question and selectable answers taken from a
 * RewordEntity, then submits the chosen answer and reports the outcome. setRewordEntity must be
 * called before the fragment's activity is created, because initView reads it to fill the question
 * and the adapter. On confirm the dialog closes first, then the request runs. Code 0 marks the
 * video as rewarded, opens AnswerRewardDialog with the returned money and posts a
 * CheckVideoRewardEvent with true; any other code posts false when a video was set and shows a
 * toast.
 */
package com.pelbelia.video.dialog;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.custom.ReclyViewSetting;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ClickUtil;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.video.R;
import com.pelbelia.video.adapter.AnswerAdapter;
import com.pelbelia.video.bean.RewordEntity;
import com.pelbelia.video.bean.VideoBean;
import com.pelbelia.video.event.CheckVideoRewardEvent;
import com.pelbelia.video.http.VideoHttpUtil;
import com.pelbelia.main.utils.Encript;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import org.greenrobot.eventbus.EventBus;

public class AnswerDialogFragment extends AbsDialogFragment {
    private TextView tv_question;
    private RecyclerView recyclerView;
    private TextView tv_confirm;
    private AnswerAdapter answerAdapter;
    private RewordEntity rewordEntity;
    private VideoBean videoBean;

    private boolean noLimitAnswer;
    private ProgressDiglogUtils progressDiglogUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_answer;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }



    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        // The fixed 290 by 377 dp size is converted to pixels, so the dialog keeps the same
        // physical size on every screen density.
        params.width = DpUtil.dp2px(290);
        params.height = DpUtil.dp2px(377);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here because mRootView must already exist; a null rewordEntity at this
        // point throws at the adapter setup.
        initView();
    }

    private void initView() {
        tv_question = mRootView.findViewById(R.id.tv_question);
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        tv_confirm = mRootView.findViewById(R.id.tv_confirm);
        ReclyViewSetting setting = ReclyViewSetting.createLinearSetting(getContext(), 5);
        // The adapter takes the answer list parsed from rewordEntity, and getSelectEntity later
        // reads the user's choice from it.
        answerAdapter = new AnswerAdapter(rewordEntity.parseEntity());
        recyclerView.setAdapter(answerAdapter);
        setting.settingRecyclerView(recyclerView);
        tv_question.setText(rewordEntity.getProblem());
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap only submits when ClickUtil.canClick returns true; otherwise it is
                // dropped.
                if (ClickUtil.canClick()){
                    answer();
                }
            }
        });
    }

    private void answer() {
        RewordEntity.AnswerEntity answerEntity = answerAdapter.getSelectEntity();
        // With no answer selected the dialog stays open after the toast, so the user can pick one
        // and confirm again.
        if (answerEntity == null) {
            ToastUtil.show("请选择答案");
            return;
        }
        // The dialog closes before the request is sent, so every result appears in a toast or a
        // separate dialog; dismiss also notifies dismissListner.
        dismiss();
        VideoHttpUtil.addVideoProblemReward(rewordEntity.getVideoId(), answerEntity.getIndex(),rewordEntity.getId(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            // videoBean is optional, and every use of it is null-checked; the flag
                            // set to 1 marks the local copy as already rewarded.
                            if (videoBean != null) {
                                videoBean.setIstimereward(1);
                            }
                            // info[0] must be a JSON object holding money; for example
                            // {"money":0.5} makes the reward dialog show 0.5 followed by the
                            // currency character.
                            JSONObject object = JSONObject.parseObject(info[0]);
                            double money = object.getDouble("money");
                            AnswerRewardDialog.Builder builder = new AnswerRewardDialog.Builder(mContext);
                            builder.setMoney(money);
                            builder.create().show();
                            if (videoBean != null) {
                                EventBus.getDefault().post(new CheckVideoRewardEvent(  videoBean.getId(),true));
                            }
                        }else   if (code == 1004) {
                            ToastUtil.show(msg+"  请稍后作答");
                            if (videoBean != null) {
                                EventBus.getDefault().post(new CheckVideoRewardEvent(  videoBean.getId(),false));
                            }
                        }else {
                            if (videoBean != null) {
                                EventBus.getDefault().post(new CheckVideoRewardEvent(  videoBean.getId(),false));
                            }
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                    }
                });
    }

    // md5 of the stored login user plus a fixed salt
    public String getSign() {
        return Encript.md5(SpUtil.getInstance().getStringValue("login_user") + "SIGN_SALT_PLACEHOLDER");
    }

    public void setRewordEntity(RewordEntity rewordEntity) {
        this.rewordEntity = rewordEntity;
    }

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    /**
     * Lets a caller react when this dialog closes or is destroyed.
     */
    public interface DismissListner {
        void diMiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Both dismiss and onDestroy call diMiss, so a listener can receive more than one call for
        // the same dialog.
        if (dismissListner != null) {
            dismissListner.diMiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dismissListner != null) {
            dismissListner.diMiss();
        }
    }

    public void setNoLimitAnswer(boolean noLimitAnswer) {
        this.noLimitAnswer = noLimitAnswer;
    }

    private DismissListner dismissListner;

    public void setDismissListner(DismissListner dismissListner) {
        this.dismissListner = dismissListner;
    }
}
