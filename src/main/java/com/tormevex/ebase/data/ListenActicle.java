/*
 * A Gson-exposed model of a listening lesson with its text, audio path, timing and menu.
 * toTataActicle wraps it as a feed item of the listen kind that carries this lesson as its target,
 * so screens that take feed items can open it. followRead() reads the boxed flag and treats null
 * as false.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A listening article (lesson): text content, audio and its menu.
 */
public class ListenActicle implements Serializable {
    @Expose
    private Long id;
    @Expose
    private String title;
    @Expose
    private String content;
    @Expose
    private String listen1;
    @Expose
    private String imgUrl;
    @Expose
    private String typeName;
    /**
     * The menu the lesson belongs to, paired with menuName.
     */
    @Expose
    private Long menuId;
    @Expose
    private String menuName;
    @Expose
    private String mp3path;
    /** Audio length in seconds. */
    @Expose
    private Integer mp3TimeComsume;
    /** Start position in seconds. */
    @Expose
    private Integer beginTime;
    /** Media URL. */
    @Expose
    private String name;
    /** Web page URL. */
    @Expose
    private String url;
    /**
     * Boxed, so a field missing from the JSON stays null.
     */
    @Expose
    private Boolean followRead;

    public ListenActicle() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Long getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getMp3path() {
        return mp3path;
    }

    public Integer getMp3TimeComsume() {
        return mp3TimeComsume;
    }

    public Integer getBeginTime() {
        return beginTime;
    }

    public void setListen1(String listen1) {
        this.listen1 = listen1;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean followRead() {
        return followRead != null && followRead;
    }

    /** A feed item of kind listen whose target is this article. */
    public TataActicle toTataActicle() {
        // Copies only id, title, image and type name. The type is set to TYPE_LISTEN and target is
        // given this lesson itself, so the other fields stay reachable through the target.
        TataActicle acticle = new TataActicle();
        acticle.setId(id);
        acticle.setTitle(title);
        acticle.setImgUrl(imgUrl);
        acticle.setTypeName(typeName);
        acticle.setType(TataActicle.TYPE_LISTEN);
        acticle.setTarget(this);
        return acticle;
    }
}
