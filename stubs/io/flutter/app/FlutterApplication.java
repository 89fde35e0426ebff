package io.flutter.app;

import android.app.Application;

/**
 * Stand-in for the Flutter embedding's FlutterApplication (no registry serves Flutter): a plain
 * Application, which the app's MyApp extends.
 */
public class FlutterApplication extends Application {
}
