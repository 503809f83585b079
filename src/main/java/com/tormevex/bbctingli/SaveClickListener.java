package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.ebase.data.TataActicle;

/**
 * Adds the album to the favourites, or takes it out again, then redraws the button. An album list
 * opened without its album has nothing to keep.
 */
class SaveClickListener implements View.OnClickListener {
    final TataCollectionListActivity activity;

    SaveClickListener(TataCollectionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.collection == null) {
            return;
        }
        toggleFavor(activity.collection);
        activity.bindCollection();
    }

    /**
     * The album itself is stored with the id, so the favourites list can show it.
     */
    static void toggleFavor(TataActicle collection) {
        String id = String.valueOf(collection.getId());
        TingShuDataMan dataMan = TingShuDataMan.getInstance();
        if (dataMan.isFavor(id)) {
            dataMan.removeFavor(id);
        } else {
            dataMan.saveArticle(collection, id);
            dataMan.addFavor(id);
        }
    }
}
