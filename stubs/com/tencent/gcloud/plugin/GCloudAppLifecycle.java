/*
 * Stand-in for the GCloud SDK's lifecycle hub, which is not rebuilt here. Observers are added by
 * class name and get every callback, in the order they were added.
 */
package com.tencent.gcloud.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class GCloudAppLifecycle {

    private static final String TAG = "GCloudAppLifecycle";

    public static final GCloudAppLifecycle Instance = new GCloudAppLifecycle();

    private final List<GCloudAppLifecycleObserver> observers = new ArrayList<>();

    public void addObserverByName(String className) {
        try {
            Class<?> type = Class.forName(className);
            observers.add((GCloudAppLifecycleObserver) type.getDeclaredConstructor().newInstance());
            Log.i(TAG, "observer added: " + className);
        } catch (Exception e) {
            Log.w(TAG, "observer skipped: " + className + " (" + e + ")");
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        forEachObserver(observer -> observer.onCreate(activity, savedInstanceState));
    }

    public void onStart() {
        forEachObserver(GCloudAppLifecycleObserver::onStart);
    }

    public void onResume() {
        forEachObserver(GCloudAppLifecycleObserver::onResume);
    }

    public void onPause() {
        forEachObserver(GCloudAppLifecycleObserver::onPause);
    }

    public void onStop() {
        forEachObserver(GCloudAppLifecycleObserver::onStop);
    }

    public void onDestroy() {
        forEachObserver(GCloudAppLifecycleObserver::onDestroy);
    }

    public void onRestart() {
        forEachObserver(GCloudAppLifecycleObserver::onRestart);
    }

    public void onNewIntent(Intent intent) {
        forEachObserver(observer -> observer.onNewIntent(intent));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        forEachObserver(observer -> observer.onActivityResult(requestCode, resultCode, data));
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        forEachObserver(observer -> observer.onRequestPermissionsResult(requestCode, permissions, grantResults));
    }

    private void forEachObserver(Consumer<GCloudAppLifecycleObserver> callback) {
        for (GCloudAppLifecycleObserver observer : observers) {
            callback.accept(observer);
        }
    }
}
