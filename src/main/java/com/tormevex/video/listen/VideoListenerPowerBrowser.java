/*
 * An Android activity that plays a video article with its HTML transcript in a WebView and keeps
 * the highlighted transcript line in step with playback. Script in the page calls ReadBrowserApi,
 * which posts EventData, WordQuery or other objects to EventBus. The onEventMainThread handlers
 * then act on them on the UI thread. A Timer posts a String tick every second; its handler maps
 * the current position to a line through the parallel lists lineStartTimes and lineStartTimesIds,
 * and updates the seek bar and remaining time. Articles are fetched through
 * BaikeDataMan.listArticle. initVideo then renders the MediaView, and putListenData loads the
 * HTML, whose onPageFinished injects the asset scripts. The static instance lets open calls reuse
 * a live activity.
 */
package com.tormevex.video.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevex.baike.BaikeDataMan;
import com.tormevex.base.ETActivity;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.ClientMetadata;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.Md5Util;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.comment.CommentDataMan;
import com.tormevex.share.ShareDialog;
import com.tormevex.ebase.basic.GlobalHelper;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.Note;
import com.tormevex.listen.SystemDataMan;
import com.tormevex.note.NoteDetailActivity;
import com.tormevex.rtranslate.WordLookupDialog;
import com.tormevex.rtranslate.WordQuery;
import com.tormevex.rwordbook.WordBookDataMan;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.video.MediaView;
import com.tormevex.video.NativeResponse;
import com.tormevex.video.R;
import com.tormevex.video.VideoActicle;
import com.tormevex.video.VideoAdRenderer;
import com.tormevex.video.VideoDataMan;
import com.tormevex.video.ViewBinder;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"NewApi"})
public class VideoListenerPowerBrowser extends ETActivity {
	// Bus message from the page to the activity. type selects the action in
	// onEventMainThread(EventData): 0 seeks to the time in data; 1 registers a line (data is the
	// id, data2 its start); 2 looks up the word in data at the "x,y" in data2; 10 opens a note; 11
	// loads note stats; 14 opens follow-read.
	class EventData{
		int type;
		String data;
		String data2;
	}
	// Set to false when _open fetches a fresh article and to true when the settings dialog picks
	// another listen item.
	public static boolean isLocal = false;  
    
	public static interface ListenFinishListener{
		void finish(Context context);
	}
	
	public static interface FinishListener{
		void finish(Context context);
	}
	
	// Id of the transcript line last sent to the page's selectLine, so the timer tick only
	// re-selects when the line changes.
	private String lastLineId;
	
	// Exposed to page script as window.readBrowserApi. These methods run on a WebView background
	// thread, so most of them only post to EventBus and let the main-thread handlers touch views
	// and media.
	@SuppressLint("JavascriptInterface")
	class ReadBrowserApi {
		public ReadBrowserApi() {
		}

		@JavascriptInterface
		public void play(String lineId, String start) {
			EventData ed = new EventData();
			ed.type = 0;
			ed.data = start;
			EventBus.getDefault().post(ed);
		}
		
		@JavascriptInterface
		public void showNoteInfo(String targetIds) {
			EventData ed = new EventData();
			ed.type = 11;
			ed.data = targetIds;
			EventBus.getDefault().post(ed);
		}
		
		@JavascriptInterface
		public void toFollowRead(String ids) {
			EventData ed = new EventData();
			ed.type = 14;
			ed.data = ids;
			EventBus.getDefault().post(ed);
		}
		
		/**
		 * Lets page script read the Chinese-display setting as the string "open" or "close".
		 */
		@JavascriptInterface
		public String chineseOpen()
		{
			return VideoDataMan.getDataMan().isChineseSwitch() ?
					"open":"close";
		}
		
		@JavascriptInterface
		public String md5(String data) {
			if(data == null)
				return "";
			
			data = data.replace("\n", " ").replace("\t", " ").trim();
			return Md5Util.MD5(data).toLowerCase();
		}
		
		@JavascriptInterface
		public void addLine(String lineId, String start){
			EventData ed = new EventData();
			ed.type = 1;
			ed.data = lineId;
			ed.data2 = start;
			EventBus.getDefault().post(ed);
		}
		
		@JavascriptInterface
		public void showNote(String sentence, String pos){
			EventData ed = new EventData();
			ed.type = 10;
			ed.data = sentence;
			ed.data2 = pos;
			EventBus.getDefault().post(ed);
		}
		
