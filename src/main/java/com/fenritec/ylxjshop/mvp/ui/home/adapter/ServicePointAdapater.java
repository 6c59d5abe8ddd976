/*
 * Lists service points, showing each point's name and address. Taps on a row's map icon reach the
 * listener with the position and that service point entry. The map icon is the only view here
 * given a click listener, and the listener must be set before it can be tapped. The constructor's
 * list is kept by reference and never replaced, and a null list shows as zero rows.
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
import com.fenritec.ylxjshop.mvp.entity.ServicePoint;

import java.util.List;

public class ServicePointAdapater extends RecyclerView.Adapter<ServicePointAdapater.ViewItemViewHolder> {
    private Context mContent;
    private OnItemClickListener mOnItemClickListener;

    public ServicePointAdapater(Context mContent, List<ServicePoint.ServicePointList> list) {
        this.mContent = mContent;
        this.list = list;
    }

    /**
     * Although declared below the constructor, this field is assigned in it. getItemCount guards
     * against null.
     */
    private List<ServicePoint.ServicePointList> list;

    @NonNull
    @Override
    public ViewItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without attaching, so the RecyclerView adds the row and it keeps the parent's
        // layout params.
        View view = LayoutInflater.from(mContent).inflate(R.layout.service_point_item,viewGroup,false);
        return  new ViewItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewItemViewHolder viewHolder, final int position) {
        viewHolder.tv_service_point_title.setText(list.get(position).getName());
        // The address is placed in tv_service_point_price, the second text view in the row.
        viewHolder.tv_service_point_price.setText(list.get(position).getAddress());
        // The listener is replaced on every bind. On a tap, it looks up the entry again from list
        // using the bound position.
        viewHolder.service_point_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position,list.get(position));
            }
        });

    }



    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never indexes into it.
        return list==null?0:list.size();
    }

    /**
     * Finds the row's four views once when the row is inflated.
     */
    class ViewItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_service_point;
        private TextView tv_service_point_title;
        private TextView tv_service_point_price;
        private ImageView service_point_map;

        public ViewItemViewHolder(@NonNull View itemView) {
            super(itemView);
            img_service_point = itemView.findViewById(R.id.img_service_point);
            tv_service_point_title = itemView.findViewById(R.id.tv_service_point_title);
            tv_service_point_price = itemView.findViewById(R.id.tv_service_point_price);
            service_point_map = itemView.findViewById(R.id.service_point_map);
        }
    }
    /**
     * The listener receives the entry itself as well as its position, so the caller does not need
     * its own copy of the list.
     */
    public interface OnItemClickListener{
        void onItemClick(int position, ServicePoint.ServicePointList servicePointList);

    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
        }
}
