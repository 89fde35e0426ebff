package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Stand-in for the Flutter engine's DartExecutor, which carries channel messages between the app
 * and Dart. No Dart runs here: whoever plays the Dart side (the start example, the tests) calls
 * the app's handlers with callMethod and reads what the app sent with invokeMethod in received.
 */
public class DartExecutor {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    /** The calls the app made towards Dart with invokeMethod, oldest first. */
    public final List<MethodCall> received = new ArrayList<>();

    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    public void invokeMethod(String channel, String method, Object arguments) {
        received.add(new MethodCall(method, arguments));
    }

    /** Dart's side of a call: runs the app's handler; the reply holds what it answers, then or later. */
    public Reply callMethod(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        // A channel with no handler throws NullPointerException here, whereas Flutter gives Dart
        // an empty reply.
        handlers.get(channel).onMethodCall(new MethodCall(method, arguments), reply);
        return reply;
    }

    public static class Reply implements MethodChannel.Result {
        public boolean answered;
        public Object value;

        @Override
        public void success(Object result) {
            answered = true;
            value = result;
        }
    }
}
