package com.vivo.push.model;

/** Stand-in for vivo push's UPSNotificationMessage (no registry serves it); the app reads nothing of it. */
public class UPSNotificationMessage {
}