		@JavascriptInterface
		public void showTranslate(String word, String sentence, String pageX, String pageY){
			WordQuery query = new WordQuery();
			query.setWord(word);
			query.setX(pageX);
			query.setY(pageY);
			query.setSentence(sentence);
			EventBus.getDefault().post(query);
		}
		
		@JavascriptInterface
		public void hideTranslate(){
			// Posts the boxed integer 8, not an EventData, so it reaches Integer subscribers
			// rather than this class's EventData handler.
			EventBus.getDefault().post(8);
		}
	}

	private Animation operatingAnim;

	WebView mWebView;
	MediaView mediaView;
	ListenActicle news;
	private BaikeActicle videoActicle;
	private View playContainer;
	private TextView playTitle,leftTime;
	private View rotataBarPanel,playNextBtn,playPrevBtn;
	private SeekBar playSeekBar;
	ImageView playBtn;
	private ImageView playImage,pauseImage; 
	private ReadBrowserApi readBrowserApi;
	private Timer timer;
	// Index-aligned with lineStartTimesIds: entry i is the start, in the millisecond scale passed
	// to seekToSecs, of the line whose id is entry i of the other list. Both are cleared together
	// in changeListen.
	private List<Integer> lineStartTimes = new ArrayList<Integer>();
	private List<String> lineStartTimesIds = new ArrayList<String>();
	
	// Index of the current line in the tables, or -1 before any line is selected; nextLine and
	// prevLine step from it.
	private int lastLineIndex = -1;
	
	// Set at the end of onCreate and cleared in onDestroy; open, _open and openById use it to
	// switch the running activity to another article.
	public static VideoListenerPowerBrowser instance;

	private int model = 1;
	
	String count ="";
	
	// Fetches the full article by id and builds a ListenActicle from it. The Chinese text comes
	// from va, while everything else comes from the fetched article. A live instance is switched
	// with changeListen, and the activity is started either way with both "la" and "va" extras. A
	// null result only shows a failure toast.
	public static void openById(Long id , final BaikeActicle va,  final Context context )
	{
		BaikeDataMan.getBaikeDataMan().listArticle(id, new OnCompleteListener() {
			@Override
			public void onComplete(Object obj, String errorInfo) {
				BaikeActicle ba = (BaikeActicle) obj;
				if (ba == null) {
					ToastUtils.show("加载失败");
					return;
				}
				ListenActicle la = new ListenActicle();
				la.setImgUrl(ba.getImgUrl());
				la.setContent(ba.getEngContent());
				la.setId(ba.getId());
				la.setListen1(va.getChnContent());
				la.setTitle(ba.getTitle());
				la.setTypeName(ba.getTypeName());

				if (instance != null) {
					instance.changeListen(la);
				}
				Intent intent = new Intent(context, VideoListenerPowerBrowser.class);
				intent.putExtra("la", la);
				intent.putExtra("va", ba);
				context.startActivity(intent);
			}
		});
	}

	public static void open(ListenActicle news, Context context) {
		 _open(news,context);
	}

	// Null news or context returns silently.
	public static void _open(ListenActicle news, final Context context) {
		if (news == null)
			return;

		if (context == null)
			return;
	
		// With a live instance, changeListen does the fetch and only "la" is put on the intent.
		if(instance != null)
		{	
			instance.changeListen(news);
			Intent intent = new Intent(context,VideoListenerPowerBrowser.class);
			intent.putExtra("la", news);
			context.startActivity(intent);
		}else{
			// Without an instance, the article is fetched first so that onCreate receives both
			// extras; its initVideo and showShare read videoActicle. A null result ends without
			// any message.
			isLocal = false;
			BaikeDataMan.getBaikeDataMan().listArticle(news.getId(), new OnCompleteListener() {
				@Override
				public void onComplete(Object obj, String errorInfo) {
					BaikeActicle ba = (BaikeActicle) obj;
					if (ba == null) {
						return;
					}
					ListenActicle la = new ListenActicle();
					la.setImgUrl(ba.getImgUrl());
					la.setContent(ba.getEngContent());
					la.setId(ba.getId());
					la.setListen1(ba.getChnContent());
					la.setName(ba.getLandpage());
					la.setTitle(ba.getTitle());
					la.setTypeName(ba.getTypeName());
					la.setUrl(ba.getWebUrl());
					Intent intent = new Intent(context, VideoListenerPowerBrowser.class);
					intent.putExtra("la", la);
					intent.putExtra("va", ba);
					context.startActivity(intent);
				}
			});
		}
	}

	// Static, so the listener outlives the activity; finish calls it each time the activity
	// closes.
	public static void setFinishListener(ListenFinishListener listener)
	{
		finishListener  = listener;
	}
	
