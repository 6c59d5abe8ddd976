/*
 * Shows coupon rows in a RecyclerView, each with the discount prefixed by ¥, a title, an end date
 * and a total and claimed count. A button on each row passes its position and coupon to the
 * listener set through setOnItemClickListener. The listener must be set before the first click,
 * since the click handler calls it directly.
 */
package com.fenritec.ylxjshop.mvp.ui.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.entity.CouPonBean;

import java.util.List;

public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.ViewItemViewHolder> {
    private List<CouPonBean.CouPonBeanList> list;
    private Context mContent;

    // 点击事件Listener
    private OnItemClickListener mOnItemClickListener;


    /**
     * The list is held by reference, so the caller must change it and then notify this adapter.
     */
    public VoucherAdapter(Context mContent, List<CouPonBean.CouPonBeanList> list) {
        this.mContent = mContent;
        this.list = list;

    }

    @NonNull
    @Override
    public ViewItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContent).inflate(R.layout.item_voucher, viewGroup, false);
        return new ViewItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewItemViewHolder viewHolder, final int position) {
        // Example: discount 10, count 100 and issued 3 give "¥10" and "共100张,已领取3张", meaning 100
        // in total and 3 claimed. The date line is prefixed with the label for deadline.
        viewHolder.tv_voucher_price.setText("¥" + list.get(position).getDiscount());
        viewHolder.tv_voucher_require.setText(list.get(position).getCoupon_title());
        viewHolder.tv_voucher_data.setText("截止日期:" + list.get(position).getEndDate());
        viewHolder.tv_voucher_code.setText("共" + list.get(position).getCoupon_count() + "张," + "已领取" + list.get(position).getCoupon_issue() + "张");

        // The position is captured when the row is bound, so if items are inserted or removed
        // without a rebind, the click reports the old position and the coupon now at that index.
        viewHolder.tv_voucher_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position, list.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads the list in that case.
        return (list == null) ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, CouPonBean.CouPonBeanList couPonBeanList);
    }


    /**
     * Holds the row's views, looked up once per inflated row so that rebinding does not search the
     * view tree again.
     */
    class ViewItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_voucher_price;
        private TextView tv_voucher_require;
        private TextView tv_voucher_code;
        private TextView tv_voucher_data;
        private TextView tv_voucher_btn;
        private ImageView img_voucher_background;

        public ViewItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_voucher_price = itemView.findViewById(R.id.tv_voucher_price);
            tv_voucher_require = itemView.findViewById(R.id.tv_voucher_require);
            tv_voucher_code = itemView.findViewById(R.id.tv_voucher_code);
            tv_voucher_data = itemView.findViewById(R.id.tv_voucher_data);
            tv_voucher_btn = itemView.findViewById(R.id.tv_voucher_btn);
            img_voucher_background = itemView.findViewById(R.id.img_voucher_background);
        }
    }


}
