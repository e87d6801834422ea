/*
 * Shows red packets in a ListView, one row per packet with its remark, creation time and a status
 * image. getView maps each packet's orderStatus to one of three looks. Only rows in the "New"
 * state show a share icon, and clicking it reports the row position through the AdapterCallBack
 * given to the constructor.
 */
package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.youbao.R;
import com.oblatia.youbao.datamodel.RedPacketListModel;
import com.oblatia.youbao.utils.AdapterInterface;

import java.util.ArrayList;
import java.util.List;

public class RedPacketAdapter extends  BaseAdapter
{
    private Activity activity;
    private static final int UNSELECTED = -1;
    private int selectedItem = UNSELECTED;
    private LayoutInflater mInflater;     //加载布局文件的类
    /**
     * Replaced wholesale by the constructor and setData; rows read it by position.
     */
    private List<RedPacketListModel.RedListObject> data = new ArrayList<>();
    private ListView listView;
    /**
     * May be null, in which case share clicks do nothing.
     */
    private AdapterInterface.AdapterCallBack mCallBack;
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view) {
        }
    };

    public RedPacketAdapter(Activity activity, List<RedPacketListModel.RedListObject> data, ListView lv,
                            AdapterInterface.AdapterCallBack mCallBack)
    {
        //构造方法
        //获取数据
        this.activity = activity;
        this.data = data;
        this.mCallBack = mCallBack;
        this.listView = lv;

        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for rows to be redrawn.
     */
    public void setData(List<RedPacketListModel.RedListObject> data)
    {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows.
        return data!=null && data.size()!=0 ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data!=null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * View.setBackground exists only from API 16, which is why the method carries this annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.red_packet_item, null);
            holder = new ViewHolder();
            holder.remark = (TextView) convertView.findViewById(R.id.remark);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.um_share_text = (TextView) convertView.findViewById(R.id.um_share_text);
            holder.um_share = (ImageView) convertView.findViewById(R.id.um_share);
            // Caching the holder on the row lets a recycled view skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try
        {
            RedPacketListModel.RedListObject model = data.get(position);
            holder.remark.setText(model.remark);
            holder.time.setText(model.createTime);
            // "New" shows the share icon and hides the text. "Receiving" shows 已领取. Any other
            // status, including one not listed, shows 已过期. Every branch sets both visibilities and
            // the image because a recycled row may come from a different status.
            if(model.orderStatus.equals("New")){

                holder.um_share.setVisibility(View.VISIBLE);
                holder.um_share_text.setVisibility(View.GONE);
                holder.img.setBackground(activity.getResources().getDrawable(R.drawable.zheengc));
            }else if(model.orderStatus.equals("Receiving")){

                holder.um_share.setVisibility(View.GONE);
                holder.um_share_text.setVisibility(View.VISIBLE);
                holder.img.setBackground(activity.getResources().getDrawable(R.drawable.lingwan));
                holder.um_share_text.setText("已领取");
            }else {
                holder.um_share.setVisibility(View.GONE);
                holder.um_share_text.setVisibility(View.VISIBLE);
                holder.img.setBackground(activity.getResources().getDrawable(R.drawable.guoqi));
                holder.um_share_text.setText("已过期");
            }

            // A new listener on each bind captures this call's position, so a recycled icon
            // reports the row it now shows. The callback receives that position and an empty
            // string.
            holder.um_share.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    if(mCallBack != null){
                        mCallBack.callBack(position, "");
                    }
                }
            });
        }catch (Exception e)
        {
            // Binding errors, such as a null orderStatus, are printed, and the row is returned as
            // far as it was filled.
            e.printStackTrace();
        }

        return convertView;
    }
    /**
     * Views of one red-packet row, looked up once when the row is inflated.
     */
    public static class ViewHolder
    {
        TextView remark;
        ImageView img;
        TextView time;
        ImageView um_share;
        TextView um_share_text;
    }
}
