package com.prirara.msg.imservice.event;

/**
 * @Description: 图片消息 Image 成功 失败
 */
public enum ImageMsgEvent {
    /**
     * Image upload outcomes with no payload; the constant alone is the result.
     */
    HANDLER_IMAGE_UPLOAD_FAILD,
    HANDLER_IMAGE_UPLOAD_SUCESS;
}