	private static ListenFinishListener finishListener;

	private boolean isFirstFlag = true;
	
	// No-content mode, chosen by checkPlayModel for short transcripts. It shows the rotating cover
	// panel with the article image bound as a 120dp circle, hides playContainer and starts the
	// spin.
	public void enableNoContentPlay()
	{
		BitmapFactory.decodeResource(getResources(), R.drawable.video_testbig);
		rotataBarPanel.setVisibility(View.VISIBLE);
		
		if(news != null )
		{
			if(!TextUtils.isEmpty(news.getImgUrl())){
				ImageManager.bindCircleImage(playImage,news.getImgUrl(), DensityUtil.dip2px(this, 120));
			}	
		}
		
		playContainer.setVisibility(View.GONE);
		playAnimate();
		
		playTitle.setText("正在播放:" + news.getTitle());
	}
	
	// Reverses enableNoContentPlay: it hides the rotating panel, stops the spin and shows
	// playContainer again. The dialog's videoLoaded and changeListen both call it.
	public void clearNoContentPlay()
	{
		rotataBarPanel.setVisibility(View.GONE);
		
		if(news != null )
		{
			if(!TextUtils.isEmpty(news.getImgUrl())){
				ImageManager.bindCircleImage(playImage,news.getImgUrl(), DensityUtil.dip2px(this, 120));
			}	
		}
		
		if(operatingAnim != null)
		{
			playImage.clearAnimation();
		}

		playContainer.setVisibility(View.VISIBLE);
	}
	
	// Restarts the rotation from the beginning by clearing it first. Nothing happens when the
	// animation failed to load.
	public void playAnimate()
	{
		if(operatingAnim != null)
		{
		    playImage.clearAnimation();
			playImage.startAnimation(operatingAnim);
			rotataBarPanel.setVisibility(View.VISIBLE);
		}else{
			if(operatingAnim != null)
			{
				playImage.clearAnimation();
			}
		}
	}
	
