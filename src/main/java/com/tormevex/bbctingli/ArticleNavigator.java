/*
 * Static helpers that start the app's screens. Most build an explicit Intent, add string or object
 * extras such as code and category, start the activity and then set an open animation. openArticle
 * and openByType dispatch on the kind of content (listen, radio, baike, menu, follow-read) to each
 * feature's own opener. Most of their branches swallow exceptions, so a malformed entry simply
 * opens nothing. closePage only sets the close animation and does not finish the activity itself.
 */
package com.tormevex.bbctingli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tormevex.baike.BaikeDetailActivity;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.bbctingli.tools.TataFavorActivity;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.ListenMenu;
import com.tormevex.ebase.data.Radio;
import com.tormevex.ebase.data.RadioDataMan;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.listen.ListenerBrowserActivity;
import com.tormevex.readfollow.FollowReadDetailActivity;
import com.tormevex.tradio.RadioNewBrowserActivity;

import java.util.Map;

/**
 * 用于跳转到各个页面
 */
public class ArticleNavigator {

	public static void openHome(Activity activity) {
		Intent intent = new Intent(activity, Tabhome.class);
		activity.startActivity(intent);
		// overridePendingTransition has to come right after startActivity to affect that
		// transition.
		activity.overridePendingTransition(R.anim.activity_open_in_anim,
				R.anim.activity_open_out_anim);
	}

