/*
 * Shows ModifyInfo records in a RecyclerView. Each item_modify_content row carries name, phone,
 * content, order number, a payment-status label and an order-state label. onCreateViewHolder
 * registers this adapter as each row's click listener. onBindViewHolder fills the row and writes
 * its position into the itemView tag, and onClick reads that tag back to call the registered
 * OnItemClickListener. setData swaps the backing list and redraws, while the position field is
 * only stored and returned for the caller.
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
import com.fenritec.ylxjshop.mvp.entity.VipModifyInfos;

import java.util.List;

/**
 * 审改列表适配器
 */
public class ModifyAdapter extends RecyclerView.Adapter<ModifyAdapter.ViewItemHeader> implements View.OnClickListener {

    /**
     * Held by reference, not copied. getItemCount treats null as zero rows.
     */
    private List<VipModifyInfos.ModifyInfo> data;
    private Context mContext;
    /**
     * Set by the caller through setPosition and read through getPosition; binding and clicks use
     * the view tag instead.
     */
    private int position;
    /**
     * Stays null until setOnItemClickListener is called, and until then clicks do nothing.
     */
    private OnItemClickListener mOnItemClickListener = null;
    public ModifyAdapter(Context mContext, List<VipModifyInfos.ModifyInfo> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
  public int getPosition(){
    return this.position;
  }
    @NonNull
    @Override
    public void onBindViewHolder(@NonNull ViewItemHeader viewItemHead, int position) {
        viewItemHead.et_modify_name.setText(data.get(position).getName());
        viewItemHead.et_modify_tel.setText(data.get(position).getPhone());
        viewItemHead.et_modify_content.setText(data.get(position).getDarcontent());
        viewItemHead.et_modify_code.setText(data.get(position).getOrder_no());
        viewItemHead.et_modify_state.setText(data.get(position).getStatusname());
        //设置支付状态
        switch(Integer.valueOf(data.get(position).getPayment_status())){
            case 0:{
                viewItemHead.et_modify_pay_state.setText("未生成");
            }
            break;
            case 1:{
                viewItemHead.et_modify_pay_state.setText("待支付");
            }
            break;
            case 2:{
                viewItemHead.et_modify_pay_state.setText("已支付");
            }
            break;
            default:{
                viewItemHead.et_modify_pay_state.setText("未知");
            }
            break;

        }
        //设置订单状态
        switch(Integer.valueOf(data.get(position).getState())){
            case -1:{
                viewItemHead.et_modify_state.setText("取消");
            }
            break;
            case 0:{
                viewItemHead.et_modify_state.setText("处理中");
            }
            break;
            case 1:{
                viewItemHead.et_modify_state.setText("已处理");
            }
            break;
            case 2:{
                viewItemHead.et_modify_state.setText("待指派");
            }
            break;
            default:{
                viewItemHead.et_modify_state.setText("未知");
            }
            break;
        }
        // Rewritten on every bind because recycled views move between positions, and onClick
        // depends on this tag being current.
        viewItemHead.itemView.setTag(position);
    }
    /**
     * Runs for any row view, since every row shares this adapter as listener; the Integer cast
     * relies on the tag written during binding.
     */
    @NonNull
    @Override
    public void onClick(View view) {
        //如果设置了监听器，则回调
        if (mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
    }
    @NonNull
    @Override
    public ViewItemHeader onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.item_modify_content, viewGroup,
                false);
        view.setOnClickListener(this);
        return new ViewItemHeader(view);
    }

    /**
     * 更新list适配器数据
     */
    public void setData(List<VipModifyInfos.ModifyInfo> list) {
        // A null list is ignored and the old rows stay. A non-null list is kept by reference and
        // every row is rebound.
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
         * Receives the clicked row view and its adapter position.
         */
        void onItemClick(View view, int position);
    }
    /**
     * Looks up the six TextViews once per inflated row, so each bind only sets text.
     */
    class ViewItemHeader extends RecyclerView.ViewHolder {
        private TextView et_modify_name;//姓名
        private TextView et_modify_tel;//联系电话
        private TextView et_modify_content;//内容
        private TextView et_modify_code;//订单编号
        private TextView et_modify_state;//订单状态
        private TextView et_modify_pay_state;//支付状态
        public ViewItemHeader(View itemView) {
            super(itemView);
            et_modify_name = (TextView) itemView.findViewById(R.id.et_modify_name);
            et_modify_tel = (TextView) itemView.findViewById(R.id.et_modify_tel);
            et_modify_content = (TextView) itemView.findViewById(R.id.et_modify_content);
            et_modify_code = (TextView) itemView.findViewById(R.id.et_modify_code);
            et_modify_state = (TextView) itemView.findViewById(R.id.et_modify_state);
            et_modify_pay_state = (TextView) itemView.findViewById(R.id.et_modify_pay_state);
        }
    }

    public void setPosition(int position) {
      this.position=position;
    }
}
