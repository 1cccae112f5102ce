/*
 * Implements each SDKClass callback by appending the callback's own name to a shared static list
 * and ignoring every argument, so a test can read which hooks reached the plug-in and in what
 * order.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import org.cocos2dx.javascript.service.SDKClass;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The test plug-in that src/test/assets/project.json lists: it records each call it gets. */
public class RecordingPlugin implements SDKClass
{
    /**
     * Static, so one list gathers calls from every instance and keeps them until something clears
     * it; the copy-on-write list lets a test read it while other threads append.
     */
    static final List<String> calls = new CopyOnWriteArrayList<>();

    public void init(Context context) { calls.add("init"); }
    public void setGLSurfaceView(GLSurfaceView view) { calls.add("setGLSurfaceView"); }
    public void onStart() { calls.add("onStart"); }
    public void onRestart() { calls.add("onRestart"); }
    public void onPause() { calls.add("onPause"); }
    public void onResume() { calls.add("onResume"); }
    public void onStop() { calls.add("onStop"); }
    public void onDestroy() { calls.add("onDestroy"); }
    /**
     * The codes and intent are dropped, so only that the call happened, and where in the order,
     * can be checked.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("onActivityResult"); }
    public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }
    public void onRestoreInstanceState(Bundle savedInstanceState) { calls.add("onRestoreInstanceState"); }
    public void onSaveInstanceState(Bundle outState) { calls.add("onSaveInstanceState"); }
    public void onBackPressed() { calls.add("onBackPressed"); }
    public void onConfigurationChanged(Configuration newConfig) { calls.add("onConfigurationChanged"); }
}
