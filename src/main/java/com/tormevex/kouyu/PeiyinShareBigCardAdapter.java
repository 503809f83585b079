/*
 * Binds each dubbing share in a shared list to a card row: avatar, cover image, title, menu-name
 * subtitle, author name, a relative post time, a score line and an up button. The adapter holds
 * the caller's list by reference, so the owner adds items and then calls notifyDataSetChanged. Up
 * counts arrive separately through addUpCounts and are merged into a map keyed by the share id as
 * a string. Tapping the up icon asks PeiyinDataMan whether the share is already upped, adjusts the
 * local count with setUps or cancelUps, and then reports the change back to PeiyinDataMan.
 */
package com.tormevex.kouyu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.ETApplication;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.FontUtils;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.ebase.basic.GlobalHelper;
import com.tormevex.ebase.data.ListenActicle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Card list adapter for dubbing shares. All rows use one layout held in a ViewHolder. The up count
 * shown comes from upCounts, keyed by share id, not from the share's own ups field.
 */
public class PeiyinShareBigCardAdapter extends BaseAdapter {
    private List<PeiyinShare> list;
    private LayoutInflater inflater;
    Context context;
    /**
     * Keys are String.valueOf of the share id, which matches the lookups in getUps, setUps and
     * cancelUps; a share with no entry displays 0.
     */
    private Map<String, Integer> upCounts = new HashMap<String, Integer>();

