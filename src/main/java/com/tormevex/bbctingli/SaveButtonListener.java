package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.listen.ListenMenuDataMan;

/**
 * Adds the listen menu to the favourites, or takes it out again, then redraws the button.
 */
class SaveButtonListener implements View.OnClickListener {
    final ListenNewListActivity activity;

    SaveButtonListener(ListenNewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String menuId = String.valueOf(activity.menuId);
        ListenMenuDataMan dataMan = ListenMenuDataMan.getDataMan();
        if (dataMan.isFavor(menuId)) {
            dataMan.removeFavor(menuId);
        } else {
            dataMan.addFavor(menuId);
        }
        activity.bindHeader();
    }
}
