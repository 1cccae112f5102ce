package org.cocos2dx.javascript.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * A plug-in listed under serviceClassPath in project.json. SDKWrapper creates each one with its
 * no-argument constructor and forwards the activity's calls to it.
 */
public interface SDKClass
{
    void init(Context context);

    /**
     * SDKWrapper calls this before init. The lifecycle calls then follow in the activity's own
     * order.
     */
    void setGLSurfaceView(GLSurfaceView view);

    void onStart();

    void onRestart();

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);
}
