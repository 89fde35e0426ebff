package com.heytap.mcssdk.callback;

import com.heytap.mcssdk.mode.SubscribeResult;

import java.util.List;

/** Stand-in for OPPO push's PushCallback (no registry serves it): the callbacks the app implements. */
public interface PushCallback {

    void onRegister(int responseCode, String registerId);

    void onUnRegister(int responseCode);

    void onGetAliases(int responseCode, List<SubscribeResult> alias);

    void onSetAliases(int responseCode, List<SubscribeResult> alias);

    void onUnsetAliases(int responseCode, List<SubscribeResult> alias);

    void onGetTags(int responseCode, List<SubscribeResult> tags);

    void onSetTags(int responseCode, List<SubscribeResult> tags);

    void onUnsetTags(int responseCode, List<SubscribeResult> tags);

    void onGetUserAccounts(int responseCode, List<SubscribeResult> accounts);

    void onSetUserAccounts(int responseCode, List<SubscribeResult> accounts);

    void onUnsetUserAccounts(int responseCode, List<SubscribeResult> accounts);

    void onSetPushTime(int responseCode, String pushTime);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);
}
