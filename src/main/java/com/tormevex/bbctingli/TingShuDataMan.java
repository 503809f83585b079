/*
 * Singleton data manager for listen content, built on SuperDataMan. Each load method sends a
 * request through handle with a converter that turns the JSON reply into TataActicle or
 * TataMenuType objects via ReflectionUtil. It also keeps data in preferences as Gson JSON strings:
 * menu types, per-category albums, single articles and an ordered list of favourite ids. The
 * favourite ids are held in memory from loadFavors, which runs once when the instance is created,
 * and every change writes the whole list back. A small in-memory cache holds two strings per
 * channel and type.
 */
package com.tormevex.bbctingli;

import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebase.data.TataMenuType;
import com.tormevex.readfollow.FollowReadDataMan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 听树请求
 */
public class TingShuDataMan extends SuperDataMan {

	/**
	 * Created lazily, under the class lock, in getInstance.
	 */
	private static TingShuDataMan instance;
	private List<String> favorIds = new ArrayList<String>();
	/**
	 * Maps channel to type to {value, partValue}; getCachedValue reads only the first slot.
	 */
	private Map<String, Map<Integer, String[]>> cacheMap = new HashMap<String, Map<Integer, String[]>>();

	private TingShuDataMan() {
	}

	public static synchronized TingShuDataMan getInstance() {
		if (instance == null) {
			instance = new TingShuDataMan();

			instance.loadFavors();
		}
		return instance;
	}

	/**
	 * Returns an empty string when the channel or the type has no entry. For example, after
	 * cacheValue("a", 1, "x", "y"), the call ("a", 1) gives "x" and ("a", 2) gives "".
	 */
	public String getCachedValue(String channel, int type) {
		String value = "";
		Map<Integer, String[]> map = cacheMap.get(channel);
		if (null == map) {

		} else {
			String[] values = map.get(type);
			if (null == values) {

			} else {
				value = values[0];
			}
		}
		return value;
	}

	public void cacheValue(String channel, int type, String value,
			String partValue) {
		Map<Integer, String[]> map = cacheMap.get(channel);
		if (null == map) {
			map = new HashMap<Integer, String[]>();
			cacheMap.put(channel, map);
		}

		// An existing pair is overwritten in place, so a repeat call for the same channel and type
		// replaces both values.
		String[] values = map.get(type);
		if (null == values) {
			values = new String[] { value, partValue };
			map.put(type, values);
		}

		values[0] = value;
		values[1] = partValue;
	}

	public void loadTingShuArticlesByType(final String code,
			HttpModuleHandleListener handleListener) {
		String url = "http://api.example/listenapi/api.s?h=QueryTingShuActicleByTypeHandler&code=" + code;
		Map map = new HashMap();
		handle(url, map, handleListener, new IHttpJsonConvert() {

			@Override
			public Object convert(String json) {
				Map extras = new HashMap();
				// The requested code goes to the mapper as extra data alongside the parsed reply.
				extras.put("code", code);
				// Renames the server's imgPath keys to imgUrl before mapping, so TataActicle's
				// image field is filled. The swap is textual, so any other text containing imgPath
				// changes too.
				json = json.replaceAll("imgPath", "imgUrl");
				return ReflectionUtil
						.fillListAndMapMapByReflect(TataActicle.class, json,
								extras);
			}
		});
	}

	public void loadTingShuLevelMenu(HttpModuleHandleListener handleListener) {
		String url = "http://api.example/listenapi/api.s?h=QueryTingShuLevelMenuHandler";
		Map map = new HashMap();
		handle(url, map, handleListener, new IHttpJsonConvert() {

			@Override
			public Object convert(String json) {
				Map map = new HashMap();
				return ReflectionUtil
						.fillListAndMapMapByReflect(TataMenuType.class, json,
								map);
			}
		});
	}

