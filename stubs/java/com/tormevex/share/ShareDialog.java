/*
 * Stand-in for the outside share-to-apps SDKs (WeChat, Moments, QQ, Weibo): a popup of share
 * targets at an anchor view; choosing one hands the title and link to Android's ACTION_SEND
 * chooser.
 */
package com.tormevex.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The type, imgUrl, id and typeName arguments are not kept, so no image or item id reaches the
 * share; only title and url are sent.
 */
public class ShareDialog extends PopupWindow {
    private static final String[] TARGETS = {"微信", "朋友圈", "QQ", "微博"};

    private final Activity activity;
    private final String title;
    private final String url;
    private final LinearLayout targetBar;

    public ShareDialog(Activity activity, String title, String type, String url, String imgUrl, Long id) {
        this(activity, title, type, url, imgUrl, id, null);
    }

    public ShareDialog(Activity activity, String title, String type, String url, String imgUrl, Long id, String typeName) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.title = title;
        this.url = url;
        targetBar = (LinearLayout) getContentView();
        targetBar.setBackgroundColor(Color.WHITE);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        refresh();
    }

    /** Lays out the share targets. */
    public void refresh() {
        targetBar.removeAllViews();
        for (final String target : TARGETS) {
            TextView tv = new TextView(activity);
            tv.setText(target);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 40, 0, 40);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(target);
                }
            });
            targetBar.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * The chosen target only titles Android's chooser, and the text goes to whichever app the user
     * picks there.
     */
    void share(String target) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        activity.startActivity(Intent.createChooser(send, target));
        dismiss();
    }

    public void showShare(View anchor, int gravity, int x, int y) {
        showAtLocation(anchor, gravity == 0 ? Gravity.BOTTOM : gravity, x, y);
    }

    public void show(View anchor, int gravity, int x, int y) {
        showShare(anchor, gravity, x, y);
    }

    public void showAt(View anchor, int gravity, int x, int y) {
        showShare(anchor, gravity, x, y);
    }

    /** Shows the popup at the bottom of the screen unless it is showing already. */
    public void show() {
        if (!isShowing()) {
            showShare(activity.getWindow().getDecorView(), 0, 0, 0);
        }
    }
}
