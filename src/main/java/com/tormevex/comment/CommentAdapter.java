/*
 * Binds a list of Comment objects to recycled comment_row views. The adapter holds the list it was
 * given, so changes the owner makes to that list show on the next redraw. getView fills each part
 * of the row, hides media whose address does not start with http, and passes reply taps back to
 * the host through its Handler.
 */
package com.tormevex.comment;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.ImageManager;
import com.tormevex.bbctingli.R;
import com.tormevex.publish.view.PublishAudioPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of comments: who, when, the text, an image and a voice clip when attached. "回复" sends
 * message 10 with the row's position to the host's handler. In follow-read mode the comments are
 * readings of the title and each shows its score.
 */
public class CommentAdapter extends BaseAdapter {
    private final Context context;
    private final List<Comment> items;
    private final Handler handler;
    /**
     * Null means plain mode; setFollowRead turns on follow-read mode with the title that readings
     * are compared against.
     */
    private String followReadText;
    /**
     * Built once and reused for every row's time text.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public CommentAdapter(Context context, List<Comment> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    /**
     * Affects only rows bound after the call; rows already on screen keep their old mode until
     * they are bound again.
     */
    public void setFollowRead(String title) {
        this.followReadText = title;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Comment getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows its place in the list, not the comment.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps whatever its last binding set, so the image, audio and score views
        // below are each set or hidden on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_row, parent, false);
        }
        Comment c = getItem(position);
        ImageView fromImg = (ImageView) convertView.findViewById(R.id.fromImg);
        if (!TextUtils.isEmpty(c.getFromImgUrl())) {
            ImageManager.bindCircleImage(fromImg, c.getFromImgUrl(), 100);
        }
        ((TextView) convertView.findViewById(R.id.fromLabel)).setText(c.getFromLabel());
        ((TextView) convertView.findViewById(R.id.timeText)).setText(format.format(new Date(c.getCreateTime())));
        TextView content = (TextView) convertView.findViewById(R.id.content);
        content.setText(c.getContent());

        ImageView image = (ImageView) convertView.findViewById(R.id.contentImage);
        // An address that does not start with http, such as a local file path, hides the image
        // view.
        if (!TextUtils.isEmpty(c.getImgUrl()) && c.getImgUrl().startsWith("http")) {
            ImageManager.bindImage(image, c.getImgUrl());
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        PublishAudioPlayer audio = (PublishAudioPlayer) convertView.findViewById(R.id.audio);
        if (!TextUtils.isEmpty(c.getSpeakUrl()) && c.getSpeakUrl().startsWith("http")) {
            // The clip length is given in whole seconds, with the remainder dropped by integer
            // division: 4500 ms becomes 4.
            audio.setAudioLength((int) (c.getSpeakTime() / 1000));
            audio.setAudioSource(c.getSpeakUrl(), true);
            audio.setVisibility(View.VISIBLE);
        } else {
            audio.setVisibility(View.GONE);
        }

        TextView scores = (TextView) convertView.findViewById(R.id.scoresText);
        // A score shows only in follow-read mode and only when the comment has a reading text.
        // Otherwise the view is hidden, so a recycled row cannot show an old score.
        if (followReadText != null && !TextUtils.isEmpty(c.getTranslateText())) {
            // The content view and both texts go to FollowReadUtils, after the plain content was
            // set above.
            FollowReadUtils.populateTranslateReads(content, c.getTranslateText(), followReadText);
            // The score from FollowReadUtils gets the suffix 分, so 85 shows as "85分".
            scores.setText(FollowReadUtils.markReadScores(c.getTranslateText(), followReadText) + "分");
            scores.setVisibility(View.VISIBLE);
        } else {
            scores.setVisibility(View.GONE);
        }

        // A new listener is made on every binding and captures this call's position, so a recycled
        // row reports the position it shows now.
        convertView.findViewById(R.id.replyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message has what 10 and carries the position boxed as obj, so the host can
                // get the comment with getItem.
                handler.sendMessage(handler.obtainMessage(10, Integer.valueOf(position)));
            }
        });
        return convertView;
    }
}