	public void saveTingShuMenuTypes(List<TataMenuType> types) {
		String json = ETMan.getMananger().getGson().toJson(types);
		// The whole list is stored as one JSON string, replacing any earlier one.
		this.savePref("tingshu_tatamenu_types", json);
	}

	public List<TataMenuType> getTingShuMenuTypes() {
		List<TataMenuType> types = null;
		// When nothing is stored, an empty list is returned.
		String json = this.getPref("tingshu_tatamenu_types", "");
		if (TextUtils.isEmpty(json)) {
			types = new ArrayList<TataMenuType>();
		} else {
			// Gson reads the stored array as a plain List of maps. It is wrapped under "datas" and
			// turned back into TataMenuType objects by reflection.
			List dataList = ETMan.getMananger().getGson().fromJson(json, List.class);
			Map map = new HashMap();
			map.put("datas", dataList);
			types = ReflectionUtil.fillMapByReflect(TataMenuType.class, map);
		}
		return types;
	}
	
	/**
	 * 将某个分类下的专辑缓存到本地
	 * @param typeCode
	 * @param articles
	 */
	public void saveTataMenuTypes(String typeCode, List<TataActicle> articles){
		String json = ETMan.getMananger().getGson().toJson(articles);
		// Each category gets its own preference key, so saving one category does not touch
		// another.
		this.savePref("tatamenu_types_" + typeCode, json);
	}

	/**
	 * 读取某个分类下缓存的专辑，没有缓存时返回空列表
	 * @param typeCode
	 */
	public List<TataActicle> getTataMenuTypes(String typeCode) {
		List<TataActicle> articles = null;
		String json = this.getPref("tatamenu_types_" + typeCode, "");
		if (TextUtils.isEmpty(json)) {
			articles = new ArrayList<TataActicle>();
		} else {
			List dataList = ETMan.getMananger().getGson().fromJson(json, List.class);
			Map map = new HashMap();
			map.put("datas", dataList);
			// Same rebuild as getTingShuMenuTypes, but the stored maps become TataActicle objects.
			articles = ReflectionUtil.fillMapByReflect(TataActicle.class, map);
		}
		return articles;
	}
	/**
	 * 加载延听首页的数据
	 * 
	 * @param handleListener
	 */
	public void loadLazyListenIndex(HttpModuleHandleListener handleListener) {
		String url = "http://api.example/listenapi/api.s?h=QueryLazyListenIndexHandler";
		Map map = new HashMap();
		handle(url, map, handleListener, new IHttpJsonConvert() {

			@Override
			public Object convert(String json) {
				Map map = new HashMap();
				return ReflectionUtil
						.fillListAndMapMapByReflect(TataMenuType.class, json,
								map);
			}
		});
	}

	/**
	 * 加载延听某个分类的数据
	 * 
	 * @param pCode
	 * @param handleListener
	 */
	public void loadLazyListenCategory(final String pCode,
			HttpModuleHandleListener handleListener) {
		String url = "http://api.example/listenapi/api.s?h=QueryLazyListenCategoryHandler&code=" + pCode;
		Map map = new HashMap();
		handle(url, map, handleListener, new IHttpJsonConvert() {

			@Override
			public Object convert(String json) {
				Map map = new HashMap();
				// The parent code goes to the mapper with the parsed reply, as the code does in
				// loadTingShuArticlesByType.
				map.put("pCode", pCode);
				return ReflectionUtil.fillListAndMapMapByReflect(
						TataMenuType.class, json, map);
			}
		});
	}

