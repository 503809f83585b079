package com.tormevex.video;

import com.google.gson.annotations.Expose;

/**
 * A video category of the category screen's menu: its label and code. isSelected marks the
 * chosen one on screen and is not saved.
 */
public class NavigationMenu {
    @Expose
    private String category;
    @Expose
    private String code;
    public boolean isSelected;

    public NavigationMenu() {
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
