/*
 * Shows comment notifications, each with the commenter's avatar, a name line rendered together
 * with a tip string, the rendered comment text, the time and a video cover. Three shared click
 * listeners sit on the avatar button, the video button and the whole row. Each returns early
 * unless canClick() is true, then reads the bean that setData stored as the view's tag and passes
 * it to the matching ActionListener callback. Clicks that arrive before setActionListener has been
 * called are dropped.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.jpush.utils.ImTextRender;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.ImMsgCommentBean;
import com.pelbelia.main.utils.MainTextRender;

public class ImMsgCommentAdapter extends RefreshAdapter<ImMsgCommentBean> {

    /**
     * Loaded once and passed with every nickname to MainTextRender.renderImMsg.
     */
    private String mTipString;
    private ActionListener mActionListener;
    private View.OnClickListener mAvatarClickListener;
    private View.OnClickListener mVideoClickListener;
    private View.OnClickListener mClickListener;

    public ImMsgCommentAdapter(Context context) {
        super(context);
        mTipString = WordUtil.getString(R.string.im_msg_comment_tip);
        // The three listeners differ only in which ActionListener callback they invoke.
        mAvatarClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canClick()) {
                    return;
                }
                // The tag is the bean itself, not a position, so the callback gets the item that
                // was bound to that view.
                Object tag = v.getTag();
                if (tag != null && mActionListener != null) {
                    mActionListener.onAvatarClick((ImMsgCommentBean) tag);
                }
            }
        };
        mVideoClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canClick()) {
                    return;
                }
                Object tag = v.getTag();
                if (tag != null && mActionListener != null) {
                    mActionListener.onVideoClick((ImMsgCommentBean) tag);
                }
            }
        };
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canClick()) {
                    return;
                }
                Object tag = v.getTag();
                if (tag != null && mActionListener != null) {
                    mActionListener.onItemClick((ImMsgCommentBean) tag);
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_im_msg_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        View mBtnAvatar;
        ImageView mAvatar;
        ImageView mVideoCover;
        TextView mName;
        TextView mComment;
        TextView mTime;
        View mBtnVideo;
        View mLine;

        public Vh(View itemView) {
            super(itemView);
            mBtnAvatar = itemView.findViewById(R.id.btn_avatar);
            mAvatar = itemView.findViewById(R.id.avatar);
            mVideoCover = itemView.findViewById(R.id.video_cover);
            mName = itemView.findViewById(R.id.name);
            mComment = itemView.findViewById(R.id.comment);
            mTime = itemView.findViewById(R.id.time);
            mBtnVideo = itemView.findViewById(R.id.btn_video);
            mLine = itemView.findViewById(R.id.line);
            // Listeners are attached once per holder; setData only updates the tags they read.
            mBtnAvatar.setOnClickListener(mAvatarClickListener);
            mBtnVideo.setOnClickListener(mVideoClickListener);
            itemView.setOnClickListener(mClickListener);
        }

        void setData(ImMsgCommentBean bean, int position) {
            // All three views must carry the bean, since each listener reads only its own view's
            // tag.
            mBtnAvatar.setTag(bean);
            mBtnVideo.setTag(bean);
            itemView.setTag(bean);
            ImgLoader.displayAvatar(mContext, bean.getAvatar(), mAvatar);
            ImgLoader.display(mContext, bean.getVideoThumb(), mVideoCover);
            // A null nickname is replaced by a fixed label, so renderImMsg always gets text.
            if (bean.getUserNiceName() == null){
                mName.setText(MainTextRender.renderImMsg("已重置", mTipString));
            }else {
                mName.setText(MainTextRender.renderImMsg(bean.getUserNiceName(), mTipString));
            }
            mComment.setText(ImTextRender.renderChatMessage(bean.getContent()));
            mTime.setText(bean.getAddTime());
            // The divider is hidden on the last row. With 5 items, position 4 hides it and
            // positions 0 to 3 show it. INVISIBLE keeps the row height the same.
            if (position == getItemCount() - 1) {
                if (mLine.getVisibility() == View.VISIBLE) {
                    mLine.setVisibility(View.INVISIBLE);
                }
            } else {
                if (mLine.getVisibility() != View.VISIBLE) {
                    mLine.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Every callback receives the bean bound to the row that was clicked.
     */
    public interface ActionListener {
        void onItemClick(ImMsgCommentBean bean);

        void onAvatarClick(ImMsgCommentBean bean);

        void onVideoClick(ImMsgCommentBean bean);
    }
}