	// Content that is null, empty or shorter than 50 characters counts as no content. For example,
	// a 30-character string selects enableNoContentPlay, while a 200-character transcript selects
	// clearNoContentPlay.
	private void checkPlayModel(){
		if (TextUtils.isEmpty(news.getContent())
				|| news.getContent().length() < 50
				) {
			enableNoContentPlay();
		} else {
			clearNoContentPlay();
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Activity.RESULT_OK);
        // Window features must be requested before setContentView. Any failure is ignored, so the
        // progress feature is optional.
        try{
        	getWindow().requestFeature(Window.FEATURE_PROGRESS);
            getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        }catch(Exception e){}
        
        this.setContentView(R.layout.video_listenerpowerbrowser);
        
        rotataBarPanel = this.findViewById(R.id.rotataBarPanel);
        playImage = this.findViewById(R.id.playImage);
        
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.video_play_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        
        // The "la" and "va" extras come from open, _open or openById; initVideo, showShare and the
        // play-mode check dereference both.
        news = (ListenActicle)this.getIntent().getSerializableExtra("la");
        videoActicle = (BaikeActicle)this.getIntent().getSerializableExtra("va");
       
        playContainer = this.findViewById(R.id.playContainer);
        playTitle = this.findViewById(R.id.playTitle);
        
        mWebView = this.findViewById(R.id.webview);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示小于滚动条
        mWebView.setVerticalScrollBarEnabled(true);
        WebSettings webSettings = mWebView.getSettings();
        
        // JavaScript must be enabled and the bridge added before any page loads, or the injected
        // scripts could not call readBrowserApi.
        readBrowserApi = new ReadBrowserApi();
        webSettings.setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(readBrowserApi, "readBrowserApi");
        
        // Registered before the timer starts, so the first tick already reaches
        // onEventMainThread(String); onDestroy unregisters.
        EventBus.getDefault().register(this);
        
        mWebView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showListenMenuDialog();
				return true;
			}
        });
        
        playBtn = this.findViewById(R.id.playBtn);
        playNextBtn = this.findViewById(R.id.playNextBtn);
        playPrevBtn = this.findViewById(R.id.playPrevBtn);
        leftTime = this.findViewById(R.id.leftTime);
        
        webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(false);
		mWebView.setWebChromeClient(new WebChromeClient());
		//设置编码
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			// Each finished load, including the HTML from putListenData, re-injects jQuery and the
			// play scripts in loadInitial's order.
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadInitial(view);
			}
		});
				
		// 检测当前可播放内容
		checkPlayModel();

        playSeekBar = this.findViewById(R.id.playSeekBar);
        playSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
        	
			// Maps the thumb position to a position proportional to the media length, scaled by
			// 1000 like the other seeks. The long cast keeps the product from overflowing int. For
			// example, 120 max seconds, progress 200 and max 400 give 120*1000*200/400 = 60000.
			public void onStopTrackingTouch(SeekBar seekBar) {
				mediaView.seekToSecs((int) ((long) mediaView.getMaxProgressSecs() * 1000 * seekBar.getProgress() / seekBar.getMax()));
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
				 
			}
			
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				 
			}
		});
        
        webSettings.setAppCacheEnabled(true);
        
        enableCookies();
        
        // Toggles on the current media state and keeps the button icon and cover spin in step.
        // pausePlay and startPlay do the same steps.
        playBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(mediaView.isPlaying())
				{  
					mediaView.pause();
					playBtn.setImageResource(R.drawable.video_play_bar1_btn_play);
					if(operatingAnim != null)
					   playImage.clearAnimation();
				}else{
					mediaView.play();
					playBtn.setImageResource(R.drawable.video_listening_play_p);
					if(operatingAnim != null)
					{
					    playImage.clearAnimation();
						playImage.startAnimation(operatingAnim);
						rotataBarPanel.setVisibility(View.VISIBLE);
					}
				}
			}
		});
        
        playPrevBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//后退
				prevLine();
			}
		});
        
        playNextBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//前进
				nextLine();
			}
		});
        
        ImageView shareBtn = this.findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				showShare(v);
			}
        });

        ImageView playModelBtn = this.findViewById(R.id.playModelBtn);
        playModelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mediaView.pause();
				playBtn.setImageResource(R.drawable.video_play_bar1_btn_play);
				showMoreList();
			}
		});
        
        // Must exist before showLoadingView below, which does nothing while the dialog is null.
        progressDialog = new ProgressDialog(this);
        
        try{
			View separatorView = findViewById(R.id.title_separator2);
			if (Build.VERSION.SDK_INT < 21) {
				separatorView.setVisibility(View.VISIBLE);
			} else {
				separatorView.setVisibility(View.GONE);
			}
        }catch(Exception ex){}
        
        refreshScreenLight();
        
        showLoadingView("正在加载,请稍等");
        
        // Ticks every 1000 ms from a timer thread; EventBus delivers the "1" string to
        // onEventMainThread(String) on the UI thread. onDestroy cancels it.
        timer = new Timer();
        timer.schedule(new TimerTask() {
			@Override
			public void run() {
				EventBus.getDefault().post("1");
			}
		}, 0,1000);
        
        initVideo();
        // Published only after the views and video are set up, so open callers never reach a
        // half-built activity.
        instance = this;
	}

	// Builds the share link from the BaikeActicle. Anonymous users get device ids only. Logged-in
	// users also get uId, lType and a digest that is the MD5 of id + "-baike-" + openId; for id 42
	// and openId "abc", that is MD5("42-baike-abc").
	final void showShare(View v) {
		BaikeActicle ba = videoActicle;
		String title = ba.getTitle();

		ClientMetadata metadata = ClientMetadata.getInstance(this);
		String imei = metadata.getImei();
		String auid = metadata.getAuid();
		User user = UserDataMan.getUserDataMan().getUser();
		String url = "";

		if (user == null) {
			url = "http://share.example/share.html?id=" + ba.getId()
					+ "&type=baike" + "&product="
					+ UserConfig.product + "&imei="
					+ imei + "&aId=" + auid + "&title=" + title;
		} else {
			try {
				// Only the logged-in branch replaces '&' in the title, and the dialog then
				// receives that changed title too.
				title = title.replace("&", " ");
			} catch (Exception ex) {
			}

			String sign = Md5Util.MD5(ba.getId() + "-baike" + "-"
					+ user.getOpenId());
			url = "http://share.example/share.html?id=" + ba.getId()
					+ "&type=baike" + "&product="
					+ UserConfig.product + "&imei="
					+ imei + "&aId=" + auid + "&uId="
					+ user.getOpenId() + "&lType=" + user.getLoginType()
					+ "&digest=" + sign + "&title=" + title;
		}

		String imgUrl = ba.getImgUrl();
		ShareDialog dialog = new ShareDialog(VideoListenerPowerBrowser.this, title,
				"baike", url, imgUrl, ba.getId());
		dialog.showShare(v, 0, 0, 0);
	}

