/*
 * Lists gas sale orders, showing each order's number, meter number, amount, state and sale date. A
 * pay button appears only for orders whose state is 待支付. setData and addtData both change the held
 * list in place and then redraw all rows: setData clears the list and copies the new entries in,
 * and addtData appends. Pay button taps reach the listener with the row position and its order
 * entry, so the listener must be set first.
 */
package com.fenritec.ylxjshop.mvp.ui.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.entity.GasOrder;

import java.util.List;

public class GasPayListAdapter extends RecyclerView.Adapter<GasPayListAdapter.ViewItemHeader> {

    private Context mContext;
    /**
     * This is the caller's own list, used as the adapter's store. setData and addtData modify this
     * same object, so the caller's list changes with them.
     */
    private List<GasOrder.GasOrderList> data;
    /**
     * Only setPosition and getPosition use this; binding never reads it.
     */
    private int position;
    private OnItemClickListener mOnItemClickListener;

    public GasPayListAdapter(Context context,List<GasOrder.GasOrderList> data){
        mContext=context;
        this.data=data;
    }

    @NonNull
    @Override
    public ViewItemHeader onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.salegas_pay_item,viewGroup,false);
        return new ViewItemHeader(view);
    }

    //添加数据
    public void addtData(List<GasOrder.GasOrderList> list){
        // A null argument is ignored and the rows stay as they are. An empty list appends nothing
        // but still triggers a full redraw.
        if (list!=null){
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewItemHeader viewItemHeader, final int position) {
        viewItemHeader.tv_salegas_bills.setText(data.get(position).getOrderno());
        viewItemHeader.tv_salegas_metercodes.setText(data.get(position).getMeterno());
        viewItemHeader.tv_salegas_payamount.setText(data.get(position).getSaleamount());
        //根据状态判断显示内容
        viewItemHeader.tv_salegas_invest_state.setText(data.get(position).getState());
        // The constant comes first, so a null state simply hides the button. Both branches set
        // visibility because a reused row may still carry the previous order's setting.
        if("待支付".equals(data.get(position).getState())){
         viewItemHeader.tv_pay_btn.setVisibility(View.VISIBLE);
        }else{
            viewItemHeader.tv_pay_btn.setVisibility(View.GONE);
        }
        viewItemHeader.tv_createPay_time.setText(data.get(position).getSaledate());

        // A new listener is set on every bind. When tapped, it reads the entry again from data at
        // the bound position.
        viewItemHeader.tv_pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position,data.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's six views once when the row is inflated.
     */
    class ViewItemHeader extends RecyclerView.ViewHolder{
        TextView tv_salegas_bills,tv_salegas_metercodes,tv_salegas_payamount,tv_salegas_invest_state
                             ,tv_createPay_time    ,tv_pay_btn;

        public ViewItemHeader(View view){
            super(view);
            tv_salegas_bills=view.findViewById(R.id.tv_salegas_bills);
            tv_salegas_metercodes=view.findViewById(R.id.tv_salegas_metercodes);
            tv_salegas_payamount=view.findViewById(R.id.tv_salegas_payamount);
            tv_salegas_invest_state=view.findViewById(R.id.tv_salegas_invest_state);
            tv_createPay_time=view.findViewById(R.id.tv_createPay_time);
            tv_pay_btn=view.findViewById(R.id.tv_pay_btn);
        }
    }
        public interface OnItemClickListener{
            void onItemClick(int position, GasOrder.GasOrderList  itemData);
        }
        public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
        }

    //set方法
    public void setData(List<GasOrder.GasOrderList> list){
        // The new entries are copied into the existing list rather than keeping the argument. For
        // example, a call with 3 entries leaves data holding exactly those 3. A null argument
        // leaves the rows unchanged.
        if (list!=null){
            data.clear();
            data.addAll(list);
            notifyDataSetChanged();
        }

    }
    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
