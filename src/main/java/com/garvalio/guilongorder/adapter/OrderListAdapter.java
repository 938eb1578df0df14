/*
 * Binds a list of Order objects into RecyclerView rows, one layout per order, showing the
 * customer, total tonnage and amount, a status label chosen from the order's flag strings, and a
 * nested non-scrolling list of its goods. Each bind checks the flags in a fixed order, so a later
 * flag overrides the label text and button visibility set by an earlier one. Clicks on the delete
 * button, the logistics button or the row are not acted on here. Instead, the clicked view is
 * tagged with an action string and the order id, then passed to the single registered
 * OnViewClickListener.
 */
package com.garvalio.guilongorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvalio.baseframe.utils.NumberUtils;
import com.garvalio.baseframe.view.NoScrollListView;
import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.bean.Good;
import com.garvalio.guilongorder.bean.Order;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so callers that change it must notify the adapter themselves;
     * a null list counts as zero rows.
     */
    private List<Order> mList;
    /**
     * Optional; while unset, every click is dropped after the view has been tagged.
     */
    private OnViewClickListener mClickListener;

    public OrderListAdapter(Context context, List<Order> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = data;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one view type is ever created, so the instanceof check passes for every holder this
        // adapter makes.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).update(position);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv_company;
        TextView tv_total;
        TextView tv_status;
        ImageButton ib_delete;  //删除
        NoScrollListView lv_good;
        View v_line;
        LinearLayout ll_logistics;
        Button btn_logistics;   //物流
        TextView tv_beizhu;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);
            tv_total = (TextView) itemView.findViewById(R.id.tv_total);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            ib_delete = (ImageButton) itemView.findViewById(R.id.ib_delete);
            lv_good = (NoScrollListView) itemView.findViewById(R.id.lv_good);
            v_line = itemView.findViewById(R.id.v_line);
            ll_logistics = (LinearLayout) itemView.findViewById(R.id.ll_logistics);
            btn_logistics = (Button) itemView.findViewById(R.id.btn_logistics);
            tv_beizhu = (TextView) itemView.findViewById(R.id.tv_beizhu);
        }

        /**
         * Rebinds every view and listener on each call, because RecyclerView reuses holders and
         * state left from a previous order would otherwise persist.
         */
        public void update(int position) {
            Order item = mList.get(position);
            tv_company.setText(item.getCustomerName());
            tv_total.setText("共" + NumberUtils.format2(item.getNumber()) + "吨 合计：￥" + NumberUtils.format2(item.getAmount()));
            // "1" means ordered: show the label and the delete button; any other value hides the
            // label, the remark and delete. Later checks change only the text and the delete and
            // remark visibility, never the label's own visibility, so a hidden label stays hidden.
            if ("1".equals(item.getStatus())) {
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText("已下单");
                tv_beizhu.setVisibility(View.GONE);
                ib_delete.setVisibility(View.VISIBLE);
            } else {
                tv_status.setVisibility(View.GONE);
                tv_beizhu.setVisibility(View.GONE);
                ib_delete.setVisibility(View.GONE);
            }
            // "1" marks confirmed with delete hidden; "2" marks rejected, which makes delete
            // available again; any other value keeps the previous step's state.
            if ("1".equals(item.getIsConfirm())) {
                tv_status.setText("已确认");
                tv_beizhu.setVisibility(View.GONE);
                ib_delete.setVisibility(View.GONE);
            } else if ("2".equals(item.getIsConfirm())) {
                tv_status.setText("已拒绝");
                tv_beizhu.setVisibility(View.GONE);
                ib_delete.setVisibility(View.VISIBLE);
            }
            // Allotment overrides confirmation and shows the allotment remark. For example, status
            // "1", confirm "1", allot "1" and send "0" end with the label "已分配", the remark
            // visible and delete hidden.
            if ("1".equals(item.getIsAllot())) {
                tv_status.setText("已分配");
                tv_beizhu.setVisibility(View.VISIBLE);
                tv_beizhu.setText("备注:" + item.getDallotRemark());
                ib_delete.setVisibility(View.GONE);
            }
            // Shipped is checked last, so it wins over every earlier flag, and it alone reveals
            // the divider and logistics row; every other order hides them.
            if ("1".equals(item.getIsSend())) {
                tv_status.setText("已发货");
                tv_beizhu.setVisibility(View.GONE);
                ib_delete.setVisibility(View.GONE);
                v_line.setVisibility(View.VISIBLE);
                ll_logistics.setVisibility(View.VISIBLE);
            } else {
                v_line.setVisibility(View.GONE);
                ll_logistics.setVisibility(View.GONE);
            }
            List<Good> goodList = item.getGoodList();
            // Setting a null adapter clears goods left over from the order this holder showed
            // before.
            if (goodList != null && goodList.size() > 0) {
                lv_good.setAdapter(new OrderListGoodAdapter(mContext, goodList));
            } else {
                lv_good.setAdapter(null);
            }
            // Copied into a final local so the anonymous listeners can capture it; they are
            // replaced on each bind, so each listener reports the order it was bound with.
            final String orderId = item.getId();
            ib_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The plain tag names the action and the keyed tag carries the order id; the
                    // listener reads both from the same view, and they stay there until the next
                    // click overwrites them.
                    v.setTag("delete");
                    v.setTag(R.id.order_item, orderId);
                    if (mClickListener != null) {
                        mClickListener.onViewClick(v);
                    }
                }
            });
            btn_logistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setTag("logistics");
                    v.setTag(R.id.order_item, orderId);
                    if (mClickListener != null) {
                        mClickListener.onViewClick(v);
                    }
                }
            });
            // The row itself reports "item", so its default tag is overwritten on each click.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setTag("item");
                    v.setTag(R.id.order_item, orderId);
                    if (mClickListener != null) {
                        mClickListener.onViewClick(v);
                    }
                }
            });
        }

    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnViewClickListener(OnViewClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * 订单列表点击事件接口
     */
    public interface OnViewClickListener {
        /**
         * Receives the clicked view: getTag() gives "delete", "logistics" or "item", and
         * getTag(R.id.order_item) gives the order id string.
         */
        void onViewClick(View v);
    }

}
