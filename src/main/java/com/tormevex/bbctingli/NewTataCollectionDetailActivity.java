/*
 * Detail screen for one collection, passed in as the serializable "collection" extra. A header
 * shows its image, title, download count, category, item count and favorite button, and a comment
 * list sits below. onCreate adds the header to the list and binds the collection. The first
 * onResume loads the collection's articles, from cache first and then through TataDataMan with
 * MenuArticlesCallback. Pull-to-refresh clears the comments and repeats that load.
 */
package com.tormevex.bbctingli;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.base.ETActivity;
import com.tormevex.base.util.ImageManager;
import com.tormevex.comment.Comment;
import com.tormevex.comment.CommentAdapter;
import com.tormevex.ebase.basic.TataDataMan;
import com.tormevex.ebase.data.TataActicle;

import java.util.ArrayList;
import java.util.List;

public class NewTataCollectionDetailActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener {
    TataActicle collection;
    private ImageView mainImage;
    private TextView titleView;
    private TextView downloadView;
    TextView itemCountView;
    private TextView categoryView;
    private TextView extraTextView;
    TextView collectButton;
    private TextView descText;
    private CommentAdapter commentAdapter;
    private List<Comment> comments = new ArrayList<Comment>();
    private ListView listView;
    private TextView readButton;
    SwipeRefreshLayout refreshLayout;
    private View detailContainer;
    private View commentHeaderView;
    private SystemBarTintManager statusBarManager;

    /**
     * Opens the collection through ArticleNavigator, passing its id as a string with its title and
     * the object itself.
     */
    public static void start(Activity activity, TataActicle collection) {
        ArticleNavigator.openCollectionArticle(activity, String.valueOf(collection.getId()), collection.getTitle(), collection);
    }

    /**
     * The header is inflated against the list with attachToRoot false so it gets list layout
     * params. The item count starts at "0个条目" until loadMenuArticles finds cached articles.
     */
    private View buildHeader(ViewGroup container) {

        View srcView = LayoutInflater.from(NewTataCollectionDetailActivity.this).inflate(R.layout.tingshu_tata_menu_detail_head, container, false);

        mainImage = srcView.findViewById(R.id.mainImage);
        titleView = srcView.findViewById(R.id.titleText);
        downloadView = srcView.findViewById(R.id.downloadText);
        categoryView = srcView.findViewById(R.id.mainCatagoryText);
        readButton = srcView.findViewById(R.id.readBtn);
        detailContainer = srcView.findViewById(R.id.detailContainer);
        commentHeaderView = srcView.findViewById(R.id.commentHeader);
        itemCountView = srcView.findViewById(R.id.itemCountText);
        collectButton = srcView.findViewById(R.id.collectBtn);

        itemCountView.setText("0个条目");
        collectButton.setOnClickListener(new CollectClickListener(this));

        return srcView;
    }

