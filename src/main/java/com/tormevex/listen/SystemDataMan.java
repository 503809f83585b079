package com.tormevex.listen;

import com.tormevex.base.http.SuperDataMan;

/**
 * The reading font size of the players: index 0 small, 1 medium, 2 big, 3 bigger.
 */
public class SystemDataMan {
    private static final String KEY_BOOK_FONT_SIZE = "book_font_size";
    /** CSS font size of the page text for each index. */
    private static final String[] LISTEN_FONT_SIZES = {"14px", "16px", "19px", "22px"};
    private static SystemDataMan dataMan;

    private SystemDataMan() {
    }

    public static synchronized SystemDataMan getSystemDataMan() {
        if (dataMan == null) {
            dataMan = new SystemDataMan();
        }
        return dataMan;
    }

    /** The stored index; medium when nothing is stored. */
    public int getBookFontSize() {
        return Integer.parseInt(SuperDataMan.getPref(KEY_BOOK_FONT_SIZE, "1"));
    }

    public void setBookFontSize(int size) {
        SuperDataMan.savePref(KEY_BOOK_FONT_SIZE, String.valueOf(size));
    }

    /** The CSS size of the stored index at [0]; an index outside 0 to 3 counts as medium. */
    public String[] getListenFontSizeStr() {
        int size = getBookFontSize();
        if (size < 0 || size >= LISTEN_FONT_SIZES.length) {
            size = 1;
        }
        return new String[]{LISTEN_FONT_SIZES[size]};
    }
}
