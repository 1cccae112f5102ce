// Stand-in for the Cocos2d-x engine's activity (the engine is not part of this project): an
// Activity whose content is a GLSurfaceView, and a GL thread that runs what runOnGLThread queues.
package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

public class Cocos2dxActivity extends Activity
{
    private GLSurfaceView mGLSurfaceView;
    private Handler mGLHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        HandlerThread glThread = new HandlerThread("GLThread");
        glThread.start();
        mGLHandler = new Handler(glThread.getLooper());
        mGLSurfaceView = new GLSurfaceView(this);
        setContentView(mGLSurfaceView);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mGLHandler.getLooper().quitSafely();
    }

    public GLSurfaceView getGLSurfaceView()
    {
        return mGLSurfaceView;
    }

    public void runOnGLThread(Runnable runnable)
    {
        // Posts to a plain HandlerThread, unlike the engine, which queues onto its GLSurfaceView.
        mGLHandler.post(runnable);
    }
}
