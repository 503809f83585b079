/*
 * Shows each ListenMenu as a one-line row holding its menu name.
 */
package com.tormevex.listen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tormevex.bbctingli.R;
import com.tormevex.ebase.data.ListenMenu;

import java.util.List;

/**
 * Rows of the listen menus: one line with the menu name.
 */
public class ListenAdapter<T extends ListenMenu> extends ArrayAdapter<T> {

    public ListenAdapter(Context context, List<T> menus) {
        super(context, R.layout.listen_menu_row, menus);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no field id, ArrayAdapter needs listen_menu_row's root to be a TextView. Its
        // default toString text is then replaced by getMenuName.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getMenuName());
        return view;
    }
}
