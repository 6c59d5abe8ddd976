/*
 * Lists point-change records in item_point_change rows, each showing remark, time and the value as
 * points gained. onCreateViewHolder creates rows and onBindViewHolder fills them, while setData
 * swaps the list reference and redraws. A listener and a position can be stored through their
 * setters.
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
import com.fenritec.ylxjshop.mvp.entity.PointBean;

import java.util.List;

/**
 * 积分适配器
 */
public class PointAdapter extends RecyclerView.Adapter<PointAdapter.ViewItemHeader> {

    private List<PointBean.PointBeanList> data;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private int position;

    public PointAdapter(Context mContext, List<PointBean.PointBeanList> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // Null data counts as zero rows.
        return data == null ? 0 : data.size();
    }

    public int getPosition() {
        return this.position;
    }

    @NonNull
    @Override
    public void onBindViewHolder(@NonNull ViewItemHeader viewHeader, int i) {
        viewHeader.tv_point_title.setText(data.get(i).getRemark());
        viewHeader.tv_point_data.setText(data.get(i).getAdd_time());
        // The value is shown as a gain, so a value of "15" becomes "+15积分".
        viewHeader.tv_point_value.setText("+"+data.get(i).getValue()+"积分");
    }

    @NonNull
    @Override
    public ViewItemHeader onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater=LayoutInflater.from(mContext);
        View view=layoutInflater.inflate(R.layout.item_point_change, viewGroup, false);
        return new ViewItemHeader(view);
    }

    /**
     * 更新list适配器数据
     */
    public void setData(List<PointBean.PointBeanList> list) {
        // A null list is ignored and the previous rows remain; otherwise the new list is used by
        // reference and every row is rebound.
        if (list != null) {
            this.data = list;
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
        /**
         * Takes a position and the record at it.
         */
        void onItemClick(Integer postion, PointBean.PointBeanList item);
    }

    /**
     * Holds the three TextViews, looked up once per inflated row.
     */
    class ViewItemHeader extends RecyclerView.ViewHolder {

        public ViewItemHeader(View itemView) {
            super(itemView);
            tv_point_title = (TextView) itemView.findViewById(R.id.tv_point_title);
            tv_point_data = (TextView) itemView.findViewById(R.id.tv_point_data);
            tv_point_value = (TextView) itemView.findViewById(R.id.tv_point_value);
        }
        TextView tv_point_title;
        TextView tv_point_data;
        TextView tv_point_value;
    }

    public void setPosition(int position) {
        this.position=position;
    }
}
