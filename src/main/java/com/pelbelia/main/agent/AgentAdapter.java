/*
 * Binds a list of AgentBean1 records into item_agent_type1 rows, using the mList, mInflater and
 * mContext that RefreshAdapter supplies. onCreateViewHolder inflates the same row for every view
 * type and wraps it in Vh, which looks up the avatar, name and identity views once.
 * onBindViewHolder takes the bean at the position and hands it to Vh.setData. The identity badge
 * takes its background and its label from the agentclass code.
 */
package com.pelbelia.main.agent;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;

public class AgentAdapter extends RefreshAdapter<AgentBean1> {
    public AgentAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_agent_type1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position indexes straight into the inherited list, so it must be below the item
        // count that the base adapter reports.
        AgentBean1 bean = mList.get(position);
        ((Vh) holder).setData(bean);
    }

    class Vh extends RecyclerView.ViewHolder {

        RoundedImageView img_head;
        TextView tv_name, tv_identity;

        public Vh(View itemView) {
            super(itemView);
            img_head = (RoundedImageView) itemView.findViewById(R.id.img_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_identity = (TextView) itemView.findViewById(R.id.tv_identity);
        }

        void setData(AgentBean1 bean) {
            ImgLoader.displayAvatar(mContext, bean.avatar, img_head);
            tv_name.setText(bean.user_nicename);
            // This is the default label. Codes 1 to 3 set the same text again, codes 8 and 9
            // replace it with role, and any other code keeps it and leaves the background
            // untouched.
            tv_identity.setText(bean.agentclass_name);
            int agentclass =bean.agentclass;
            // For example, agentclass 9 gives the bg_radius_3_ea background with the role text,
            // while 2 gives bg_radius_3_cc with agentclass_name.
            switch (agentclass) {
                case  1:
                    tv_identity.setBackgroundResource(R.drawable.bg_radius_3_86);
                    tv_identity.setText(bean.agentclass_name);
                    break;
                case  2:
                    tv_identity.setBackgroundResource(R.drawable.bg_radius_3_cc);
                    tv_identity.setText(bean.agentclass_name);
                    break;
                case  3:
                    tv_identity.setBackgroundResource(R.drawable.bg_radius_3_c0);
                    tv_identity.setText(bean.agentclass_name);
                    break;
                case  9:
                    tv_identity.setBackgroundResource(R.drawable.bg_radius_3_ea);
                    tv_identity.setText(bean.role);
                    break;
                case  8:
                    tv_identity.setBackgroundResource(R.drawable.bg_radius_3_d1);
                    tv_identity.setText(bean.role);
                    break;
            }

        }
    }
}
