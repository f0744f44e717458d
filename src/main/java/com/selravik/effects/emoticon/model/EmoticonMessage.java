package com.selravik.effects.emoticon.model;

/**
 * Body of an "emoticon" chat message, sent as JSON: the sticker's group and item ids and, for a
 * sticker of a downloaded group, its URLs, size, audio range, source, type and origin.
 */
public class EmoticonMessage {
    private String emoticonGroupId;
    private String emoticonItemId;
    private String thumbUrl;
    private String zipUrl;
    private String imgUrl;
    private int width;
    private int height;
    private int audioStart;
    private int audioEnd;
    private String source;
    private String type;
    private int origin;

    public EmoticonMessage(String emoticonGroupId, String emoticonItemId) {
        this.emoticonGroupId = emoticonGroupId;
        this.emoticonItemId = emoticonItemId;
    }

    public EmoticonMessage(String emoticonGroupId, String emoticonItemId, String thumbUrl, String zipUrl,
            String imgUrl, int width, int height, int audioStart, int audioEnd, String source, String type,
            int origin) {
        this(emoticonGroupId, emoticonItemId);
        this.thumbUrl = thumbUrl;
        this.zipUrl = zipUrl;
        this.imgUrl = imgUrl;
        this.width = width;
        this.height = height;
        this.audioStart = audioStart;
        this.audioEnd = audioEnd;
        this.source = source;
        this.type = type;
        this.origin = origin;
    }

    public String getEmoticonGroupId() { return emoticonGroupId; }
    public String getEmoticonItemId() { return emoticonItemId; }
    public String getThumbUrl() { return thumbUrl; }
    public String getZipUrl() { return zipUrl; }
    public String getImgUrl() { return imgUrl; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public String getType() { return type; }
}
