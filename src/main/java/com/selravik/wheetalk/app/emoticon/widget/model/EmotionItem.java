package com.selravik.wheetalk.app.emoticon.widget.model;

/**
 * One sticker of a group, as info.json in the group zip and the group JSON list it; the local
 * paths are filled in from the unpacked zip. type is png, gif, jpg, bmp or emoji.
 */
public class EmotionItem {
    private long id;
    private long gid;
    private String imgUrl;
    private String thumbUrl;
    private String zipUrl;
    private transient String localUrl;
    private transient String localThumbUrl;
    private transient String localAudioUrl;
    private String type;
    private String format;
    private int width;
    private int height;
    private int audioStart;
    private int audioEnd;
    private String source;
    private int origin;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getGid() { return gid; }
    public void setGid(long gid) { this.gid = gid; }
    public String getImgUrl() { return imgUrl; }
    public String getThumbUrl() { return thumbUrl; }
    public String getZipUrl() { return zipUrl; }
    public String getLocalUrl() { return localUrl; }
    public void setLocalUrl(String localUrl) { this.localUrl = localUrl; }
    public String getLocalThumbUrl() { return localThumbUrl; }
    public void setLocalThumbUrl(String localThumbUrl) { this.localThumbUrl = localThumbUrl; }
    public void setLocalAudioUrl(String localAudioUrl) { this.localAudioUrl = localAudioUrl; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getFormat() { return format; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getAudioStart() { return audioStart; }
    public int getAudioEnd() { return audioEnd; }
    public String getSource() { return source; }
    public int getOrigin() { return origin; }
}