// Builds a renderer over the baike_head layout and binds the MediaView to the landing page of
// videoActicle, together with the image, title, id and type of news. changeListen calls it again
// after swapping both fields.
private void initVideo() {

	ViewBinder binder = new ViewBinder.Builder(R.layout.baike_head).videoId(R.id.mediaView).mainImageId(R.id.mainimage).build();
	VideoAdRenderer videoAdRender = new VideoAdRenderer(binder);
	mediaView = findViewById(R.id.mediaView);
	videoAdRender.renderAdView(mediaView, new NativeResponse(new VideoActicle(videoActicle.getLandpage(), news.getImgUrl(), news.getTitle(),news.getId(),news.getTypeName())));


}

	// super.finish runs first, and then the static listener, if set, is told with this activity as
	// the context.
	@Override
	public void finish() {
		super.finish();
		if(finishListener != null)
			finishListener.finish(this);
	}
	
	public void showListenMenuDialog()
	{
	}

	// Anchored to the WebView at offset 0,0 using the coordinates carried in the query.
	private void showWordlookupDialog(WordQuery eventData){
		//显示翻译
		WordLookupDialog dialog = new WordLookupDialog(VideoListenerPowerBrowser.this,eventData);
		
		dialog.showShare(mWebView, 0, 0, 0);
	}

	//显示收藏
    public void showMoreList(){
		// The dialog's callbacks apply each changed setting at once. moreListen switches articles
		// in place through changeListen. The comment count from refreshCommentNum is passed in as
		// text, so it is empty until that request returns.
		VideoListenSettingDialog dialog = new VideoListenSettingDialog(VideoListenerPowerBrowser.this,news,videoActicle);
		dialog.setListener(new VideoListenSettingDialog.VideoListenSettingDialogListener() {
			public void videoLoaded() {
				clearNoContentPlay();
			}

			public void setChineseSwitch(boolean checked) {
				refreshChineseSwitch();
			}

			public void setScreenLight(boolean checked) {
				refreshScreenLight();
			}

			public void setFontSize() {
				refreshFontSize();
			}

			public void setCatch(boolean isCatch) {
			}

			@Override
			public void moreListen(ListenActicle acticle) {
				isLocal = true;
				changeListen(acticle);
			}
		});
		dialog.setCommentText(count);

		dialog.showShare(mWebView, 0, 0, 0);
	}
    
    // Reads the stored setting each time and adds or clears FLAG_KEEP_SCREEN_ON on this window.
    private void refreshScreenLight()
    {
    	boolean light = VideoDataMan.getDataMan().isScreenLight();
    			
    	if(light)
		{
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		}else{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
    }

    /**
     * 刷新中文切換
     */
    public void refreshChineseSwitch()
    {
    	// Depends on jQuery already being injected by loadBasic; the selectors toggle class
    	// "china" and "chinese" elements.
    	if(mWebView != null)
    	{
    		boolean chineseOn = VideoDataMan.getDataMan().isChineseSwitch();
    		
    		if(chineseOn)
    			openChinese();
    		else
    			closeChinese();
    	}
    }
    
    
	// Same steps as the pause branch of the play button, for callers outside the click handler.
	public void pausePlay() {
		mediaView.pause();
		playBtn.setImageResource(R.drawable.video_play_bar1_btn_play);
		if (operatingAnim != null)
			playImage.clearAnimation();
	}
	
	public void startPlay() {
		mediaView.play();
		playBtn.setImageResource(R.drawable.video_listening_play_p);
		if (operatingAnim != null) {
			playImage.clearAnimation();
			playImage.startAnimation(operatingAnim);
			rotataBarPanel.setVisibility(View.VISIBLE);
		}
	}

    // Shows the loading dialog and fetches the article. On failure, a toast appears and the
    // current article stays. The line tables are cleared and lastLineIndex reset, because the new
    // page re-registers every line through addLine.
    public void changeListen(ListenActicle acticle) {
	   showLoadingView("正在加载");
		BaikeDataMan.getBaikeDataMan().listArticle(acticle.getId(), new OnCompleteListener() {
			@Override
			public void onComplete(Object obj, String errorInfo) {
				BaikeActicle ba = (BaikeActicle) obj;
				if (ba == null) {
					ToastUtils.show("加载失败");
					return;
				}
				videoActicle = ba;
				news = acticle;
				lineStartTimes.clear();
				lineStartTimesIds.clear();
				lastLineIndex = -1;

				initVideo();
				// A beginTime that throws leaves the start at 0. The seek at the end scales it by
				// 1000, like the other seekToSecs calls.
				int audioPosition = 0;
				try {
					audioPosition = news.getBeginTime();
				} catch (Exception e) {}
				mediaView.pause();
				clearNoContentPlay();
				enableCookies();
				// The fetched English and Chinese text replace whatever the passed article
				// carried, before putListenData loads it.
				news.setContent(ba.getEngContent());
				news.setListen1(ba.getChnContent());
				putListenData();
				playBtn.setImageResource(R.drawable.video_listening_play_p);

				// Runs after putListenData has started playback, so the video jumps to the
				// article's begin time.
				mediaView.seekToSecs(audioPosition * 1000);
			}
		});

   }
	
    // A null content is replaced by "" and nothing is loaded or played. Otherwise the HTML is
    // loaded with no base URL, which triggers onPageFinished and script injection, and playback
    // starts at once.
    public void putListenData()
	{
		String listenData = "";
		
		if(news.getContent() == null){
			news.setContent("");
		}else{
			listenData = news.getContent();		
			
			mWebView.loadDataWithBaseURL(null, listenData, "text/html", "utf-8", null);
			
			playBtn.setImageResource(R.drawable.video_listening_play_p);
			mediaView.play();
		}
	}
    
    // Only the first entry of the font-size list is applied, through jQuery, to every p, div and
    // span.
    final void refreshFontSize()
    {
			String[] fontSizes = SystemDataMan.getSystemDataMan().getListenFontSizeStr();
			String fontSize  = fontSizes[0];
			 mWebView.loadUrl("javascript:$(\"p,div,span\").css(\"font-size\",\"" + fontSize +  "\"); void 0");
    }
    
    
	
	// Injects jQuery first, because initial.js, the catch-word script and the JavaScript in this
	// class use $. Each failure shows a toast and does not stop the next script.
	public void loadBasic(WebView mWebview)
	{
		try{
			InputStream   is    = mWebview.getContext().getAssets().open("scripts/jquery-1.4.4.min.js"); 
			// Sizes the buffer from available() and does one read, then runs the whole file as a
			// javascript: URL.
			byte[]        buffer      = new byte[is.available()];
			is.read(buffer);
			is.close();                        
			
			mWebview.loadUrl("javascript:" + new String(buffer,"utf-8"));
		}catch(Exception ex){
			Toast.makeText(mWebview.getContext(), "add tranJs error: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
		
		
		try{
			InputStream   is    = mWebview.getContext().getAssets().open("scripts/initial.js"); 
			byte[]        buffer      = new byte[is.available()];
			is.read(buffer);
			is.close();                        
			mWebview.loadUrl("javascript:" + new String(buffer,"utf-8"));
		}catch(Exception ex){
			Toast.makeText(mWebview.getContext(), "add tranJs error: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	// Order matters: the basic scripts, then word catching, then play.js. loadCatchWord also calls
	// loadBasic itself before its own script.
	public void loadInitial(WebView mWebview)
	{
		loadBasic(mWebview);
		loadCatchWord(mWebview);
		loadPlay(mWebview);
	}
	
	// Loads play.js, which from the calls in this file defines window.playController and calls
	// back into readBrowserApi.
	public void loadPlay(WebView mWebview)
	{
		try{
			InputStream   is    = mWebview.getContext().getAssets().open("scripts/play.js"); 
			byte[]        buffer      = new byte[is.available()];
			is.read(buffer);
			is.close();                        
			mWebview.loadUrl("javascript:" + new String(buffer,"utf-8"));
		}catch(Exception ex){
			Toast.makeText(mWebview.getContext(), "add tranJs error: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	public void closeChinese()
	{
		 mWebView.loadUrl("javascript:$(\".china,chinese\").hide(); void 0");
	}
	
	public void openChinese()
	{
		 mWebView.loadUrl("javascript:$(\".china,chinese\").show(); void 0");
	}
	
	// Runs loadBasic first, so the catch-word script has jQuery even when called on its own.
	public void loadCatchWord(WebView mWebview)
	{
	
		loadBasic(mWebview);
		
		try{
			InputStream   is    = mWebview.getContext().getAssets().open("scripts/listen_catchword.js"); 
			byte[]        buffer      = new byte[is.available()];
			is.read(buffer);
			is.close();                        
			mWebview.loadUrl("javascript:" + new String(buffer,"utf-8"));
		}catch(Exception ex){
			Toast.makeText(mWebview.getContext(), "add tranJs error: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	public void refreshCacheProgress()
	{
	}
	
	 // Stop errors are swallowed so that the timer is still cancelled and the static instance
	 // cleared.
	 @Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		try{
			 mediaView.stop();  
			}catch(Exception ex)
			{}
		timer.cancel();
		instance = null;
	} 
	
	// Text that is empty or null gets a toast and opens nothing. Otherwise it gets the same
	// whitespace cleanup as md5, and the note is tied to the current article id with target type
	// "audio".
	public void showNote(String text){
		if(TextUtils.isEmpty(text)){
			ToastUtils.show("该笔记不支持点评");
			return;
		}

		text = text.replace("\n"," ").replace("\t"," ").trim();
		Note note = new Note();
		note.setContent(text);
		note.setTargetId(String.valueOf(news.getId()));
		note.setTargetType("audio");
		note.setTargetTitle(news.getTitle());
			
		NoteDetailActivity.open(note,this );
	}
		
	public void onEventMainThread(WordQuery eventData) {
		showWordlookupDialog(eventData);
	}


	private ProgressDialog progressDialog = null;
	// Will not re-show a dialog that is already visible; it only changes the message when the
	// dialog is shown anew.
	private void showLoadingView(String text) {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.setMessage(text);
			progressDialog.show();
		}
	}

	final void dismissLoadingView() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	// Any exception inside is swallowed. Types 10, 11 and 14, and a type 2 with a missing or
	// one-part position, return early and leave the loading dialog up. Every other path reaches
	// dismissLoadingView.
	public void onEventMainThread(EventData ed) {
		
		try{
			if (ed.type == 10) {
				showNote(ed.data);
				return;
			}

			if (ed.type == 11){
				showNoteInfo(ed.data);
				return;
			}

			if (ed.type == 14) {
				showFollowRead(ed.data);
				return;
			}
			
			// Seeks, then records the matching line id; when getPlayLine finds a line it also
			// moves lastLineIndex there.
			if(ed.type == 0) {
				int time = TimeUtil.getHourSeconds(ed.data) * 1000;
				mediaView.seekToSecs(time);
				
				String playLine = getPlayLine(time);		
				if(playLine != null){
					lastLineId = playLine;
				}
			}else if(ed.type == 1){
				int time = TimeUtil.getHourSeconds(ed.data2) * 1000;
				lineStartTimes.add(time);
				lineStartTimesIds.add(ed.data);
			}else if(ed.type == 2){
				String pos = ed.data2;
				if(TextUtils.isEmpty(pos)){
					return;
				}
				String[] splits = pos.split(",");
				if(splits.length < 2){
					return;
				}
				String x = splits[0];
				String y = splits[1];
				WordQuery wq = new WordQuery();
				wq.setWord(ed.data);
				wq.setX(x);
				wq.setY(y);
				showWordlookupDialog(wq);
			}
		}catch(Exception ex)
		{
		}
		
		dismissLoadingView();
	}

	// Drops one trailing comma: "3,5," becomes "3,5". The returned JSON is passed to
	// playController.addData inside single quotes.
	public void showNoteInfo(String targetIds) {
		if(!TextUtils.isEmpty(targetIds)){
			if(targetIds.endsWith(",")){
				targetIds = targetIds.substring(0,targetIds.length() - 1);
			}
			CommentDataMan.getCommentDataMan().listCommentStatByTargetId(targetIds, new OnCompleteListener() {
				@Override
				public void onComplete(Object obj, String errorInfo) {
					if(obj != null){
						String json = obj.toString();
						mWebView.loadUrl("javascript:window.playController.addData('" + json + "');");
					}
				}
			});
		}
	}

	public void showFollowRead(String ids) {
		try{
			// only numeric sentence ids can be followed
			Integer.parseInt(ids);
			
			// parseInt above works as the gate: an id like "12,13" throws, and the catch opens
			// nothing. When follow-read opens, playback pauses.
			GlobalHelper.openFollow(ids,this);
			
			if(mediaView.isPlaying()) {
				mediaView.pause();
				playBtn.setImageResource(R.drawable.video_play_bar1_btn_play);
				if (operatingAnim != null)
					playImage.clearAnimation();
			}
		}catch(Exception ex){
		}
	}
	
	// Finds the line whose start is at or before time and whose next line starts later; the last
	// line runs to Integer.MAX_VALUE. For starts [0, 5000, 12000], 7000 gives index 1, and 20000
	// gives index 2. A time before the first start, or an empty table, returns null and leaves
	// lastLineIndex unchanged.
	public String getPlayLine(int time) {
		String lineId = null;
		
		int size = lineStartTimes.size() - 1;
		for(int i = 0; i <= size; i++){
			int start1 = lineStartTimes.get(i);
			int start2 = i < size ? lineStartTimes.get(i + 1) : Integer.MAX_VALUE;
			if(time >= start1 && time < start2){
					lastLineIndex = i;
					lineId = lineStartTimesIds.get(i);							
					break;
			}
		}
		return lineId;
	}
	
	// Moves to the next line and wraps around: from -1 or from the last index it goes to index 0.
	// It seeks to that start and asks the page to highlight it.
	final void nextLine(){
		if(lineStartTimesIds.isEmpty()){
			return;
		}
		int nextIndex = lastLineIndex + 1;
		if(nextIndex >= lineStartTimesIds.size()){
			nextIndex = 0;
		}
		
		String lineId = lineStartTimesIds.get(nextIndex);
		if(lineId != null){
			if(nextIndex < lineStartTimes.size()){
				this.lastLineId = lineId;
				this.lastLineIndex = nextIndex;
				mediaView.seekToSecs(lineStartTimes.get(lastLineIndex));		
				mWebView.loadUrl("javascript:window.playController.selectLine('" + lineId + "');");
			}				
		}
	}
	
	final void prevLine(){
		if(lineStartTimesIds.isEmpty()){
			return;
		}
		// From index 0, or from -1 before any selection, this wraps to the last line.
		int prevIndex = lastLineIndex - 1;
		if(prevIndex < 0){
			prevIndex = lineStartTimesIds.size() - 1;
		}
		
		String lineId = lineStartTimesIds.get(prevIndex);
		if(lineId != null){
			if(prevIndex < lineStartTimes.size()){
				this.lastLineId = lineId;
				this.lastLineIndex = prevIndex;
				mediaView.seekToSecs(lineStartTimes.get(lastLineIndex));		
				mWebView.loadUrl("javascript:window.playController.selectLine('" + lineId + "');");
			}				
		}
	}
	
	// Runs on each timer tick. When paused, only the play icon is set. While playing, it
	// re-highlights when the line changes, sets the seek bar to the progress times 4 and shows the
	// remaining time.
	public void onEventMainThread(String obj) {
		try {
			if (!mediaView.isPlaying()) {
				playBtn.setImageResource(R.drawable.video_play_bar1_btn_play);
				return;
			} else {
				playBtn.setImageResource(R.drawable.video_listening_play_p);
			}

			int time = mediaView.getCurrentProgressMilliSecs();
			String playLine = getPlayLine(time);
			if (playLine != null && lastLineId != playLine) {
				this.lastLineId = playLine;
				mWebView.loadUrl("javascript:window.playController.selectLine('" + playLine + "');");

			}

			int progress = mediaView.getCurrentProgress();
			playSeekBar.setProgress(progress * 4);

			leftTime.setText(mediaView.getLeftSeconds());
			refreshCacheProgress();
		} catch (Exception ex) {

		}
		
		
		try {
			int progress = mediaView.getCurrentProgress();
			progress *= 4;
			// Closes the loading dialog once the scaled progress is below 400 and playback has
			// passed 1 ms, even when the paused branch above returned early from its own try.
			if (progress < 400 && mediaView.getCurrentProgressMilliSecs() > 1) {
				dismissLoadingView();
			}
		} catch (Exception ex) {

		}
	}
    
    public void enableCookies()
    {	
	}
    
    // Also stops the media player shared by WordBookDataMan when the activity leaves the
    // foreground.
    @Override
    public void onPause(){
		super.onPause();
		WordBookDataMan.getWordBookDataMan().getMediaPlayer().stop();
	}

	@Override
	public String getStatType() {
		return "video_listen_browser";
	}

	// For example, article 42 titled "News" reports "42-News".
	@Override
	public String getStatValue() {
		return news.getId() + "-" + news.getTitle();
	}

	// Stores the summary string for showMoreList; a null result leaves the old count, and an empty
	// string stays "".
	final void refreshCommentNum(){
		CommentDataMan.getCommentDataMan().listCommentSummary(news.getId(),"audio",new OnCompleteListener() {
			@Override
			public void onComplete(Object obj, String errorInfo) {
				if(obj != null){
					count = (String) obj;
					if(TextUtils.isEmpty(count)){
						count = "";
					}
				}
			}
		});
	}

	// The first resume loads the transcript and comment count, and later resumes do neither;
	// onCreate itself never calls putListenData.
	@Override
	public void onResume() {
		super.onResume();

		if(isFirstFlag){
			isFirstFlag = false;
			putListenData();
			refreshCommentNum();
		}
	}
}
