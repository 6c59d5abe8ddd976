/*
 * Lists site messages in item_site_message rows with title, post time and a read label. setData
 * replaces the contents and addtData appends more items, each followed by a full redraw. Once a
 * list is held, setData edits it in place rather than swapping the reference.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.entity.SiteMessageBean;

import java.util.List;

/**
 * 消息适配器
 */
public class SiteMsgAdapter extends RecyclerView.Adapter<SiteMsgAdapter.ItemViewHolder> {

    /**
     * Once set, this is the caller's own list object, and setData and addtData change it in place,
     * so a caller holding it sees the new contents.
     */
    private List<SiteMessageBean.SiteMessageList> data;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private int position;
    private int TYPE_ONE = 1;
    private int TYPE_TWO = 2;

    public SiteMsgAdapter(Context mContext, List<SiteMessageBean.SiteMessageList> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public int getPosition() {
        return this.position;
    }

    @NonNull
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int i) {
        itemViewHolder.tv_site_title.setText(data.get(i).getTitle());
        itemViewHolder.tv_site_date.setText(data.get(i).getPost_time());
        // Only the exact string "0" means unread; any other value, including null, shows 已读.
        if("0".equals(data.get(i).getIs_read())){
            itemViewHolder.tv_site_state.setText("未读");
        }else{
            itemViewHolder.tv_site_state.setText("已读");
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater=LayoutInflater.from(mContext);
        View view=layoutInflater.inflate(R.layout.item_site_message, viewGroup,false);
        return new ItemViewHolder(view);
    }

    /**
     * 更新list适配器数据
     */
    public void setData(List<SiteMessageBean.SiteMessageList> list) {
        if (list != null) {
            // The first list is adopted by reference. Later calls clear it and copy the new items
            // in, so a held list of 10 and a new one of 3 leaves 3 rows.
            if (data == null) {
                data = list;
            } else {
                data.clear();
                data.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    public void addtData(List<SiteMessageBean.SiteMessageList> list) {
        if (list != null) {
            // Appends for paging: 10 held items plus 5 new ones give 15 rows after
            // notifyDataSetChanged.
            if (data == null) {
                data = list;
            } else {
                data.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 设置监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    /**
     * item 点击监听器
     */
    public interface OnItemClickListener {
    }

    /**
     * Caches the three TextViews of a row so each bind only sets text.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_site_title = (TextView) itemView.findViewById(R.id.tv_site_title);
            tv_site_date = (TextView) itemView.findViewById(R.id.tv_site_date);
            tv_site_state = (TextView) itemView.findViewById(R.id.tv_site_state);
        }
        TextView tv_site_title;
        TextView tv_site_date;
        TextView tv_site_state;
    }

    public void setPosition(int position) {
        this.position=position;
    }
}
