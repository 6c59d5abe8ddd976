/*
 * Fills the nested grid inside one right-hand section. For each detailed category entry it shows
 * the title and loads the image URL into an ImageView with Glide. RightAdapter hands in the list
 * at bind time and this adapter keeps it by reference, so the count follows that list's current
 * size.
 */
package com.fenritec.ylxjshop.mvp.ui.category.adapter;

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
import com.fenritec.ylxjshop.mvp.entity.CategoryBean;

import java.util.List;

/**
 * 类目右侧子布局
 */
public class RightChildAdapter extends RecyclerView.Adapter<RightChildAdapter.RightChildViewHolder> {

  private Context mcontext;
  /**
   * Must be non-null, since getItemCount reads its size directly. An empty list gives an empty
   * grid.
   */
  private List<CategoryBean.ListBean.CategoryDetailedBean> listChild;

  public RightChildAdapter(Context mcontext,  List<CategoryBean.ListBean.CategoryDetailedBean> listChild) {
    this.mcontext = mcontext;
    this.listChild = listChild;
  }

  @NonNull
  @Override
  public RightChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(mcontext).inflate(R.layout.category_right_child_item, parent,
        false);
    return new RightChildViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(@NonNull RightChildViewHolder holder, int position) {
     // The title and the image are both read from the same entry, so each cell shows one entry, in
     // list order.
     holder.mtitle.setText(listChild.get(position).getTitle());
     Glide.with(mcontext).load(listChild.get(position).getImg_url()).into(holder.mIamge);
  }

  @Override
  public int getItemCount() {
    return listChild.size();
  }

  class RightChildViewHolder extends RecyclerView.ViewHolder {

    ImageView mIamge;
    TextView mtitle;

    public RightChildViewHolder(@NonNull View itemView) {
      super(itemView);
      mIamge = itemView.findViewById(R.id.iv_item_category_pic);
      mtitle = itemView.findViewById(R.id.tv_item_category_title);

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
      });
    }
  }
}
