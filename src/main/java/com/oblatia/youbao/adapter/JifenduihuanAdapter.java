/*
 * Binds points-exchange orders to rows of a ListView. Each row has a header that expands or
 * collapses a detail panel, plus buttons to cancel, pay or view buyer points. getView fills a
 * recycled row through a ViewHolder. One shared click listener picks its action from the clicked
 * view's id and reads the row position back from the view's tag. The open row is tracked in two
 * places: selectedItem holds its position, and the ListView's own tag holds the ViewHolder last
 * bound or clicked open, which the header handler collapses before opening another row.
 */
package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.activity.personal.BusinessSingleActivity;
import com.oblatia.youbao.activity.personal.PointsActivity;
import com.oblatia.youbao.base.FragmentBase;
import com.oblatia.youbao.datamodel.OrderModel;
import com.oblatia.youbao.datamodel.UserInfo;
import com.oblatia.youbao.fragment.JifenduihuanFragment;
import com.oblatia.youbao.utils.DateUtil;
import com.oblatia.youbao.utils.LogUtil;
import com.oblatia.youbao.utils.ResUtil;
import com.oblatia.youbao.widget.Spanny;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class JifenduihuanAdapter extends BaseAdapter
{
    /**
     * Must be a JifenduihuanFragment, because the cancel handler casts it to that type before
     * calling cancelOrder.
     */
    private FragmentBase fragment;
    /**
     * Both getView and the click handler index this list directly, using row positions stored in
     * view tags.
     */
    public List<OrderModel.Order> data = new ArrayList<>();
    private Activity activity;
    private static final int UNSELECTED = -1;
    /**
     * Position of the one expanded row, or UNSELECTED (-1) when every row is collapsed.
     */
    private int selectedItem = UNSELECTED;
    private LayoutInflater mInflater;     //加载布局文件的类
    /**
     * Besides hosting the rows, its tag carries the ViewHolder of the open row between binding and
     * header clicks.
     */
    private ListView listView;

    public JifenduihuanAdapter(Activity activity, FragmentBase fragment, List<OrderModel.Order> data, ListView lv)
    {
        this.activity = activity;
        this.fragment = fragment;
        this.data = data;
        this.listView = lv;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Only swaps the reference; the caller has to call notifyDataSetChanged for the ListView to
     * rebind its rows.
     */
    public void setData(List<OrderModel.Order> data)
    {
        this.data = data;
    }

    @Override
    public int getCount()
    {
        // A null list and an empty list both report zero rows.
        return data != null && data.size() != 0 ? data.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Only a null list yields null; a position past the end still throws from List.get.
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.item_jifenduihuan, null);
            holder = new ViewHolder();

            holder.layout_head = (LinearLayout) convertView.findViewById(R.id.layout_head);
            holder.tv_storeandscore = (TextView) convertView.findViewById(R.id.tv_storeandscore);
            holder.tv_paystatus = (TextView) convertView.findViewById(R.id.tv_paystatus);
            holder.iv_action = (ImageView) convertView.findViewById(R.id.iv_action);
            holder.layout_expand = (ExpandableLayout) convertView.findViewById(R.id.layout_expand);
            holder.tv_orderid = (TextView) convertView.findViewById(R.id.tv_orderid);
            holder.tv_merchantmobile = (TextView) convertView.findViewById(R.id.tv_merchantmobile);
            holder.tv_buyer = (TextView) convertView.findViewById(R.id.tv_buyer);
            holder.tv_buyermobile = (TextView) convertView.findViewById(R.id.tv_buyermobile);
            holder.tv_totalprice = (TextView) convertView.findViewById(R.id.tv_totalprice);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
            holder.btn_submit = (Button) convertView.findViewById(R.id.btn_submit);
            holder.btn_points = (TextView) convertView.findViewById(R.id.btn_points);
            // The holder is stored on both the row and its header, so a header click gets the
            // holder straight from the clicked view. The header listener is attached only on
            // inflation because it reads the holder, which stays with the view, rather than a
            // position.
            convertView.setTag(holder);

            holder.layout_head.setTag(holder);
            holder.layout_head.setOnClickListener(clickListener);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        try
        {
            //展开还是关闭
            if (position == selectedItem)
            {
                // A recycled view may have shown another row, so expansion state is reset on every
                // bind without animation. The open row's holder is stored on the ListView again so
                // that the next header click collapses whichever view now shows that row.
                listView.setTag(holder);
                holder.layout_expand.expand(false);
                holder.iv_action.setImageResource(R.drawable.jiantouxiangshang);
            }
            else
            {
                holder.layout_expand.collapse(false);
                holder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
            }
            OrderModel.Order order = data.get(position);
            // Unpaid orders that are not cancelled get cancel and 去支付; not-cancelled orders in the
            // "Paying" state get cancel and 继续支付; every other order hides both buttons, so a
            // cancelled unpaid order shows neither.
            if (order.isUnPaid() && !TextUtils.equals("Cancel", order.orderStatus))
            {
                holder.btn_cancel.setVisibility(View.VISIBLE);
                holder.btn_submit.setVisibility(View.VISIBLE);
                // A row view that showed a paying order says 继续支付; this one pays anew.
                holder.btn_submit.setText("去支付");
            }
            else if (TextUtils.equals("Paying", order.payStatus) && !TextUtils.equals("Cancel", order.orderStatus))
            {
                holder.btn_cancel.setVisibility(View.VISIBLE);
                holder.btn_submit.setVisibility(View.VISIBLE);
                holder.btn_submit.setText("继续支付");
            }
            else
            {
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_submit.setVisibility(View.GONE);
            }

            // The points button appears only when the pay status name reads 已支付 and the order's
            // merchant mobile equals the logged-in user's mobile; otherwise it is hidden, since a
            // recycled row may have shown it.
            if (order.getPayStatusName(1).equals("已支付"))
            {
                if (order.merchantMobile.equals(UserInfo.getInstance().getPersonalData().mobile))
                {
                    holder.btn_points.setTag(position);
                    holder.btn_points.setVisibility(View.VISIBLE);
                    holder.btn_points.setOnClickListener(clickListener);
                }
                else
                {
                    holder.btn_points.setVisibility(View.GONE);
                }
            }
            else
            {
                holder.btn_points.setVisibility(View.GONE);
            }

            // Builds "storeName (支付积分: score)" with only the score in the tab highlight colour,
            // e.g. store "A" with score 20 gives "A (支付积分: 20)" where just "20" is coloured.
            Spanny spanny = new Spanny();
            spanny.append(order.storeName + " (支付积分: ", new ForegroundColorSpan(ResUtil.getColor(R.color.black)));
            spanny.append(order.score + "", new ForegroundColorSpan(ResUtil.getColor(R.color.tab_sel_color)));
            spanny.append(")", new ForegroundColorSpan(ResUtil.getColor(R.color.black)));
            holder.tv_storeandscore.setText(spanny);
            holder.tv_paystatus.setText(order.getPayStatusName(1));
            holder.tv_orderid.setText(order.orderID);
            // The detail fields are made selectable so their text can be copied from the row.
            holder.tv_orderid.setTextIsSelectable(true);
            holder.tv_merchantmobile.setText(order.merchantMobile);
            holder.tv_merchantmobile.setTextIsSelectable(true);
            holder.tv_buyer.setText(order.buyer);
            holder.tv_buyer.setTextIsSelectable(true);
            holder.tv_buyermobile.setText(order.buyerMobile);
            holder.tv_buyermobile.setTextIsSelectable(true);
            holder.tv_totalprice.setText(order.totalPrice + "");
            holder.tv_time.setText(DateUtil.getDateStrByDotYYYYMMDDD(order.createTime));

            // Recording the bound position lets the header handler tell which row a recycled
            // holder currently shows. The button tags carry the same position for the cancel and
            // pay handlers.
            holder.position = position;
            holder.btn_cancel.setTag(position);
            holder.btn_cancel.setOnClickListener(clickListener);
            holder.btn_submit.setTag(position);
            holder.btn_submit.setOnClickListener(clickListener);
        }
        catch (Exception e)
        {
            // Any binding failure is only printed, and the row is returned as far as it was
            // filled.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Shared by every row. The branch is chosen by the clicked view's id, and the int cast unboxes
     * the Integer position that getView put in the tag.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                switch (v.getId())
                {
                    case R.id.btn_cancel:
                    {
                        int pos = (int) v.getTag();
                        OrderModel.Order order = data.get(pos);
                        LogUtil.log("***", "取消:" + order.orderID);
                        ((JifenduihuanFragment) fragment).cancelOrder(order);
                    }
                    break;
                    case R.id.btn_submit:
                    {
                        int pos = (int) v.getTag();
                        OrderModel.Order order = data.get(pos);
                        // The whole order is handed to PointsActivity under the "points_order"
                        // extra key.
                        Intent intent = new Intent(activity, PointsActivity.class);
                        intent.putExtra("points_order", order);
                        activity.startActivity(intent);
                        LogUtil.log("***", "支付:" + order.orderID);
                    }
                    break;
                    case R.id.layout_head:
                    {
                        // The ListView's tag holds the holder that last showed the open row, and
                        // it is collapsed first whichever header was clicked.
                        ViewHolder preHolder = (ViewHolder) listView.getTag();
                        // The position check skips a stored holder that has since been rebound to
                        // a row that is not open. Example: with row 2 open, clicking row 5
                        // collapses row 2 here, then expands row 5 and sets selectedItem to 5.
                        // Clicking row 5 again collapses it here, and the branch below resets
                        // selectedItem to -1.
                        if (preHolder != null && preHolder.position == selectedItem)
                        {
                            preHolder.layout_expand.collapse();
                            preHolder.iv_action.setImageResource(R.drawable.jiantouxiangxia);
                        }

                        ViewHolder holder = (ViewHolder) v.getTag();
                        if (holder != null)
                        {
                            LogUtil.log("***", "点击:" + holder.position);
                            if (holder.position == selectedItem)
                            {
                                selectedItem = UNSELECTED;
                            }
                            else
                            {
                                //将选中的ViewHolder存入ListView的tag中，
                                //以便下次选中其他列表项时使用它折叠布局
                                listView.setTag(holder);
                                // The no-argument expand animates, unlike the expand(false) used
                                // when binding.
                                holder.layout_expand.expand();
                                selectedItem = holder.position;
                                holder.iv_action.setImageResource(R.drawable.jiantouxiangshang);
                            }
                        }
                    }
                    break;
                    case R.id.btn_points:
                    {
                        // This tag is set only when the button was shown for a paid order of this
                        // merchant; the buyer's mobile is what BusinessSingleActivity receives.
                        int pointsPos = (int) v.getTag();
                        OrderModel.Order order = data.get(pointsPos);
                        Intent intent = new Intent(activity, BusinessSingleActivity.class);
                        intent.putExtra("order_buyerMobile", order.buyerMobile);
                        activity.startActivity(intent);
                    }
                    break;
                }
            }
            catch (Exception e)
            {
                // Click failures, such as a fragment that is not a JifenduihuanFragment, are
                // printed and the click has no effect.
                e.printStackTrace();
            }
        }
    };

    /**
     * Views of one row, cached on the row so findViewById runs only when the row is inflated.
     */
    public static class ViewHolder
    {
        LinearLayout layout_head;
        TextView tv_storeandscore;
        TextView tv_paystatus;
        ImageView iv_action;
        ExpandableLayout layout_expand;

        TextView tv_orderid;
        TextView tv_merchantmobile;
        TextView tv_buyer;
        TextView tv_buyermobile;
        TextView tv_totalprice;
        TextView tv_time;

        Button btn_cancel;
        Button btn_submit;
        TextView btn_points;

        /**
         * Data position this holder was last bound to, refreshed on every getView call.
         */
        int position;
    }
}
