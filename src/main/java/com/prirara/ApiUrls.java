/*
 * Central table of server endpoints: every public URL field is a string built from one of three
 * base addresses. The fields are filled once when the class loads and rebuilt whenever setBaseUrls
 * runs. The route address becomes the message server URL, the plain-HTTP host feeds the user
 * search, user update, user show and last-access-id URLs, and the HTTPS host feeds all the others.
 * A URL that a caller copied into its own variable earlier keeps the old base after a rebuild.
 */
package com.prirara;

import android.text.TextUtils;

public class ApiUrls {

    public static String msgServerUrl;
    public static String searchUniqUserUrl;
    public static String updateUserUrl;
    public static String showUserUrl;
    public static String lastAccessIdUrl;
    public static String friendsListUrl;
    public static String inviteFriendUrl;
    public static String inviteMultiUrl;
    public static String deleteFriendUrl;
    public static String acceptFriendUrl;
    public static String beInvitedListUrl;
    public static String markInviteReadUrl;
    public static String setRemarkUrl;
    public static String setMuteStatusUrl;
    public static String contactsUrl;
    public static String downloadCertUrl;
    public static String recentSessionsUrl;
    public static String messageListUrl;
    public static String showMessageUrl;
    public static String createGroupUrl;
    public static String inviteGroupUsersUrl;
    public static String cancelGroupInviteUrl;
    public static String deleteGroupUserUrl;

    /**
     * These are the default bases, read only by rebuildUrls, so assigning them directly without
     * calling setBaseUrls leaves the derived URLs unchanged.
     */
    public static String routeUrl = "https://route.chatapp.example/msg_server";
    public static String httpsApiHost = "https://api.chatapp.example";
    public static String httpApiHost = "http://api.chatapp.example";

    public static String leaveGroupUrl;
    public static String updateGroupUrl;
    public static String groupListUrl;
    public static String groupInfoAndUsersUrl;
    public static String groupConfigUrl;
    public static String removeAnonymityUrl;
    public static String acceptAnonymityUrl;
    public static String inviteAnonymityUrl;
    public static String rejectInviteAnonymityUrl;
    public static String anonymousRecentSessionsUrl;

    static {
        // Runs at class load, so every URL field is filled before any other code can read it.
        rebuildUrls();
    }

    public static void setBaseUrls(String routeUrl, String apiHost, String httpApiHost) {

        if (!TextUtils.isEmpty(routeUrl)) {
            ApiUrls.routeUrl = routeUrl;
        }

        if (!TextUtils.isEmpty(apiHost)) {
            ApiUrls.httpsApiHost = apiHost;
        }

        if (!TextUtils.isEmpty(httpApiHost)) {
            ApiUrls.httpApiHost = httpApiHost;
        }
        // Rebuilds every time, even when all three arguments were empty.
        rebuildUrls();
    }

    private static void rebuildUrls() {

        // The message server URL is the route address itself, with no path added.
        msgServerUrl = routeUrl;

        // These four endpoints use the plain-HTTP host.
        searchUniqUserUrl = httpApiHost + "/search/uniq_user.json";
        updateUserUrl = httpApiHost + "/users/update.json";
        showUserUrl = httpApiHost + "/users/show.json";
        lastAccessIdUrl = httpApiHost + "/messages/last_access_id.json";

        // All remaining endpoints use the HTTPS host.
        friendsListUrl = httpsApiHost + "/friends/show_list.json";
        inviteFriendUrl = httpsApiHost + "/friends/invite.json";
        inviteMultiUrl = httpsApiHost + "/friends/invite_multi.json";
        deleteFriendUrl = httpsApiHost + "/friends/delete.json";
        acceptFriendUrl = httpsApiHost + "/friends/accept.json";
        beInvitedListUrl = httpsApiHost + "/friends/beinvited_list.json";
        markInviteReadUrl = httpsApiHost + "/friends/mark_invite_readed.json";
        setRemarkUrl = httpsApiHost + "/friends/set_remark.json";
        setMuteStatusUrl = httpsApiHost + "/friends/set_mute_status.json";
        contactsUrl = httpsApiHost + "/users/get_contacts.json";
        downloadCertUrl = httpsApiHost + "/common/get_download_cert.json";


        recentSessionsUrl = httpsApiHost + "/sessions/recent.json";
        messageListUrl = httpsApiHost + "/messages/list";
        showMessageUrl = httpsApiHost + "/messages/show.json";


        createGroupUrl = httpsApiHost + "/groups/create.json";
        inviteGroupUsersUrl = httpsApiHost + "/groups/invite_users.json";
        cancelGroupInviteUrl = httpsApiHost + "/groups/cancel_invite.json";
        deleteGroupUserUrl = httpsApiHost + "/groups/del_user.json";

        leaveGroupUrl = httpsApiHost + "/groups/leave.json";
        updateGroupUrl = httpsApiHost + "/groups/update.json";
        groupListUrl = httpsApiHost + "/groups/get_list.json";
        groupInfoAndUsersUrl = httpsApiHost + "/groups/get_info_and_users.json";
        groupConfigUrl = httpsApiHost + "/groups/get_config.json";

        removeAnonymityUrl = httpsApiHost + "/sessions/remove_anonymity.json";
        acceptAnonymityUrl = httpsApiHost + "/friends/accept_anonymity.json";
        inviteAnonymityUrl = httpsApiHost + "/friends/invite_anonymity.json";
        rejectInviteAnonymityUrl = httpsApiHost + "/friends/reject_invite_anonymity.json";
        anonymousRecentSessionsUrl = httpsApiHost + "/sessions/anonymous_recent.json";
    }
}
