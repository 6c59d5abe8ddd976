/*
 * Binds suggestion messages to item_opinion_message rows showing title, content, add time and
 * whether a reply exists. A message counts as answered only when StrUtil.isEmpty is false for both
 * its reply time and reply content. An answered message shows the reply block with those values;
 * otherwise the block is hidden and its texts cleared. The list is held by reference and set only
 * through the constructor, and the position field is just stored for the caller.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.entity.SuggestMsgBean;
import com.fenritec.ylxjshop.util.StrUtil;

import java.util.List;

/**
 * 意见适配器
 */
public class OpinionAdapter extends RecyclerView.Adapter<OpinionAdapter.ItemViewHolder> {

    private List<SuggestMsgBean.SuggestMsgList> data;
    private Context mContext;
    private int position;

    public OpinionAdapter(Context mContext, List<SuggestMsgBean.SuggestMsgList> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so onBindViewHolder never indexes it.
        return data == null ? 0 : data.size();
    }

    public int getPosition() {
        return this.position;
    }

    @NonNull
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int i) {
        SuggestMsgBean.SuggestMsgList item = data.get(i);
        //未回复
        if (StrUtil.isEmpty(item.getReply_time()) || StrUtil.isEmpty(item.getReply_content())) {
            itemViewHolder.et_opinion_state.setText("未回复");
            // Texts are cleared as well as hidden because row views are recycled and would
            // otherwise keep an earlier message's reply.
            itemViewHolder.relativeLayout.setVisibility(View.GONE);
            itemViewHolder.et_opinion_answer.setText("");
            itemViewHolder.tv_opinion_updatetime.setText("");
        } else {
            itemViewHolder.et_opinion_state.setText("已回复");
            itemViewHolder.relativeLayout.setVisibility(View.VISIBLE);
            itemViewHolder.et_opinion_answer.setText(item.getReply_content());
            itemViewHolder.tv_opinion_updatetime.setText(item.getReply_time());
        }
        // Set on both paths, so nothing from a recycled row's previous message survives.
        itemViewHolder.et_opinion_theme.setText(item.getTitle());
        itemViewHolder.et_opinion_content.setText(item.getContent());
        itemViewHolder.tv_opinion_addtime.setText(item.getAdd_time());
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater=LayoutInflater.from(mContext);
        View view=layoutInflater.inflate(R.layout.item_opinion_message, viewGroup,
                false);
        return new ItemViewHolder(view);
    }

    public void setPosition(int position) {
        this.position=position;
    }

    /**
     * Caches the row's views, including the rl_opinion_answer container that is toggled for
     * replies.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
            et_opinion_state = (TextView) itemView.findViewById(R.id.et_opinion_state);
            et_opinion_theme = (TextView) itemView.findViewById(R.id.et_opinion_theme);
            et_opinion_content = (TextView) itemView.findViewById(R.id.et_opinion_content);
            et_opinion_answer = (TextView) itemView.findViewById(R.id.et_opinion_answer);
            tv_opinion_addtime = (TextView) itemView.findViewById(R.id.tv_opinion_addtime);
            tv_opinion_updatetime = (TextView) itemView.findViewById(R.id.tv_opinion_updatetime);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_opinion_answer);
        }

        TextView et_opinion_state;
        TextView et_opinion_theme;
        TextView et_opinion_content;
        TextView et_opinion_answer;
        TextView tv_opinion_addtime;
        TextView tv_opinion_updatetime;
        RelativeLayout relativeLayout;
    }
}
