/*
 * Lists friends as rows of avatar, name and a followed badge, with two extra modes chosen by the
 * screen. With modify on, each row shows a remark button. It opens an input dialog and, once the
 * server accepts the name, writes it into the bean's nickname and redraws that row. With a video
 * set, tapping a row asks for confirmation and sends that video to the friend instead of calling
 * the item listener. updateItem patches follow state by user id from outside, and cancle asks
 * MainHttpUtil to cancel the setRemarkName and sendVideoToFriend requests.
 */
package com.pelbelia.main.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.bean.VideoBean;

/**
 * 好友列表：可设置备注名，或把视频发给好友
 */
public class UserFriendAdapter extends RefreshAdapter<UserBean> {

    /**
     * When true, every bound row shows the remark button. setModify redraws all rows so the change
     * takes effect at once.
     */
    private boolean mModify;
    /**
     * When non-null, row taps go to the send-video flow instead of the item listener.
     * setPrivateLetter does not redraw, because rows look the same in either mode.
     */
    private VideoBean mVideoBean;

    public UserFriendAdapter(Context context) {
        super(context);
    }

    public void setModify(boolean modify) {
        mModify = modify;
        notifyDataSetChanged();
    }

    public void setPrivateLetter(VideoBean videoBean) {
        mVideoBean = videoBean;
    }

    /**
     * Scans the list for the user id and stops at the first match. A later duplicate id is left
     * unchanged, and an unknown id changes nothing.
     */
    public void updateItem(String toUid, int isAttention) {
        for (int i = 0; i < mList.size(); i++) {
            UserBean bean = mList.get(i);
            // The null check on the bean's id keeps a row without an id from failing the
            // comparison. A null toUid matches nothing.
            if (bean.getId() != null && bean.getId().equals(toUid)) {
                bean.setIsattention(isAttention);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void cancle() {
        MainHttpUtil.cancel("setRemarkName");
        MainHttpUtil.cancel("sendVideoToFriend");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_user_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    private void setRemark(final UserBean bean, final int position) {
        DialogUitl.showInputDialog(mContext, "设置备注名", bean.getUserNiceName(), 0, 10, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(final Dialog dialog, final String content) {
                // An empty entry is refused with a toast and the dialog stays open, because
                // dismiss is only called on success.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("请输入备注名");
                    return;
                }
                MainHttpUtil.setRemarkName(bean.getId(), content, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // On code 0 the bean's nickname is replaced in memory by the remark, so
                        // the row shows the remark as its name. On any other code the server
                        // message is shown and the dialog stays open for another try.
                        if (code == 0) {
                            dialog.dismiss();
                            bean.setUserNiceName(content);
                            notifyItemChanged(position);
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });
            }
        });
    }

    private void sendVideo(final UserBean bean) {
        DialogUitl.showSimpleDialog(mContext, "发送给 " + bean.getUserNiceName() + "？", "取消", "发送", true, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // mVideoBean is read when the user confirms, so the video sent is whichever one is
                // set at that moment. The friend's id and the video's id are both passed to the
                // request.
                MainHttpUtil.sendVideoToFriend(bean.getId(), mVideoBean.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Shows a success toast on code 0 and the server's message otherwise.
                        ToastUtil.show(code == 0 ? "发送成功" : msg);
                    }
                });
            }
        });
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView img_avatar;
        TextView tv_name;
        TextView tv_follow;
        TextView tv_remark;

        public Vh(View itemView) {
            super(itemView);
            img_avatar = itemView.findViewById(R.id.img_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_follow = itemView.findViewById(R.id.tv_follow);
            tv_remark = itemView.findViewById(R.id.tv_remark);
        }

        void setData(final UserBean bean, final int position) {
            ImgLoader.displayAvatar(mContext, bean.getAvatar(), img_avatar);
            tv_name.setText(bean.getUserNiceName());
            tv_follow.setText(bean.getIsattention() == 1 ? "已关注" : "");
            // Visibility follows mModify at bind time, which is why setModify notifies the whole
            // data set.
            tv_remark.setVisibility(mModify ? View.VISIBLE : View.GONE);
            // Listeners are set again on every bind and capture this bean and position, so a
            // recycled holder always acts on the row it currently shows.
            tv_remark.setOnClickListener(v -> setRemark(bean, position));
            itemView.setOnClickListener(v -> {
                // A tap refused by canClick does nothing in either mode.
                if (!canClick()) {
                    return;
                }
                // Send mode takes priority: while a video is set, the item listener is not called.
                if (mVideoBean != null) {
                    sendVideo(bean);
                } else if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean, position);
                }
            });
        }
    }
}
