/*
 * Shows repair requests in item_repair_content rows with name, phone, content, order number and
 * labels for payment status and order state. Each inflated row registers this adapter as its click
 * listener, and binding stores the position in the row's tag. onClick turns that tag back into a
 * position for OnItemClickListener. setData replaces the list and redraws, and position is only
 * stored for the caller.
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
import com.fenritec.ylxjshop.mvp.entity.VipRepairInfos;

import java.util.List;

/**
 * 维修适配器
 */
public class RepairAdapter extends RecyclerView.Adapter<RepairAdapter.ViewItemHeader> implements View.OnClickListener {

    /**
     * Kept by reference; getItemCount treats null as zero rows until setData supplies a list.
     */
    private List<VipRepairInfos.RepairInfo> data;
    private Context mContext;
    /**
     * Stays null until setOnItemClickListener, and clicks are ignored until then.
     */
    private OnItemClickListener mOnItemClickListener = null;
    private int position;

    public RepairAdapter(Context context, List<VipRepairInfos.RepairInfo> data) {
        this.mContext = context;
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
    public void onBindViewHolder(@NonNull ViewItemHeader viewHeader, int i) {
        viewHeader.et_repair_name.setText(data.get(i).getName());
        viewHeader.et_repair_tel.setText(data.get(i).getPhone());
        viewHeader.et_repair_content.setText(data.get(i).getRscontent());
        // Parsed before the switch. The string must be a decimal integer, or Integer.valueOf
        // throws and the row is not bound.
        Integer mpayment_status=Integer.valueOf(data.get(i).getPayment_status());
        viewHeader.et_repair_order.setText(data.get(i).getOrder_no());
        //设置支付状态
        switch(mpayment_status){
            case 0:{
                viewHeader.et_repair_paystate.setText("未生成");
            }
            break;
            case 1:{
                viewHeader.et_repair_paystate.setText("待支付");
            }
            break;
            case 2:{
                viewHeader.et_repair_paystate.setText("已支付");
            }
            break;
            default:{
                viewHeader.et_repair_paystate.setText("未知");
            }
            break;
        }
        //设置订单状态
        switch(Integer.valueOf(data.get(i).getState())){
            case -1:{
                viewHeader.et_repair_state.setText("取消");
            }
            break;
            case 0:{
                viewHeader.et_repair_state.setText("处理中");
            }
            break;
            case 1:{
                viewHeader.et_repair_state.setText("已处理");
            }
            break;
            case 2:{
                viewHeader.et_repair_state.setText("待指派");
            }
            break;
            default:{
                viewHeader.et_repair_state.setText("未知");
            }
            break;
        }
        /**将position保存在itemView的Tag中，以便点击时进行获取*/
        viewHeader.itemView.setTag(i);
    }
    /**
     * Runs for any row view, since each is registered in onCreateViewHolder. The cast works
     * because binding always tags the view with an Integer.
     */
    @Override
    public void onClick(View view) {
        //如果设置了监听器，则回调
        if (mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
    }

    @NonNull
    @Override
    public ViewItemHeader onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater=LayoutInflater.from(mContext);
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View view=layoutInflater.inflate(R.layout.item_repair_content, viewGroup, false);
        view.setOnClickListener(this);//注册点击监听
        return new ViewItemHeader(view);
    }

    /**
     * Caches the six TextViews of a row so each bind only sets text.
     */
    class ViewItemHeader extends RecyclerView.ViewHolder {
        private TextView et_repair_name;//姓名
        private TextView et_repair_tel;//联系电话
        private TextView et_repair_content;//内容
        private TextView et_repair_paystate;//支付状态
        private TextView et_repair_state;//订单状态
        private TextView et_repair_order;//订单编号

        public ViewItemHeader(View itemView) {
            super(itemView);
            et_repair_name = (TextView) itemView.findViewById(R.id.et_repair_name);
            et_repair_tel = (TextView) itemView.findViewById(R.id.et_repair_tel);
            et_repair_content = (TextView) itemView.findViewById(R.id.et_repair_content);
            et_repair_paystate = (TextView) itemView.findViewById(R.id.et_repair_paystate);
            et_repair_state = (TextView) itemView.findViewById(R.id.et_repair_state);
            et_repair_order = (TextView) itemView.findViewById(R.id.et_repair_order);
        }
    }

    public void setData(List<VipRepairInfos.RepairInfo> data) {
        // A null argument leaves the current rows. A non-null one replaces the reference and
        // rebinds all rows.
        if (data != null) {
            this.data = data;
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
         * Receives the clicked row view and its position read from the tag.
         */
        void onItemClick(View view, int postion);
    }

    public void setPosition(int position) {
        this.position=position;
    }
}
