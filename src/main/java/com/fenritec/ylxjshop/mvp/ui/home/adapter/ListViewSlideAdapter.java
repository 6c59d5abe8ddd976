/*
 * Lists gas meters, one row per GasMeterBean.GasMeterBeanList entry, showing its meter number and
 * user name. Rows have no click handling. The list is kept by reference from the constructor, and
 * a null list shows as zero rows.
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
import com.fenritec.ylxjshop.mvp.entity.GasMeterBean;

import java.util.List;

public class ListViewSlideAdapter extends RecyclerView.Adapter<ListViewSlideAdapter.ViewItemHeader> {
      private Context context;
      private List<GasMeterBean.GasMeterBeanList>lists;
    public ListViewSlideAdapter(Context context,List<GasMeterBean.GasMeterBeanList>lists){
        this.lists=lists;
        this.context=context;
    }
    @Override
    public int getItemCount() {
        // With a null list the count is 0, so onBindViewHolder is never called to index into it.
        return lists==null?0:lists.size();
    }
    class ViewItemHeader extends RecyclerView.ViewHolder{
       TextView tv_salegas_meterno,tv_salegas_username;
       public ViewItemHeader(View view){
           super(view);
           tv_salegas_meterno=view.findViewById(R.id.tv_salegas_meterno);
           tv_salegas_username=view.findViewById(R.id.tv_salegas_username);
       }
   }

    @Override
    public void onBindViewHolder(@NonNull  ViewItemHeader  viewItemHeader, int position) {
        // The entry is read once and both texts are set from it, so a recycled row shows only this
        // meter's values.
        GasMeterBean.GasMeterBeanList gasMeterBeanList=lists.get(position);
        viewItemHeader.tv_salegas_meterno.setText(gasMeterBeanList.getMeter_no());
        viewItemHeader.tv_salegas_username.setText(gasMeterBeanList.getUser_name());
    }

    @NonNull
    @Override
    public ViewItemHeader onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view=LayoutInflater.from(context).inflate(R.layout.salegas_meterhis_item,viewGroup,false);
        return new ViewItemHeader(view);
    }
}
