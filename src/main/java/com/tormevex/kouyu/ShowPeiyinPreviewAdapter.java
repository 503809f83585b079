/*
 * Shows a list of FollowRead sentences and marks at most one row as playing. selectPlay records
 * that row in playMap, scrolls the ListView to it, rebuilds the rows and starts loading the row's
 * audio. getView shows the translation line and a score only for the playing row; the score
 * compares the row's content with the target comment's translate text through FollowReadUtils.
 * playNext, playPrev and restartPlay all move through playIndex and wrap around at either end of
 * the list.
 */
package com.tormevex.kouyu;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.util.FontUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.RoundProgressBar;
import com.tormevex.comment.Comment;
import com.tormevex.comment.FollowReadUtils;
import com.tormevex.readfollow.FollowRead;
import com.tormevex.readfollow.FollowReadDataMan;
import com.tormevex.readfollow.FollowReadDownloadMgr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ShowPeiyinPreviewAdapter extends ArrayAdapter<FollowRead> {
    /**
     * The list is kept by reference, so changes the owner makes to it appear after
     * notifyDataSetChanged; getCount and getItem read this list, not ArrayAdapter's own storage.
     */
    private List<FollowRead> items;
    /**
     * selectPlay clears this map before putting one key, so it holds at most one entry; stopPlay
     * empties it, and isPlaying treats a missing key as false.
     */
    private Map<Integer, Boolean> playMap = new HashMap<Integer, Boolean>();
    /**
     * Changed only by playNext, playPrev, or a selectPlay whose position has an item, so it always
     * names the last row that started playing.
     */
    private int playIndex = 0;
    private Map<String, RoundProgressBar> viewMap = new WeakHashMap<String, RoundProgressBar>();
    private TextView progressText;
    private String targetId = "";
    private ListView mListView;

    /**
     * lv is not stored here. setListView must be called before selectPlay, which scrolls mListView.
     */
    public ShowPeiyinPreviewAdapter(Context context, List<FollowRead> items, ListView lv) {
        // The super constructor is given no list, so ArrayAdapter's internal list stays empty;
        // every count and item lookup is overridden to use items.
        super(context, 0);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public int getPlayIndex() {
        return playIndex;
    }

    @Override
    public FollowRead getItem(int position) {
        // Out-of-range positions, including -1 from playPrev on an empty list, give null instead
        // of throwing.
        if (position >= 0 && position < getCount()) {
            return items.get(position);
        }
        return null;
    }

    class ViewHolder {
        public TextView content;
        public TextView cnContent;
        public TextView scoresText;
    }

    public View createView(int position, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.peiyin_preview_row, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < getCount()) {
            return 1;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FollowRead d = getItem(position);

        // New rows get their views looked up once and stored as the tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
            convertView = createView(position, parent);
            ViewHolder viewHolder = new ViewHolder();
            if (convertView != null) {
                viewHolder.content = convertView.findViewById(R.id.content);
                viewHolder.cnContent = convertView.findViewById(R.id.cnContent);
                viewHolder.scoresText = convertView.findViewById(R.id.scoresText);
                FontUtils.populateRobotLight(viewHolder.content);
                FontUtils.populateRobotLight(viewHolder.cnContent);
                convertView.setTag(viewHolder);
            }
        }
        if (convertView != null) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            // Empty text is cleared, so a recycled row does not keep the text it last showed.
            if (!TextUtils.isEmpty(d.getContent())) {
                viewHolder.content.setText(d.getContent());
            } else {
                viewHolder.content.setText("");
            }
            if (!TextUtils.isEmpty(d.getCnContent())) {
                viewHolder.cnContent.setText(d.getCnContent());
            } else {
                viewHolder.cnContent.setText("");
            }

            // The listener is set again on every bind because a recycled row now stands for a
            // different captured position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isPlaying(position)) {
                        selectPlay(position);
                    } else {
                        selectPlay(position);
                    }
                }
            });

            // Each playing row recomputes its score on every bind, and populateTranslateReads may
            // also restyle the content text.
            if (isPlaying(position)) {
                viewHolder.cnContent.setVisibility(View.VISIBLE);
                Comment comment = d.toTargetComment();
                if (comment != null && !TextUtils.isEmpty(comment.getTranslateText())) {
                    updateScores(comment.getTranslateText(), d.getContent(), viewHolder.content, viewHolder.scoresText);
                } else {
                    viewHolder.scoresText.setText("");
                }
                viewHolder.scoresText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.cnContent.setVisibility(View.GONE);
                // Only non-playing rows are reset to white here.
                convertView.setBackgroundColor(Color.WHITE);
                viewHolder.scoresText.setVisibility(View.GONE);
            }

            // A playing row whose comment has no translate text is left with empty score text, and
            // this hides it.
            if (TextUtils.isEmpty(viewHolder.scoresText.getText().toString())) {
                viewHolder.scoresText.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Example with 3 items: from playIndex 2, selectPlay(0) runs and sets playIndex back to 0;
     * from 0, the index becomes 1.
     */
    public void playNext() {
        if (playIndex < items.size() - 1) {
            playIndex++;
            selectPlay(playIndex);
        } else {
            selectPlay(0);
        }
    }

    /**
     * Example with 3 items: from 0 it jumps to selectPlay(2). On an empty list it calls
     * selectPlay(-1), which only changes playMap.
     */
    public void playPrev() {
        if (playIndex > 0) {
            playIndex--;
            selectPlay(playIndex);
        } else {
            selectPlay(items.size() - 1);
        }
    }

    public void restartPlay() {
        selectPlay(playIndex);
    }

    /**
     * The map is updated before the null check, so even a position without an item clears the
     * current highlight. The rows are rebuilt before play() so the new row shows as playing while
     * its audio loads.
     */
    public void selectPlay(int position) {
        playMap.clear();
        playMap.put(position, true);

        final FollowRead d = getItem(position);
        if (d != null) {
            this.playIndex = position;
            mListView.smoothScrollToPosition(position);
            notifyDataSetChanged();
            play(d);
        }
    }

    /**
     * Stops the shared player and redraws every row as not playing; playIndex is kept, so
     * restartPlay can resume from the same row.
     */
    public void stopPlay() {
        playMap.clear();
        FollowReadDataMan.getDataMan().stop();
        notifyDataSetChanged();
    }

    final boolean isPlaying(int position) {
        Boolean flag = playMap.get(position);
        if (flag == null) {
            return false;
        }
        return flag;
    }

    /**
     * Nothing plays when the item has no target comment. On success the player is started with the
     * URL handed back by the loader; on failure only a toast is shown.
     */
    private void play(final FollowRead d) {
        Comment c = d.toTargetComment();
        if (c != null) {
            FollowReadDownloadMgr.loadVideo(c.getSpeakUrl(), new FollowReadDownloadMgr.AudioLoadListener() {
                @Override
                public void load(String url, String audioKey) {
                    FollowReadDataMan.getDataMan().startMediaPlayer(url);
                }

                @Override
                public void fail(String audioKey, String ex) {
                    ToastUtils.show("读取数据失败，请检查网络");
                }
            });
        }
    }

    /**
     * A score of exactly 100 shows the perfect text; any other value is shown as the number
     * followed by a unit, e.g. 85 gives "85分".
     */
    private void updateScores(String translateText, String content, TextView contentView, TextView scoresTextView) {
        FollowReadUtils.populateTranslateReads(contentView, translateText, content);
        int scores = FollowReadUtils.markReadScores(translateText, content);
        if (scores == 100) {
            scoresTextView.setText("100  " + "perfect!!!");
        } else {
            scoresTextView.setText(scores + "分");
        }
        scoresTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Only calls super; both the activity and selectPlay call it to rebind rows.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public TextView getProgressText() {
        return progressText;
    }

    public void setProgressText(TextView progressText) {
        this.progressText = progressText;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setListView(ListView listView) {
        this.mListView = listView;
    }
}
