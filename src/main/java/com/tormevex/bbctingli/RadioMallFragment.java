/*
 * Lists radio stations with native ads at AdMgr's fixed positions, plus a playing indicator.
 * onCreateView wraps RadioAdapter in TataAdAdapter, requests ads and shows cached radios at once.
 * MenuLoader fetches fresh radios on pull-to-refresh, or when the fragment becomes visible with
 * radios empty. Each onResume posts a RadioMallResumeTask 200 ms later. The indicator animates
 * while ListenMgr or RadioMgr reports playback.
 */
package com.tormevex.bbctingli;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.tormevex.base.AdMgr;
import com.tormevex.ebase.data.Radio;
import com.tormevex.ebase.data.RadioDataMan;
import com.tormevex.listen.ListenMgr;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.tormevex.tradio.RadioMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RadioMallFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private ListView listView;
    private View titleBar;
    SwipeRefreshLayout refreshLayout;
    RadioAdapter<Radio> radioAdapter;
    private View listTipView;
    private boolean loading = false;
    private String keyword = "";
    private long pageStart = 0;
    private int pageIndex = 0;
    private int pageSize = 10;
    private boolean firstLoad = true;
    private boolean playable = true;
    private boolean needsRefresh = true;
    private List<Radio> radios = new ArrayList<Radio>();

    private ImageView playImage;
    private AnimationDrawable playingAnimation;
    private Handler handler = new Handler();
    TataAdAdapter adAdapter;
    private TataNativeAdPositioning.TataClientPositioning adPositioning;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.bbc_tradio_radiomall, container, false);

        listTipView = view.findViewById(R.id.listViewBtn);

        listView = view.findViewById(R.id.xListView);

        radioAdapter = new RadioAdapter<Radio>(getActivity(), radios);
        adPositioning = buildAdPositioning();
        adAdapter = new TataAdAdapter(getActivity(), radioAdapter, adPositioning);

        ViewBinder binder = new ViewBinder.Builder(R.layout.tradio_ad_radio_row).titleId(R.id.title)
                .build();

        ImageAdRenderer adRenderer = new ImageAdRenderer(binder);
        adAdapter.registerAdRenderer(adRenderer);
        adAdapter.setNativeEventListener(new RadioAdEventListener(this));

        listView.setAdapter(adAdapter);

        titleBar = view.findViewById(R.id.titleBar);

        listView.setOnItemClickListener(new RadioItemClickListener(this));

        refreshLayout = view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_dark);

        playable = true;
        view.findViewById(R.id.playingBtn).setOnClickListener(new PlayingButtonClickListener(this));

        playImage = view.findViewById(R.id.playImage);
        playImage.setBackgroundResource(R.drawable.playingdrawable);
        playingAnimation = (AnimationDrawable) playImage.getBackground();

        loadAds();
        loadCachedRadios();

        return view;
    }

    /**
     * Each configured position becomes a fixed ad slot; with no positions the positioning has no
     * slots.
     */
    private TataNativeAdPositioning.TataClientPositioning buildAdPositioning() {
        List<Integer> positionList = AdMgr.getAdMgr().getRadioListPos();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();

        if (positionList.size() > 0) {
            for (Integer pos : positionList) {
                builder.addFixedPosition(pos);
            }
        }

        return builder.build();
    }


    /**
     * Needs onCreateView to have set playImage and playingAnimation. While either player is
     * playing, the foreground bitmap is cleared so the animated background shows through.
     * Otherwise the animation stops and the static icon covers it.
     */
    public void updatePlayingAnimation() {

        if (ListenMgr.isPlaying() || RadioMgr.isPlaying()) {
            playingAnimation.start();
            playImage.setImageBitmap(null);
        } else {
            playingAnimation.stop();
            playImage.setImageResource(R.drawable.tingshu_playing);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Runnable runnableTask = new RadioMallResumeTask(this);
        // The resume task runs 200 ms after onResume instead of inside it.
        handler.postDelayed(runnableTask, 200);
    }

    private void loadAds() {
        if (AdMgr.getAdMgr().getRadioListPos().size() > 0) {
            adAdapter.loadAds("YOUR_RADIO_AD_UNIT_ID");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Fetches only once the view exists and radios is still empty; listView is null before
        // onCreateView.
        if (isVisibleToUser == true) {
            if (listView != null) {
                if (radios.size() < 1) {
                    refreshRadios();
                }
            }
        }

        // The indicator animation stops whenever the fragment is hidden; the playImage check skips
        // this before the views exist.
        if (playImage != null && !isVisibleToUser) {
            playingAnimation.stop();
        }
    }

    /**
     * The cache map holds lists under "datas" and "tops". Only "datas" is shown, and only when
     * both are present.
     */
    public void loadCachedRadios() {
        Map<String, Object> cacheRadioMap = RadioDataMan.getDataMan().loadIndexCacheWithCategory();
        List<Radio> cachedRadios = (List<Radio>) cacheRadioMap.get("datas");
        List<Radio> topRadios = (List<Radio>) cacheRadioMap.get("tops");
        if (cachedRadios != null && topRadios != null) {
            showRadios(cachedRadios);
        }
    }

    @Override
    public void onRefresh() {
        refreshRadios();
        loadAds();
    }

    /**
     * Sets loading and shows the spinner before the request; showRadios is what turns the spinner
     * off.
     */
    private void refreshRadios() {
        loading = true;
        refreshLayout.setRefreshing(true);

        MenuLoader.getInstance().loadRadios(new RadioRefreshCallback(this));
    }

    /**
     * Null input returns at once and leaves the spinner running. The parameter hides the field, so
     * the adapter gets the new list through setRadios. A non-empty list shows listTipView, which
     * this method never hides.
     */
    public void showRadios(List<Radio> radios) {
        if (radios == null) {
            return;
        }

        if (radios.size() > 0) {
            listTipView.setVisibility(View.VISIBLE);
        }
        refreshLayout.setRefreshing(false);
        radioAdapter.setRadios(radios);
    }

}
