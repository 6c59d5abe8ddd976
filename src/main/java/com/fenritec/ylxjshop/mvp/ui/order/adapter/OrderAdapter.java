/*
 * Displays orders as one flat RecyclerView list in which each item is a header, content or footer
 * row, chosen by the item's getType value of 1, 2 or 3. onCreateViewHolder inflates the matching
 * layout and holder. onBindViewHolder casts the item's getData to OrderHeader, OrderContent or
 * OrderFooter by holder class and fills the views. A tap on a content row reports its position,
 * and a tap on a footer button reports that button's event code with the footer bean, both through
 * the single OnItemClickListener. The item list is held by reference and changed in place by
 * addData and setData, each followed by a full refresh.
 */
package com.fenritec.ylxjshop.mvp.ui.order.adapter;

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
import com.fenritec.ylxjshop.mvp.ui.order.model.MultipleTypeDataHelper;
import com.fenritec.ylxjshop.mvp.ui.order.model.OrderContent;
import com.fenritec.ylxjshop.mvp.ui.order.model.OrderFooter;
import com.fenritec.ylxjshop.mvp.ui.order.model.OrderHeader;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes that each data item's getType value is compared against; any other value is not
     * handled by onCreateViewHolder.
     */
    private int ITEM_HEADER = 1;
    private int ITEM_CONTENT = 2;
    private int ITEM_FOOTER = 3;

    private View headerView;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds whatever setPosition stored; binding and click reporting do not read it.
     */
    private int position;

    /**
     * Public and shared with the caller, so outside changes to this list show up after the next
     * refresh.
     */
    public List<MultipleTypeDataHelper.MultipleTypeData> data;
    private Context mContext;

    /**
     * onClickItem receives a content row's adapter position; onItemClick receives a footer
     * button's event code together with the footer bean, leaving the listener to choose the action
     * from the code.
     */
    public interface OnItemClickListener {
        void onClickItem(Integer position);

        void onItemClick(Integer event, OrderFooter indexEntity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * The list is kept as given, not copied, so setData clearing it also clears the caller's list.
     */
    public OrderAdapter(Context context, List<MultipleTypeDataHelper.MultipleTypeData> data) {
        this.mContext = context;
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types other than the three codes fall through to return null, so every data item must
        // report one of them.
        if (viewType == ITEM_HEADER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_header, parent, false);
            ViewHolderHeader viewHolder = new ViewHolderHeader(view);
            return viewHolder;
        } else if (viewType == ITEM_CONTENT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_content, parent, false);
            ViewHolderContent viewHolder = new ViewHolderContent(view);
            return viewHolder;
        } else if (viewType == ITEM_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_footer, parent, false);
            ViewHolderFooter viewHolder = new ViewHolderFooter(view);
            return viewHolder;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderHeader) {
            // The cast must match the item's type: a header-typed item whose getData is not an
            // OrderHeader throws ClassCastException here, and likewise for content and footer
            // items.
            final OrderHeader bean = (OrderHeader) data.get(position).getData();
            ((ViewHolderHeader) holder).tvOrderHeaderCode.setText(bean.getOrderCode());
            ((ViewHolderHeader) holder).tvOrderHeaderState.setText(bean.getOrderState());
        } else if (holder instanceof ViewHolderContent) {

            final OrderContent bean = (OrderContent) data.get(position).getData();
            // Glide loads the image from getOrderContentImg asynchronously into the holder's
            // ImageView.
            Glide.with(mContext).load(bean.getOrderContentImg()).into(((ViewHolderContent) holder).OrderContentPic);
            ((ViewHolderContent) holder).OrderContentTitle.setText(bean.getOrderContentTitle());
            ((ViewHolderContent) holder).OrderContentPrice.setText("¥" + bean.getOrderContentPrice());
            ((ViewHolderContent) holder).OrderContentNum.setText("共" + bean.getOrderContentQuantity() + "件");
            ((ViewHolderContent) holder).ll_item_order_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position passed to this bind call, captured by the listener; it
                    // is not updated if the item moves without being rebound. mOnItemClickListener
                    // must be set before a row is tapped.
                    mOnItemClickListener.onClickItem(position);
                }
            });
        } else if (holder instanceof ViewHolderFooter) {
            final OrderFooter bean = (OrderFooter) data.get(position).getData();
            ((ViewHolderFooter) holder).OrderFooterPaytime.setText(bean.getOrderFooterAddTime());
            ((ViewHolderFooter) holder).OrderFooterTotal.setText(bean.getOrderFooterRealAmount());
            // Each of the three footer buttons is shown only when its label is non-null and
            // non-empty. Otherwise it is set to GONE, which also hides a button left visible by an
            // earlier bind of a reused holder. The left label drives OrderFooterDetailButton, the
            // right one OrderFooterCancelButton and the center one OrderFooterPayOrder.
            if (bean.getOrderFooterButtonLeft() != null && bean.getOrderFooterButtonLeft().length() > 0) {
                ((ViewHolderFooter) holder).OrderFooterDetailButton.setVisibility(View.VISIBLE);
                ((ViewHolderFooter) holder).OrderFooterDetailButton.setText(bean.getOrderFooterButtonLeft());
                ((ViewHolderFooter) holder).OrderFooterDetailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the event code from the same side as the label, so one button view
                        // can trigger different actions for different orders.
                        mOnItemClickListener.onItemClick(bean.getOrderFooterButtonLeftEvent(), bean);
                    }
                });
            } else {
                ((ViewHolderFooter) holder).OrderFooterDetailButton.setVisibility(View.GONE);
            }
            if (bean.getOrderFooterButtonRight() != null && bean.getOrderFooterButtonRight().length() > 0) {
                ((ViewHolderFooter) holder).OrderFooterCancelButton.setVisibility(View.VISIBLE);
                ((ViewHolderFooter) holder).OrderFooterCancelButton.setText(bean.getOrderFooterButtonRight());
                ((ViewHolderFooter) holder).OrderFooterCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(bean.getOrderFooterButtonRightEvent(), bean);
                    }
                });
            } else {
                ((ViewHolderFooter) holder).OrderFooterCancelButton.setVisibility(View.GONE);
            }
            if (bean.getOrderFooterButtonCenter() != null && bean.getOrderFooterButtonCenter().length() > 0) {
                ((ViewHolderFooter) holder).OrderFooterPayOrder.setVisibility(View.VISIBLE);
                ((ViewHolderFooter) holder).OrderFooterPayOrder.setText(bean.getOrderFooterButtonCenter());
                ((ViewHolderFooter) holder).OrderFooterPayOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(bean.getOrderFooterButtonCenterEvent(), bean);
                    }
                });
            } else {
                ((ViewHolderFooter) holder).OrderFooterPayOrder.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, and one extra slot is added only while headerView is
        // non-null.
        int itemCount = data == null ? 0 : data.size();
        if (headerView != null) {
            itemCount += 1;
        }

        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type straight from data, so data must be non-null whenever the count is above
        // zero.
        return data.get(position).getType();
    }

    /**
     * Each holder looks up its views once at creation, so binding only sets text, images,
     * visibility and listeners.
     */
    class ViewHolderHeader extends RecyclerView.ViewHolder {
        private LinearLayout OrderHeaderItem;
        private TextView tvOrderHeaderCode;
        private TextView tvOrderHeaderState;

        public ViewHolderHeader(View view) {
            super(view);
            OrderHeaderItem = (LinearLayout) view.findViewById(R.id.ll_item_order_header);
            tvOrderHeaderCode = (TextView) view.findViewById(R.id.tv_item_order_headerCode);
            tvOrderHeaderState = (TextView) view.findViewById(R.id.tv_item_order_headerState);
        }
    }

    class ViewHolderContent extends RecyclerView.ViewHolder {
        private LinearLayout ll_item_order_content;
        private ImageView OrderContentPic;
        private TextView OrderContentTitle;
        private TextView OrderContentPrice;
        private TextView OrderContentNum;

        public ViewHolderContent(View view) {
            super(view);
            ll_item_order_content = (LinearLayout) view.findViewById(R.id.ll_item_order_content);
            OrderContentPic = (ImageView) view.findViewById(R.id.iv_item_order_content_pic);
            OrderContentTitle = (TextView) view.findViewById(R.id.tv_item_order_content_title);
            OrderContentPrice = (TextView) view.findViewById(R.id.tv_item_order_content_price);
            OrderContentNum = (TextView) view.findViewById(R.id.tv_item_order_content_num);
        }
    }

    class ViewHolderFooter extends RecyclerView.ViewHolder {
        private TextView OrderFooterPaytime;
        private TextView OrderFooterTotal;
        private TextView OrderFooterDetailButton;
        private TextView OrderFooterCancelButton;
        private TextView OrderFooterPayOrder;

        public ViewHolderFooter(View view) {
            super(view);

            OrderFooterTotal = (TextView) view.findViewById(R.id.tv_item_order_footer_total);
            OrderFooterPaytime = (TextView) view.findViewById(R.id.tv_item_order_footer_time);
            OrderFooterDetailButton = (TextView) view.findViewById(R.id.tv_item_order_footer_lookOrder);
            OrderFooterPayOrder = (TextView) view.findViewById(R.id.tv_item_order_footer_payOrder);
            OrderFooterCancelButton = (TextView) view.findViewById(R.id.tv_item_order_footer_cancelOrder);
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        holder.setIsRecyclable(false);
    }

    /**
     * A null list is ignored; otherwise the items are appended to the shared list and the whole
     * list is redrawn with notifyDataSetChanged rather than a range notification.
     */
    public void addData(List<MultipleTypeDataHelper.MultipleTypeData> addmList) {
        if (addmList != null) {
            data.addAll(addmList);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the contents in place: a null argument leaves the current items untouched, while an
     * empty list clears them.
     */
    public void setData(List<MultipleTypeDataHelper.MultipleTypeData> addmList) {
        if (addmList != null) {
            data.clear();
            data.addAll(addmList);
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
