/*
 * Feeds a ListView with large video cards built from BaikeActicle items kept in a list the caller
 * supplies, which the adapter reads and changes directly. getView inflates one row layout and
 * caches its child views in a ViewHolder stored as the view's tag. On every call it rebinds the
 * title, content, author, images, time, category and follow button. The follow button opens login
 * when no user is present. Otherwise it adds or deletes a subscription through VideoDataMan, and
 * on success setOwn updates that user's items and refreshes the list.
 */
package com.tormevex.video.index;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.ETApplication;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.user.UserDataMan;
import com.tormevex.user.UserForwardHelper;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.video.R;
import com.tormevex.video.VideoDataMan;
import com.tormevex.video.VideoForwardHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoBigCardAdapter extends ArrayAdapter<BaikeActicle> {
    /**
     * This is the caller's list itself, not a copy. The super constructor gets no list, so
     * ArrayAdapter's own storage stays empty and only the overrides below decide what is shown.
     * Change content through addAll(List), updateTailNews or setOwn, which touch this list and
     * call notifyDataSetChanged.
     */
    private List<BaikeActicle> items;
    Map<String, String> categoryLabelMap = new HashMap<String, String>();

    public VideoBigCardAdapter(Context context, List<BaikeActicle> items) {
        super(context, 0);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BaikeActicle getItem(int position) {
        // Out-of-range positions return null instead of throwing: with 3 items, getItem(3) and
        // getItem(-1) both give null.
        if (position >= 0 && position < getCount()) {
            return items.get(position);
        } else {
            return null;
        }

    }

    /**
     * Replaces the whole contents by emptying the list before filling it, so passing 2 items after
     * 10 leaves exactly 2. This overloads ArrayAdapter.addAll(Collection) rather than overriding
     * it, because the parameter type differs. list must not be null.
     */
    public void addAll(List<BaikeActicle> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public View createView(int pos, ViewGroup parent) {
        BaikeActicle item = items.get(pos);
        // Every row uses the same layout, inflated without attaching so the ListView can add it
        // itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.video_index_video_row, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, so positions outside the list are not recycled,
        // and all real rows share type 0.
        if (position >= 0 && position < getCount()) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Appends for paging, keeping the current rows, unlike addAll(List). A null list still
     * triggers a refresh.
     */
    public void updateTailNews(List<BaikeActicle> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Must stay greater than every non-negative type that getItemViewType returns.
        return 2;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        final BaikeActicle item = getItem(pos);

        ViewHolder holder;

        // Finding views and setting the typeface happen only when a new row is inflated. Recycled
        // rows reuse the holder from the tag and keep their typeface.
        if (view == null) {
            view = createView(pos, parent);
            holder = new ViewHolder();
            if (view != null) {
                holder.subtitle = view.findViewById(R.id.subtitle);
                holder.title = view.findViewById(R.id.title);
                holder.category = view.findViewById(R.id.category);

                Typeface typeface = ETApplication.getTypeFace();
                if (typeface != null) {
                    if (holder.subtitle != null) {
                        holder.subtitle.setTypeface(typeface, Typeface.NORMAL);
                    }
                    holder.title.setTypeface(typeface, Typeface.NORMAL);
                }

                holder.userName = view.findViewById(R.id.userName);
                holder.mainimage = view.findViewById(R.id.mainimage);
                holder.userIcon = view.findViewById(R.id.userIcon);
                holder.desc = view.findViewById(R.id.desc);

                holder.favorBtn = view.findViewById(R.id.favorBtn);
                holder.timeLabel = view.findViewById(R.id.timeLabel);
                holder.headBar = view.findViewById(R.id.headBar);
                view.setTag(holder);
            }

        }

        if (view != null) {
            holder = (ViewHolder) view.getTag();

            if (holder.title != null) {
                holder.title.setText(item.getTitle());
            }
            if (holder.subtitle != null) {
                holder.subtitle.setText(item.getContent());
                // When the card has a content line, the title is capped at one line.
                if (holder.title != null) {
                    holder.title.setMaxLines(1);
                }
            }
            if (holder.userName != null) {
                if (item.getUserName() != null) {
                    holder.userName.setText(item.getUserName());
                }
            }
            if (holder.mainimage != null) {
                if (!TextUtils.isEmpty(item.getImgUrl())) {
                    ImageManager.bindImage(holder.mainimage, item.getImgUrl());
                }
            }
            if (holder.userIcon != null) {
                if (!TextUtils.isEmpty(item.getPhotoUrl())) {
                    // The avatar is drawn as a circle 30 dp across, converted to pixels for the
                    // screen density.
                    ImageManager.bindCircleImage(holder.userIcon, item.getPhotoUrl(), DensityUtil.dip2px(getContext(), 30.0F));
                }
            }
            if (holder.headBar != null) {
                // A fresh listener is set on each bind, so it captures this row's item rather than
                // one from an earlier use of the view. The cast requires the adapter's context to
                // be an Activity.
                holder.headBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoForwardHelper.toVideoBySubcriptionActivity((Activity) getContext(), item.getSourceSite(), item.getUserName());
                    }
                });
            }
            if (holder.timeLabel != null) {
                String timeStr = TimeUtil.getVideoTimestr(item.getSpeakTime());
                holder.timeLabel.setText(timeStr);
            }
            if (holder.category != null) {
                holder.category.setText(item.getCategory());
            }

            if (holder.favorBtn != null) {

                // An own value of 1 marks the author as already subscribed: the button takes the
                // unsubscribe style but is hidden. Any other value shows the subscribe button.
                if (item.getOwn() == 1) {
                    holder.favorBtn.setText("已关注");
                    holder.favorBtn.setBackgroundResource(R.drawable.video_btn_unsubscription);
                    holder.favorBtn.setTextColor(0xff808080);
                    holder.favorBtn.setVisibility(View.GONE);
                } else {
                    holder.favorBtn.setText("关注");
                    holder.favorBtn.setBackgroundResource(R.drawable.video_btn_subscription);

                    holder.favorBtn.setTextColor(0xffffffff);
                    holder.favorBtn.setVisibility(View.VISIBLE);
                }
                holder.favorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserDataMan.getUserDataMan().getUser() == null) {
                            UserForwardHelper.toThirdLoginActivity((Activity) getContext());
                        } else {
                            // Failures are ignored and leave the button as it was. Only a
                            // completed request changes own, through setOwn.
                            if (item.getOwn() == 0) {
                                VideoDataMan.getDataMan().addVideoSubscription(item.getUserId(), new HttpModuleHandleListener() {
                                    @Override
                                    public void onFail(Object tag, String errorString) {
                                    }

                                    @Override
                                    public void onComplete(Object tag, Object data) {
                                        setOwn(item, 1);
                                    }
                                });

                            } else {
                                VideoDataMan.getDataMan().deleteVideoSubscription(item.getUserId(), new HttpModuleHandleListener() {
                                    @Override
                                    public void onFail(Object tag, String errorString) {
                                    }

                                    @Override
                                    public void onComplete(Object tag, Object data) {
                                        setOwn(item, 0);
                                    }
                                });
                            }
                        }
                    }
                });

                // A false static flag in VideoTopAdapter hides the button whatever own says. It is
                // checked after the own branch, so it takes precedence.
                if (!VideoTopAdapter.isShowFavor) {
                    holder.favorBtn.setVisibility(View.GONE);
                }
            }

        }
        return view;
    }


    /**
     * Matches by user id rather than by article, so all cards from one author change together:
     * with three cards by one user, following from one card marks all three. Items with a null
     * user id are never changed, and the list is refreshed even when nothing matched.
     */
    public void setOwn(BaikeActicle article, int own) {
        if (items != null) {
            for (BaikeActicle item : items) {
                if (item.getUserId() != null &&
                        item.getUserId().equals(article.getUserId())) {
                    item.setOwn(own);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Filled once per inflated row in getView. Fields whose views are missing from the layout stay
     * null, and each bind step checks for that.
     */
    class ViewHolder {

        TextView subtitle;
        TextView title;
        TextView userName;
        ImageView mainimage;
        ImageView userIcon;
        TextView desc;
        TextView category;
        TextView numText;
        TextView timeLabel;
        ImageView downloadBtn;
        TextView favorBtn;
        TextView downloadProgress;
        ImageView readedIcon;
        TextView dateText;
        View topSeparator;
        View headBar;
    }

}
