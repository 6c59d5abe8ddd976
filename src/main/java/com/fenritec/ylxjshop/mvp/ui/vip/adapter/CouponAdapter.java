/*
 * Lists a user's coupons in RecyclerView rows showing the discount amount, the condition title,
 * the exchange code and the expiry date. This adapter keeps using the list object given to its
 * constructor: setData clears that list and copies the new items in, addtData appends a page, and
 * both redraw all rows. getItemCount reads the list size directly, so the constructor needs a
 * non-null list that allows clear and addAll.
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
import com.fenritec.ylxjshop.mvp.entity.UserCouponBean;

import java.util.List;

// 用户优惠券
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewItemHeader> {

    private Context mContext;
    private List<UserCouponBean.UserCouPonList> data;

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public CouponAdapter(Context mContext, List<UserCouponBean.UserCouPonList> data) {
        this.mContext = mContext;
        this.data = data;
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    @NonNull
    @Override
    public CouponAdapter.ViewItemHeader onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CouponAdapter.ViewItemHeader(LayoutInflater.from(mContext).inflate(R.layout.list_discount_item,parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewItemHeader holder,final int position) {
        // The discount is prefixed with the yen sign, so a discount of 10 is shown as ¥10.
        holder.tv_voucher_price.setText("\u00A5"+data.get(position).getReceive_discount());
        holder.tv_voucher_require.setText(data.get(position).getReceive_title());
        // The code and the expiry date are shown after fixed Chinese labels, with the raw field
        // values appended unchanged.
        holder.tv_voucher_code.setText("兑换编号:"+data.get(position).getCoupon_code());
        holder.tv_voucher_data.setText("截止日期:"+data.get(position).getReceive_termofvalidity());
    }
    public void setData(List<UserCouponBean.UserCouPonList> data) {
        if (data != null) {
            // Clearing and refilling keeps the same list object, so a caller holding the list
            // passed to the constructor sees the new items too. A null argument keeps the old
            // items.
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }
    public void addtData(List<UserCouponBean.UserCouPonList> data) {
        if (data != null) {
            // New items go after the existing ones. For example, 10 rows plus a page of 10 gives
            // 20 rows. The whole list is redrawn, not just the added range.
            this.data.addAll(data);
            notifyDataSetChanged();
        }

    }

    public  class ViewItemHeader extends RecyclerView.ViewHolder{
        TextView tv_voucher_price;
        TextView tv_voucher_require;
        TextView tv_voucher_code;
        TextView tv_voucher_data;
        TextView tv_voucher_btn;


        public ViewItemHeader (View itemView){
            super(itemView);
            tv_voucher_price = itemView.findViewById(R.id.tv_voucher_price);
            tv_voucher_require = itemView.findViewById(R.id.tv_voucher_require);
            tv_voucher_code = itemView.findViewById(R.id.tv_voucher_code);
            tv_voucher_data = itemView.findViewById(R.id.tv_voucher_data);
            tv_voucher_btn = itemView.findViewById(R.id.tv_voucher_btn);
        }
    }


}
