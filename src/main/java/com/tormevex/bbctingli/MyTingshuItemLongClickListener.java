/*
 * A long press on MyTingshuFragment's list opens a confirm dialog. Confirming removes the article
 * through LocalArticleDataMan and makes the fragment reload its kept articles.
 */
package com.tormevex.bbctingli;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.base.view.SwDialog;
import com.tormevex.ebase.data.TataActicle;

/**
 * A long press asks to delete the kept article; once confirmed the list is reloaded.
 */
class MyTingshuItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyTingshuFragment fragment;

    MyTingshuItemLongClickListener(MyTingshuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // final, so the dialog's OK listener can still reach the article after this method has
        // returned.
        final TataActicle article = fragment.adapter.getItem(position);
        if (article == null) {
            // With no article at the position no dialog opens, and false leaves the press
            // unconsumed.
            return false;
        }
        SwDialog dialog = new SwDialog(fragment.getActivity(), "删除操作", "你确定要删除此收藏吗?");
        dialog.setOkListener(new SwDialog.DialogListener() {
            @Override
            public void handle() {
                LocalArticleDataMan.getInstance().removeArticle(article);
                // Reloaded after the removal so the deleted row goes away; unless OK is pressed
                // nothing is removed.
                fragment.loadLocalArticles();
            }
        });
        dialog.show();
        // true consumes the press, so no ordinary item click follows it.
        return true;
    }
}