    public PeiyinShareBigCardAdapter(Context context, List<PeiyinShare> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Merges rather than replaces: ids in the incoming map overwrite their entries and every other
     * entry is kept, so counts changed locally by taps stay until a later pull returns that id.
     */
    public void addUpCounts(Map<String, Integer> ups) {
        upCounts.putAll(ups);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // There is one layout for every row, so any recycled convertView carries a ViewHolder of
        // the expected shape.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    //获得一个view的实例
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PeiyinShare share = list.get(position);
        ViewHolder holder;
        // Views are looked up once per inflated row and cached in the tag. Every field below is
        // rebound on each call, because a recycled row still shows the previous share.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.peiyin_share_big_item, parent, false);

            holder.commentItemImg = convertView.findViewById(R.id.commentItemImg);
            holder.commentNickname = convertView.findViewById(R.id.commentNickname);
            holder.commentItemTime = convertView.findViewById(R.id.commentItemTime);
            holder.commentItemContent = convertView.findViewById(R.id.commentItemContent);

            holder.zanImage = convertView.findViewById(R.id.zanimage);
            holder.zanText = convertView.findViewById(R.id.zanText);
            holder.tTitle = convertView.findViewById(R.id.tTitle);
            holder.tSubtitle = convertView.findViewById(R.id.tSubtitle);
            holder.mainimage = convertView.findViewById(R.id.mainimage);

            holder.item = convertView.findViewById(R.id.item);


            FontUtils.populateRobotLight(holder.commentNickname);
            FontUtils.populateRobotLight(holder.commentItemContent);

            convertView.setTag(holder);


        } else {
            // Cast the convertView tag to Item's viewholder
            holder = (ViewHolder) convertView.getTag();
        }

        // Only values starting with http are loaded; empty or other values fall back to the
        // default head drawable.
        if (!TextUtils.isEmpty(share.getPhotoUrl()) && share.getPhotoUrl().startsWith("http")) {
            ImageManager.bindCircleImage(holder.commentItemImg, share.getPhotoUrl(), 100);
        } else {
            holder.commentItemImg.setImageResource(R.drawable.kouyu_dhead);
        }

        if (!TextUtils.isEmpty(share.getImgUrl()) && share.getImgUrl().startsWith("http")) {
            ImageManager.bindCircleImage(holder.mainimage, share.getImgUrl(), DensityUtil.dip2px(context, 2f));
        } else {
            // Clearing the image keeps a recycled row from showing the previous share's cover.
            holder.mainimage.setImageDrawable(null);
        }
        holder.tTitle.setText(share.getTitle());
        // Reset first, so a recycled row keeps no old subtitle when the share has no target or no
        // menu name.
        holder.tSubtitle.setText("");

        if (share.getTarget() != null) {
            ListenActicle activity = share.toListen();
            if (activity != null && !TextUtils.isEmpty(activity.getMenuName())) {
                holder.tSubtitle.setText(activity.getMenuName());
            }
        }

        holder.commentNickname.setText(share.getUserName());
        GlobalHelper.bindToQuanziIndex(holder.commentNickname, context, share.getFromId());
        GlobalHelper.bindToQuanziIndex(holder.commentItemImg, context, share.getFromId());

        String time;
        long createTime = share.getUpdateTime();

        Date createDate = new Date(createTime);
        Date now = new Date();

        // When isTheDay accepts the pair, whole hours are shown by integer division. For example,
        // 2.5 hours is 9,000,000 ms, and 9,000,000 / 3,600,000 = 2 gives "2小时前"; anything under
        // one hour divides to 0 and shows "刚刚".
        if (TimeUtil.isTheDay(createDate, now)) {
            long scrTime = now.getTime() - createTime;
            if (scrTime / (3600L * 1000L) > 0) {
                time = (scrTime / (3600L * 1000)) + "小时前";
            } else {
                time = "刚刚";
            }
        } else if (TimeUtil.isTheDay(createTime + 24L * 3600L * 1000L, now)) {
            time = "昨天";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            time = format.format(createDate);
        }

        holder.commentItemTime.setText(time);

        String pmsg = "分享了一篇配音，得分'" + share.getAvgScores() + "',点击查看";

        holder.commentItemContent.setText(pmsg);

        holder.commentItemContent.setTypeface(ETApplication.getRobotTypeFace(), android.graphics.Typeface.NORMAL);

        // The up count set here is overwritten further down by the upCounts value, so only the
        // map's count ends up visible.
        holder.zanText.setText(String.valueOf(share.getUps()));

        final ImageView zanImage = holder.zanImage;
        final TextView zanText = holder.zanText;


        // PeiyinDataMan's stored up state decides whether a tap removes or adds an up. The number
        // shown is always read back from upCounts.
        holder.zanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the removing branch, the shown count drops by one only if upCounts already
                // has an entry for this id.
                if (PeiyinDataMan.getDataMan().isUps(String.valueOf(share.getId()))) {
                    zanImage.setImageResource(R.drawable.kouyu_zan_blur);
                    zanText.setTextColor(0xffaaaaaa);

                    cancelUps(share.getId());
                    zanText.setText(getUps(share.getId()));
                    PeiyinDataMan.getDataMan().cancelUpPeiyin(String.valueOf(share.getId()));
                } else {

                    zanImage.setImageResource(R.drawable.kouyu_zan);
                    zanText.setTextColor(0xffbe1029);

                    // The share's own ups field is raised as well. With no map entry, setUps
                    // starts from 0, so the first tap shows 1.
                    share.setUps(share.getUps() + 1);
                    setUps(share.getId());
                    zanText.setText(getUps(share.getId()));

                    PeiyinDataMan.getDataMan().addUpPeiyin(String.valueOf(share.getId()));
                }

            }
        });


        // The icon and color follow the stored state on every bind. The click handler changes them
        // only on the tapped row, so without this a recycled row would keep them.
        if (PeiyinDataMan.getDataMan().isUps(String.valueOf(share.getId()))) {
            zanText.setTextColor(0xffbe1029);
            holder.zanImage.setImageResource(R.drawable.kouyu_zan);

        } else {
            holder.zanImage.setImageResource(R.drawable.kouyu_zan_blur);
            zanText.setTextColor(0xffaaaaaa);

        }

        holder.zanText.setText(getUps(share.getId()));


        // A tap on the whole card opens the preview screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPeiyinPreviewBrowserActivity.openFollowRead(share, context);
            }
        });


        // Returning false leaves the long press unconsumed.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        // The inner item view has its own listener. It opens the detail screen only when the share
        // has a target that converts to a ListenActicle.
        holder.item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (share.getTarget() != null) {
                    ListenActicle listenActicle = share.toListen();
                    if (listenActicle != null) {
                        KouyuForwardHelper.toPeiyinDetailActivity(context, listenActicle.toTataActicle());
                    }
                }
            }
        });

        return convertView;
    }

    private final class ViewHolder {
        public ImageView commentItemImg;
        public TextView commentNickname;
        public TextView commentItemTime;
        public TextView commentItemContent;

        public ImageView zanImage;
        public TextView zanText;

        public TextView tTitle;
        public TextView tSubtitle;

        public ImageView mainimage;

        public View item;
    }

    /**
     * An id with no entry reads as "0".
     */
    final String getUps(Long id) {
        Integer num = upCounts.get(String.valueOf(id));
        if (num == null) {
            num = 0;
        }

        return String.valueOf(num);
    }

    /**
     * An existing entry is lowered by one with no lower bound, so 3 becomes 2. With no entry,
     * nothing is stored and the id keeps reading as 0.
     */
    final void cancelUps(Long id) {
        Integer num = upCounts.get(String.valueOf(id));
        if (num == null) {
            num = 0;
        } else {
            upCounts.put(String.valueOf(id), num - 1);
        }
    }

    /**
     * A missing entry counts as 0, so the first call stores 1.
     */
    final void setUps(Long id) {
        Integer num = upCounts.get(String.valueOf(id));
        if (num == null) {
            num = 0;
        }
        upCounts.put(String.valueOf(id), num + 1);
    }
}
