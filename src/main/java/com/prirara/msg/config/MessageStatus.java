/*
 * Groups integer codes for send state, image load state and audio read state. Values repeat across
 * groups, so a code only has meaning within its group.
 */
package com.prirara.msg.config;

public interface MessageStatus {
    int MSG_CREATE = 0;
    int MSG_SENDING = 1;
    int MSG_FAILURE = 2;
    int MSG_SUCCESS = 3;

    int IMAGE_UNLOAD = 1;
    int IMAGE_LOADING = 2;
    int IMAGE_LOADED_SUCCESS = 3;
    int IMAGE_LOADED_FAILURE = 4;

    int AUDIO_UNREAD = 1;
    int AUDIO_READED = 2;

}
