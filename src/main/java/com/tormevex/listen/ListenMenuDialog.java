/*
 * Builds a full-screen popup listing the titles of one menu's articles, with the current article
 * checked. The constructor shows the cached list from ListenDataMan.loadCacheByMenu at once, then
 * asks the server and replaces it with the fresh list on reply. Tapping a row dismisses the popup
 * and reports that article to the listener; tapping outside the list only dismisses it.
 * setItemClickListener should be called before the user can tap, and showShare displays the popup.
 */
package com.tormevex.listen;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.NewsPopupWindow;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.bbctingli.R;
import com.tormevex.ebase.data.ListenActicle;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's article menu: the articles of the current article's menu, the current one checked.
 * The cached list shows at once and the fresh one replaces it; picking an article closes the menu.
 */
public class ListenMenuDialog {

    public interface ListenItemClickListener {
        void onClick(ListenActicle acticle);
    }

    private final NewsPopupWindow popup;
    private final ListView listView;
    private final ArrayAdapter<String> adapter;
    /**
     * This list holds the articles behind the adapter's titles in the same order, so a row
     * position indexes both.
     */
    private final List<ListenActicle> acticles = new ArrayList<ListenActicle>();
    private final ListenActicle current;
    private ListenItemClickListener itemClickListener;

    public ListenMenuDialog(Activity activity, Long menuId, String menuName, ListenActicle current) {
        this.current = current;
        View view = LayoutInflater.from(activity).inflate(R.layout.listen_menu_dialog, null);
        ((TextView) view.findViewById(R.id.menuNameText)).setText(menuName);
        // Only titles go into the adapter, and the single-choice row layout is what draws the
        // check mark for the current article.
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice);
        listView = (ListView) view.findViewById(R.id.menuList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The popup closes before the listener runs, so the listener may open other UI
                // freely.
                popup.dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onClick(acticles.get(position));
                }
            }
        });
        // The popup covers the whole screen and is focusable.
        popup = new NewsPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The background is transparent (color 0), so the screen behind stays visible around the
        // list.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        // A tap beside the list closes the menu.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        // loadCacheByMenu returns null for a menu never fetched, and showActicles ignores null, so
        // the list starts empty until the reply.
        showActicles(ListenDataMan.getListenDataMan().loadCacheByMenu(String.valueOf(menuId)));
        // On failure the cached list, if any, simply stays.
        ListenDataMan.getListenDataMan().listActicleByMenu(menuId, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object request, String msg) {
            }

            @Override
            public void onComplete(Object request, Object result) {
                showActicles((List<ListenActicle>) result);
            }
        });
    }

    /**
     * Both lists are rebuilt together, keeping positions aligned, and the check mark is reapplied
     * because the rows are new.
     */
    private void showActicles(List<ListenActicle> list) {
        if (list == null) {
            return;
        }
        acticles.clear();
        acticles.addAll(list);
        adapter.clear();
        for (int i = 0; i < list.size(); i++) {
            adapter.add(list.get(i).getTitle());
            // Ids are compared with equals and a null guard. For example, a current id of 42
            // checks whichever row's article also has id 42, and no row is checked if none
            // matches.
            if (current != null && current.getId() != null && current.getId().equals(list.get(i).getId())) {
                listView.setItemChecked(i, true);
            }
        }
    }

    public void setItemClickListener(ListenItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** Shows the menu over the anchor's window, like PopupWindow.showAtLocation. */
    public void showShare(View anchor, int gravity, int x, int y) {
        popup.showAtLocation(anchor, gravity, x, y);
    }
}
