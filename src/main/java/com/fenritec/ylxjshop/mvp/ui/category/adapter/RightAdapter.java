/*
 * Drives the right-hand category column as a RecyclerView of sections. Each row loads its
 * category's banner image with Glide and nests a three-column grid of that category's detailed
 * entries. setList swaps in the section list and redraws all rows. Tapping a banner records that
 * row's layout position in thisPosition, which can be read through getthisPosition; this adapter
 * does not redraw when it changes.
 */
package com.fenritec.ylxjshop.mvp.ui.category.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.entity.CategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类目右侧
 */
public class RightAdapter extends RecyclerView.Adapter<RightAdapter.RightViewHolder> {

  /**
   * Starts empty so the count is 0 until setList supplies data.
   */
  private List<CategoryBean.ListBean> rightBean = new ArrayList<>();
  private Context mcontext;
  private int thisPosition;

  public RightAdapter(Context context) {
    this.mcontext = context;
  }

  public void setList(List<CategoryBean.ListBean> result)
  {
      this.rightBean=result;

      notifyDataSetChanged();
  }

  public int getthisPosition() {
    return thisPosition;
  }

  public void setThisPosition(int thisPosition) {
    this.thisPosition = thisPosition;
  }

  @NonNull
  @Override
  public RightViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(mcontext).inflate(R.layout.category_right_item, parent,
        false);
    return new RightViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(@NonNull RightViewHolder holder, int position) {

    Glide.with(mcontext).load(rightBean.get(position).getImg_url()).into(holder.iv_banner_pic);

    // The nested entries come from the same section object as the banner, so the grid always
    // belongs to the image above it.
    List<CategoryBean.ListBean.CategoryDetailedBean> listChild = rightBean.get(position).getCategory_detailed();

    // A new child adapter and grid layout manager are built on every bind, replacing whatever a
    // recycled row held. With 3 spans, 7 entries fill grid rows of 3, 3 and 1 cells.
    RightChildAdapter childAdapter = new RightChildAdapter(mcontext, listChild);
    GridLayoutManager mLayoutManager = new GridLayoutManager(mcontext, 3);
    holder.mRecyclerView.setLayoutManager(mLayoutManager);
    holder.mRecyclerView.setAdapter(childAdapter);
  }

  @Override
  public int getItemCount() {
    return rightBean.size();
  }

  class RightViewHolder extends RecyclerView.ViewHolder {

    ImageView iv_banner_pic;
    RecyclerView mRecyclerView;

    public RightViewHolder(@NonNull View itemView) {
      super(itemView);
      iv_banner_pic = itemView.findViewById(R.id.iv_right_category_item);
      mRecyclerView = itemView.findViewById(R.id.rv_category_right_item);

      iv_banner_pic.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           setThisPosition(getLayoutPosition());
        }
      });
    }
  }
}
