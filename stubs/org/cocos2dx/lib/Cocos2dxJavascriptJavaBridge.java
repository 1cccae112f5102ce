// Stand-in for the Cocos2d-x engine's script bridge (the engine and its JavaScript VM are not part
// of this project): it logs each script it is given, which is what the game script would run.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge
{
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value)
    {
        // Only logs; the engine's evalString runs the script.
        Log.i(TAG, value);
    }
}