    /**
     * API 21 and up (above KITKAT_WATCH) set the status bar color directly. API 19 and 20 use
     * translucent bars tinted through SystemBarTintManager. Lower versions change nothing. Both
     * paths use the same gray.
     */
    @SuppressLint("NewApi")
    @Override
    public void setStatusColor() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                getWindow().setStatusBarColor(0xFF757575);
            }else{
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                statusBarManager = new SystemBarTintManager(this);
                statusBarManager.setTintColor(0xFF757575);
                statusBarManager.setStatusBarTintEnabled(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tingshu_tata_menu_detail);

        collection = (TataActicle) getIntent().getSerializableExtra("collection");

        listView = findViewById(R.id.xListView);
        commentAdapter = new CommentAdapter(this, comments, new Handler());
        View headView = buildHeader(listView);
        // The header is added before setAdapter, because ListView before KitKat rejects headers
        // added after an adapter is set.
        listView.addHeaderView(headView);
        listView.setAdapter(commentAdapter);

        refreshLayout = findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color,
                android.R.color.holo_orange_light, android.R.color.holo_red_dark);

        descText = findViewById(R.id.descText);

        // Must follow buildHeader and the descText lookup, since binding writes into those views.
        bindCollectionView();
    }

    public void clearComments() {
        comments.clear();
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Appends to the current comments; null or empty input is ignored without a redraw.
     */
    public void addComments(List<Comment> comments) {
        if (comments != null && comments.size() >= 1) {
            this.comments.addAll(comments);
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the comments, but null or empty input leaves the old ones in place, so emptying the
     * list takes clearComments.
     */
    public void showComments(List<Comment> comments) {
        if (comments != null && comments.size() >= 1) {
            this.comments.clear();
            this.comments.addAll(comments);
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns early on a null collection or id. The title is set only when non-empty, and an empty
     * category shows blank. The description falls back to "暂无介绍". The download text comes from
     * getViewTimes; for example, 120 gives "120次下载".
     */
    public void bindCollectionInfo() {
        if (collection == null) return;
        if (collection.getId() == null) return;

        if (!TextUtils.isEmpty(collection.getTitle())) {
            titleView.setText(collection.getTitle());
        }

        downloadView.setText(collection.getViewTimes() + "次下载");

        String category = "";
        if (!TextUtils.isEmpty(collection.getTypeName())) {
            category = collection.getTypeName();
        }
        categoryView.setText(category);

        String desc = "暂无介绍";
        if (!TextUtils.isEmpty(collection.getSubtitle())) {
            desc = collection.getSubtitle();
        }
        descText.setText(desc);
    }

    /**
     * The favorite state from TingShuDataMan.isFavor, keyed by the id string, picks the button
     * style. A saved collection gets the filled background, white text and "移除专辑". Otherwise it
     * gets the outline background, main color and "加入专辑".
     */
    public void bindCollectionView() {
        if (!TextUtils.isEmpty(collection.getTitle())) {
            titleView.setText(collection.getTitle());
        }

        ImageManager.bindImage(mainImage, collection.getImgUrl());
        mainImage.setOnClickListener(new MainImageClickListener(this));

        // String.valueOf on the Long id gives, for example, "42" for 42, and "null" when the id is
        // null.
        String menuId = String.valueOf(collection.getId());
        if (!TingShuDataMan.getInstance().isFavor(menuId)) {
            collectButton.setBackgroundResource(R.drawable.tingshu_btn_round_bg_tushu_unsave);
            collectButton.setTextColor(getResources().getColor(R.color.main_color));
            collectButton.setText("加入专辑");
        } else {
            collectButton.setBackgroundResource(R.drawable.tingshu_btn_round_bg_tushu);
            collectButton.setTextColor(getResources().getColor(R.color.white));
            collectButton.setText("移除专辑");
        }

        bindCollectionInfo();
    }

    List<TataActicle> menuArticles = new ArrayList<TataActicle>();

    /**
     * Cached articles, if any, replace menuArticles and set the count; for example, 12 cached give
     * "12个条目". An empty cache keeps the previous count. The network request runs either way.
     */
    private void loadMenuArticles() {
        String menuId = String.valueOf(collection.getId());
        List<TataActicle> list = TataDataMan.getDataMan().loadCacheByMenu(menuId);
        if (list != null && list.size() > 0) {
            menuArticles.clear();
            menuArticles.addAll(list);
            itemCountView.setText(String.valueOf(list.size()) + "个条目");
        }

        TataDataMan.getDataMan().listTataActicleById(menuId, new MenuArticlesCallback(this));
    }

    private boolean firstResume = true;
    @Override
    protected void onResume() {
        super.onResume();

        // Articles load only on the first resume; later resumes rely on pull-to-refresh.
        if (firstResume == true) {
            firstResume = false;

            loadMenuArticles();

            comments.clear();
        }
    }

    @Override
    public void onRefresh() {
        comments.clear();
        loadMenuArticles();
    }

    /**
     * The two stat methods report a fixed type string and the collection id as a string.
     */
    @Override
    public String getStatType() {
        return "etingnovel-menu";
    }

    @Override
    public String getStatValue() {
        return String.valueOf(collection.getId());
    }

}
