package com.huawei.hms.push;

/** Stand-in for Huawei HMS push's RemoteMessage (no registry serves it); the app reads nothing of it. */
public class RemoteMessage {
}
