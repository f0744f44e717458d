package com.selravik.wheetalk.app.emoticon.widget.model;

/**
 * A sticker group: the greenDAO entity of the "Emotion" table (EmotionDAO) and the Gson target of
 * the group JSON that the emoticon endpoints send. process, isUpdate, showShareTxt, author,
 * origin and index (its row in the manager list) are not stored.
 */
public class Emotion {
    private transient Long keyId;
    private long id;
    private long uid;
    private long authorId;
    private long createAt;
    private long downloadTs;
    private long userId;
    private int status;
    private int isHot;
    private int isSlide;
    private String name;
    private String coverUrl;
    private String zipUrl;
    private String shortDesc;
    private String description;
    private String source;
    private int emoCount;
    private int zipSize;
    private int downloadState;
    private int ver;
    private transient int process;
    private transient boolean isUpdate;
    private transient boolean showShareTxt;
    private Author author;
    private int origin;
    private transient int index;

    public Long getKeyId() { return keyId; }
    public void setKeyId(Long keyId) { this.keyId = keyId; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public long getAuthorId() { return authorId; }
    public void setAuthorId(long authorId) { this.authorId = authorId; }
    public long getCreateAt() { return createAt; }
    public void setCreateAt(long createAt) { this.createAt = createAt; }
    public long getDownloadTs() { return downloadTs; }
    public void setDownloadTs(long downloadTs) { this.downloadTs = downloadTs; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int isHot() { return isHot; }
    public void setIsHot(int isHot) { this.isHot = isHot; }
    public int isSlide() { return isSlide; }
    public void setIsSlide(int isSlide) { this.isSlide = isSlide; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getZipUrl() { return zipUrl; }
    public void setZipUrl(String zipUrl) { this.zipUrl = zipUrl; }
    public String getShortDesc() { return shortDesc; }
    public void setShortDesc(String shortDesc) { this.shortDesc = shortDesc; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public int getEmoCount() { return emoCount; }
    public void setEmoCount(int emoCount) { this.emoCount = emoCount; }
    public int getZipSize() { return zipSize; }
    public void setZipSize(int zipSize) { this.zipSize = zipSize; }
    public int getDownloadState() { return downloadState; }
    public void setDownloadState(int downloadState) { this.downloadState = downloadState; }
    public int getVer() { return ver; }
    public void setVer(int ver) { this.ver = ver; }
    public int getProcess() { return process; }
    public void setProcess(int process) { this.process = process; }
    public boolean isUpdate() { return isUpdate; }
    public void setIsUpdate(boolean isUpdate) { this.isUpdate = isUpdate; }
    public boolean isShowShareTxt() { return showShareTxt; }
    public void setShowShareTxt(boolean showShareTxt) { this.showShareTxt = showShareTxt; }
    public Author getAuthor() { return author; }
    public void setAuthor(Author author) { this.author = author; }
    public int getOrigin() { return origin; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
}