	/**
	 * 加载跟读数据；本地有缓存时先返回缓存，再静默刷新
	 * 
	 * @param sourceId
	 * @param source
	 * @param handleListener
	 */
	public void loadFollowRead(String sourceId, String source, HttpModuleHandleListener handleListener) {
		String url = "http://api.example/listenapi/api.s?h=QueryFollowReadWithBlankHandler&id=" + sourceId + "&source=" + source;
		List cachedFollowReads = FollowReadDataMan.getDataMan().loadFollowReads(sourceId, source);
		// With a cache hit, the listener gets the cached list at once, with the URL as the
		// request. The network reply then goes to EmptyHttpListener, so the listener is not called
		// twice, while FollowReadConvert still saves the fresh data for next time.
		if (cachedFollowReads.size() > 0) {
			handleListener.onComplete(url, cachedFollowReads);
			handleListener = new EmptyHttpListener(this);
		}
		Map map = new HashMap();
		handle(url, map, handleListener, new FollowReadConvert(this, sourceId, source));
	}

	public void searchTataMenu(String keyword, int page,
			HttpModuleHandleListener handleListener) {
		String url = "http://api.example/listenapi/api.s?h=QueryTataMenuByKeywordHandler";

		// Unlike the other loads, parameters go as name-value pairs rather than in the URL. The
		// keyword is percent-encoded as UTF-8, so a space becomes "+".
		List params = new ArrayList();
		try {
			params.add(new BasicNameValuePair("k", URLEncoder.encode(keyword,
					"utf-8")));
			params.add(new BasicNameValuePair("page", String.valueOf(page)));
		} catch (UnsupportedEncodingException e) {
		}
		handle(url, params, handleListener, new IHttpJsonConvert() {

			@Override
			public Object convert(String json) {
				Map map = new HashMap();
				return ReflectionUtil
						.fillListAndMapMapByReflect(TataActicle.class, json,
								map);
			}
		});
	}

	public void loadFavors() {
		// Without a stored value, favorIds stays the empty list from its field initializer; a
		// stored JSON array of strings comes back as a List of strings.
		String favorIdJson = this.getPref("tingshu_article_favor", "");
		if (!TextUtils.isEmpty(favorIdJson)) {
			favorIds = ETMan.getMananger().getGson()
					.fromJson(favorIdJson, List.class);
		}
	}

	public boolean isFavor(String id) {
		// Checks the in-memory list only, which reflects loadFavors plus later changes in this
		// process.
		return favorIds.contains(id);
	}

	public void removeFavor(String id) {
		// Removing an id that is not in the list still rewrites the stored list unchanged.
		favorIds.remove(id);
		String favorIdJson = ETMan.getMananger().getGson()
				.toJson(favorIds);
		this.savePref("tingshu_article_favor", favorIdJson);
	}

	public List<TataActicle> getFavorArticles() {
		List tataArticles = new ArrayList();
		// Walks the ids from last to first, so the most recently added favourite comes first; ids
		// with no saved article are skipped.
		for (int i = favorIds.size() - 1; i >= 0; i--) {
			String id = favorIds.get(i);
			String json = this.getPref("tingshu_article_" + id, "");
			if (!TextUtils.isEmpty(json)) {
				tataArticles.add(ETMan.getMananger().getGson().fromJson(json, TataActicle.class));
			}
		}
		return tataArticles;
	}

	public int getFavorCount() {
		return favorIds.size();
	}

	public void clearFavors() {
		// An empty string reads as no favourites in loadFavors; the per-article entries from
		// saveArticle stay in place.
		this.savePref("tingshu_article_favor", "");
		favorIds.clear();
	}

	public void addFavor(String id) {
		// A repeated id is removed and appended again, moving it to the end. For example, [a, b]
		// plus a gives [b, a], so a comes first in getFavorArticles and the list holds no
		// duplicates.
		if (favorIds.contains(id)) {
			favorIds.remove(id);
		}
		favorIds.add(id);
		String favorIdJson = ETMan.getMananger().getGson()
				.toJson(favorIds);
		this.savePref("tingshu_article_favor", favorIdJson);
	}

	/**
	 * getFavorArticles returns the stored article only while its id is also in the favourite list.
	 */
	public void saveArticle(TataActicle article, String id) {
		String json = ETMan.getMananger().getGson()
				.toJson(article);
		this.savePref("tingshu_article_" + id, json);
	}
}
