package com.heytap.mcssdk.mode;

/** Stand-in for OPPO push's SubscribeResult (no registry serves it); the app reads nothing of it. */
public class SubscribeResult {
}
