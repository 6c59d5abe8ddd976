/*
 * Shows notices in two row layouts: an image card for entries typed ITEM_FIRST, and a
 * title-and-date row for every other type. Each entry's getType picks the layout through
 * getItemViewType. Each entry's getData is cast to NoticeInfos.NoticeInfo at bind time. Both
 * layouts report taps to the listener with the row position and the notice id. addtData appends to
 * whatever list is currently held, while setData swaps in the argument list; both redraw all rows.
 */
package com.fenritec.ylxjshop.mvp.ui.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.entity.NoticeInfos;
import com.fenritec.ylxjshop.mvp.ui.order.model.MultipleTypeDataHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    /**
     * This field is public and setData reassigns it. After setData, addtData appends into the list
     * the caller passed there.
     */
    public List<MultipleTypeDataHelper.MultipleTypeData> data;
    private Context mContext;

    /**
     * These are the view type codes compared with each entry's getType. They are static but not
     * final, so changing them changes which layout every adapter instance picks.
     */
    public static int ITEM_FIRST = 1;
    public static int ITEM_NORMAL = 2;
    /**
     * Only the position accessors use this field.
     */
    private int position;
    private OnItemClickListener mOnItemClickListener;

    public NoticeAdapter(Context context,List<MultipleTypeDataHelper.MultipleTypeData> list ){
        mContext=context;
        this.data=list;
    }
    //添加数据
    public void addtData(List<MultipleTypeDataHelper.MultipleTypeData> list){
        // A null argument is ignored. Otherwise the entries go into the currently held list, not
        // into a copy.
        if (list!=null){
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setData(List<MultipleTypeDataHelper.MultipleTypeData>list){
        if (list!=null){
            // The argument list itself is kept, not copied, so later changes the caller makes to
            // it are shared with the adapter.
            data=list;
            notifyDataSetChanged();
        }
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every view type other than ITEM_FIRST, including ITEM_NORMAL, gets the normal layout.
        // onBindViewHolder relies on this when it casts any non-first holder to ViewItemNormal.
        if (viewType == ITEM_FIRST) {
            View view= LayoutInflater.from(mContext).inflate(R.layout.item_notice_first,viewGroup,false);
            return new ViewItemFirst(view);
        }else {
            View view= LayoutInflater.from(mContext).inflate(R.layout.item_notice_normal,viewGroup,false);
            return new ViewItemNormal(view);
        }

    }

    /**
     * Holds the title, date and clickable container of the plain notice row.
     */
    class ViewItemNormal extends RecyclerView.ViewHolder{

        TextView tv_item_notice_headerTitle , tv_item_notice_date;
       LinearLayout ll_notice_normal;
        public ViewItemNormal(View view) {
            super(view);
            tv_item_notice_headerTitle = view.findViewById(R.id.tv_item_notice_headerTitle);
            tv_item_notice_date = view.findViewById(R.id.tv_item_notice_date);
            ll_notice_normal= view.findViewById(R.id.ll_notice_normal);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own type code is passed through unchanged; for example, an entry with type 1
        // is treated as ITEM_FIRST and gets the image card.
        return data.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast requires every entry's data to be a NoticeInfo, whichever layout the entry
        // uses.
        final NoticeInfos.NoticeInfo info=(NoticeInfos.NoticeInfo)data.get(position).getData();
        // Dispatch uses the holder's class rather than the view type. This gives the same result,
        // because onCreateViewHolder pairs each type with one holder class.
        if (viewHolder instanceof ViewItemFirst) {
            Glide.with(mContext).load(info.getImg_url()).into(((ViewItemFirst) viewHolder).img_item_notice_first);
            ((ViewItemFirst) viewHolder).tv_item_notice_first_title.setText(info.getTitle());
            ((ViewItemFirst) viewHolder).tv_item_notice_first_content.setText(info.getZhaiyao());
            ((ViewItemFirst) viewHolder).ll_notice_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The notice id is passed along so the listener does not have to index data
                    // itself.
                    mOnItemClickListener.onItemClick(position, info.getId());
                }
            });
        }else {
            ((ViewItemNormal) viewHolder).tv_item_notice_headerTitle.setText(info.getTitle());
            try {
                // add_time is read as yyyy/MM/dd hh:mm:ss, and only month and day are shown, as
                // MM/dd. If parsing fails, the date text is cleared, so a reused row shows no other
                // notice's date.
                Date date = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss").parse(info.getAdd_time());
                SimpleDateFormat fmtDate = new SimpleDateFormat("MM/dd");
                ((ViewItemNormal) viewHolder).tv_item_notice_date.setText(fmtDate.format(date));
            }catch (Exception e){
                ((ViewItemNormal) viewHolder).tv_item_notice_date.setText("");
            }

            ((ViewItemNormal) viewHolder).ll_notice_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position,info.getId());
                }
            });
        }



    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound from it.
        return data == null ? 0 : data.size();
    }


    /**
     * Holds the image, title, summary and clickable container of the card row.
     */
    class ViewItemFirst extends RecyclerView.ViewHolder{

        ImageView img_item_notice_first;
        TextView tv_item_notice_first_title, tv_item_notice_first_content;
        LinearLayout ll_notice_first;
        public ViewItemFirst(View view) {
            super(view);
            img_item_notice_first = view.findViewById(R.id.img_item_notice_first);
            tv_item_notice_first_title = view.findViewById(R.id.tv_item_notice_first_title);
            tv_item_notice_first_content = view.findViewById(R.id.tv_item_notice_first_content);
            ll_notice_first = view.findViewById(R.id.ll_notice_first);
        }
    }
    public interface OnItemClickListener {
        /**
         * The position is a boxed Integer here; it is filled from the int bound position.
         */
        void onItemClick(Integer position, String id);
    }
    /**
     * Returns null until setOnItemClickListener has been called.
     */
    public OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
