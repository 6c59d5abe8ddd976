/*
 * Shows the browsing footprint list in one of two layouts chosen by the caller through setType.
 * Type 1 uses a list row with image, title and sell price; type 2 uses a grid cell with image,
 * market price and a delete button. Every item reports the same view type, so RecyclerView asks
 * onCreateViewHolder for holders of the current type, and onBindViewHolder picks its branch from
 * the holder's class. Grid cells send taps to onItemClick and delete taps to onDeleteClick, so the
 * listener must be set before a grid cell is tapped. setData replaces the list reference and
 * redraws.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.entity.FootPrintBean;
import com.fenritec.ylxjshop.widget.view.RatioImageView;

import java.util.List;

public class FootPrintAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int ONE_TYPE = 1;//列表布局的Type标识
    private int TWO_TYPE = 2;//网格布局的Type标识

    private Context mContext;
    private List<FootPrintBean.FootPrintList> data;
    private OnItemClickListener mOnItemClickListener;

    private int position;
    /**
     * Type is 0 until setType is called. It is the view type returned for every row.
     */
    private int Type;

    public int getPosition() {
        return position;
    }

    public int getType() {
        return Type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(int type) {
        Type = type;
    }

    public FootPrintAdapter(Context mContext, List<FootPrintBean.FootPrintList> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same value. Switching layouts therefore needs setType
        // followed by a notify call, so that RecyclerView builds holders of the new type.
        return getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int position) {
        if (position == ONE_TYPE) {
            return new ViewHolderTypeOne(LayoutInflater.from(mContext).inflate(R.layout.item_footprint_list, parent, false));
        } else if (position == TWO_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_footprint_grid, parent, false);
            final ViewHolderTypeTwo holder = new ViewHolderTypeTwo(view);
            // The tap listener is attached once when the holder is created. It reads
            // getAdapterPosition at tap time, so the reported index reflects the row's current
            // place after items have moved.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            });
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolderTypeOne) {
            final FootPrintBean.FootPrintList bean = data.get(position);
            Glide.with(mContext).load(bean.getImg_url()).into(((ViewHolderTypeOne) viewHolder).img_footprint_icon);
            ((ViewHolderTypeOne) viewHolder).tv_footprint_title.setText(bean.getTitle());
            ((ViewHolderTypeOne) viewHolder).tv_footprint_price.setText("\u00A5" + bean.getSell_price() + "元");
        } else if (viewHolder instanceof ViewHolderTypeTwo) {
            final FootPrintBean.FootPrintList bean = data.get(position);
            Glide.with(mContext).load(bean.getImg_url()).into(((ViewHolderTypeTwo) viewHolder).img_footprint_phone);
            ((ViewHolderTypeTwo) viewHolder).tv_footprint_unit.setText("\u00A5" + bean.getMarket_price() + "元");
            ((ViewHolderTypeTwo) viewHolder).btn_footprint_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onDeleteClick(position, bean);
                }
            });

        }

    }

    public void setData(List<FootPrintBean.FootPrintList> data) {
        // A null argument keeps the current list.
        if (data != null) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

    class ViewHolderTypeOne extends RecyclerView.ViewHolder {

        RatioImageView img_footprint_icon;
        TextView tv_footprint_title;
        TextView tv_footprint_price;


        public ViewHolderTypeOne(View itemView) {
            super(itemView);
            img_footprint_icon = itemView.findViewById(R.id.img_footprint_icon);
            tv_footprint_title = itemView.findViewById(R.id.tv_footprint_title);
            tv_footprint_price = itemView.findViewById(R.id.tv_footprint_price);
        }
    }

    class ViewHolderTypeTwo extends RecyclerView.ViewHolder {
        ImageView img_footprint_phone;
        TextView tv_footprint_unit;
        TextView btn_footprint_delete;


        public ViewHolderTypeTwo(View itemView) {
            super(itemView);
            img_footprint_phone = itemView.findViewById(R.id.img_footprint_phone);
            tv_footprint_unit = itemView.findViewById(R.id.tv_footprint_unit);
            btn_footprint_delete = itemView.findViewById(R.id.btn_footprint_delete);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Integer position);
        void onDeleteClick(Integer position, FootPrintBean.FootPrintList bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