	public static void openSettings(Activity activity) {
		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_open_in_anim,
				R.anim.activity_open_out_anim);
	}

	public static void openFavor(Activity activity) {
		Intent intent = new Intent(activity, TataFavorActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.base_open_in_anim,
				R.anim.base_open_out_anim);
	}

	/**
	 * Hands the URL to whatever app handles ACTION_VIEW. Nothing is caught here, so startActivity
	 * throws ActivityNotFoundException when no app can open it.
	 */
	public static void openUrl(Activity activity, String url) {
		Intent viewIntent = new Intent();
		viewIntent.setAction(Intent.ACTION_VIEW);
		viewIntent.setData(Uri.parse(url));
		activity.startActivity(viewIntent);
	}

	/**
	 * Sends the same extras as openCategoryArticles, but targets the CategoryActicleActivity in
	 * the tools package, a different class from the one in this package.
	 */
	public static void openTingliCategory(Activity activity, String code,
			String category) {
		Intent intent = new Intent(activity, com.tormevex.bbctingli.tools.CategoryActicleActivity.class);
		intent.putExtra("code", code);
		intent.putExtra("category", category);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.base_open_in_anim,
				R.anim.base_open_out_anim);
	}

	public static void openCategoryArticles(Activity activity, String code,
			String category) {
		Intent intent = new Intent(activity, CategoryActicleActivity.class);
		intent.putExtra("code", code);
		intent.putExtra("category", category);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.base_open_in_anim,
				R.anim.base_open_out_anim);
	}

	public static void openCollectionList(Activity activity, String code,
			String category) {
		Intent intent = new Intent(activity, TataCollectionListActivity.class);
		intent.putExtra("code", code);
		intent.putExtra("category", category);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.base_open_in_anim,
				R.anim.base_open_out_anim);
	}

	/**
	 * Opens the same screen as openCollectionList, with the chosen article added as the
	 * "collection" extra; putExtra accepts it only as a Serializable or Parcelable.
	 */
	public static void openCollectionArticle(Activity activity, String code,
			String category, TataActicle article) {
		Intent intent = new Intent(activity, TataCollectionListActivity.class);
		intent.putExtra("code", code);
		intent.putExtra("category", category);
		intent.putExtra("collection", article);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.base_open_in_anim,
				R.anim.base_open_out_anim);
	}

	public static void openArticle(TataActicle acticle, Activity activity) {
		if (null == acticle) {
			return;
		}

		// The kinds are checked in order and only the first match is opened; an entry matching
		// none does nothing.
		if (acticle.isListen()) {

			// For listen entries the target is a map of fields. It is turned into a ListenActicle,
			// which decides between the follow-read message view and the plain listen view.
			ListenActicle listenActicle = (ListenActicle) ReflectionUtil
					.fillObjectByReflect(ListenActicle.class,
							(Map) acticle.getTarget());
			if (listenActicle.followRead()) {
				try {
					ListenerBrowserActivity.openMsgById(acticle.getId(),
							activity);
				} catch (NumberFormatException e) {
				}
			} else {
				ListenerBrowserActivity.openById(acticle.getId(), activity);
			}
		} else if (acticle.isRadio()) {
			try {
				// Prefers the radio RadioDataMan already holds for this id, and builds one from
				// the target map only when none is found.
				Radio radio = RadioDataMan.getDataMan().getRadio(
						acticle.getId());
				if (null == radio) {
					radio = (Radio) ReflectionUtil.fillObjectByReflect(
							Radio.class, (Map) acticle.getTarget());
				}
				RadioNewBrowserActivity.open(radio, activity);
			} catch (Exception e) {
			}
		} else if (acticle.isBike()) {
			try {
				BaikeDetailActivity.open(acticle.getId(), activity);
			} catch (Exception e) {
			}
		} else if (acticle.isTataMenu()) {
			try {
				String code = (String) acticle.getTarget();
				// The whole article is handed to the collection detail screen.
				NewTataCollectionDetailActivity.start(activity, acticle);
			} catch (Exception e) {
			}
		} else if (acticle.isListenMenu()) {
			try {
				// The menu id is turned into a string code here, and openListenMenu parses it back
				// to a long.
				ListenMenu menu = (ListenMenu) ReflectionUtil
						.fillObjectByReflect(ListenMenu.class,
								(Map) acticle.getTarget());
				ArticleNavigator.openListenMenu(activity, menu.getId() + "",
						menu.getMenuName(), menu);
			} catch (Exception e) {
			}
		}
	}

	public static void openListenMenu(Activity activity, String code,
			String category, ListenMenu menu) {
		Intent intent = new Intent(activity, ListenNewListActivity.class);
		// code must be a decimal number, or Long.parseLong throws NumberFormatException; when
		// called from openArticle, that branch's catch absorbs it.
		intent.putExtra("id", Long.parseLong(code));
		intent.putExtra("name", category);
		intent.putExtra("menu", menu);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.base_open_in_anim,
				R.anim.base_open_out_anim);
	}

	public static void closePage(Activity activity) {
		// 0 means no enter animation for the screen being revealed; only the leaving screen
		// animates.
		activity.overridePendingTransition(0, R.anim.activity_close_out_anim);
	}

	public static void openByType(String id, String type, Context ctx) {
		// Type matching ignores case, so "Radio" and "RADIO" both count as radio. "listen" and
		// "audio" lead to the same view. This branch has no catch, so a non-numeric id throws to
		// the caller.
		if ("listen".equalsIgnoreCase(type) || "audio".equalsIgnoreCase(type)) {
			ListenerBrowserActivity.openMsgById(Long.parseLong(id), ctx);
		} else if ("radio".equalsIgnoreCase(type)) {
			try {
				Radio radio = RadioDataMan.getDataMan().getRadio(
						Long.parseLong(id));
				// A radio unknown to RadioDataMan is not opened; unlike openArticle, there is no
				// fallback that builds one.
				if (radio != null) {
					RadioNewBrowserActivity.open(radio, ctx);
				}
			} catch (Exception e) {
			}
		} else if ("baike".equalsIgnoreCase(type)) {
			try {
				BaikeDetailActivity.open(Long.parseLong(id), ctx);
			} catch (Exception e) {
			}
		} else if ("followread".equalsIgnoreCase(type)) {
			try {
				// Follow-read ids are passed on as strings, without parsing.
				FollowReadDetailActivity.open(id, ctx);
			} catch (Exception e) {
			}
		}
	}
}
