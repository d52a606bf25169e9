/*
 * Stand-in for the Cocos2d-x engine's game view: a plain focusable view that draws nothing.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    private static Cocos2dxGLSurfaceView instance;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
        instance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }

    /** The stand-in view handles no touches, so there is nothing to limit. */
    public void setMultipleTouchEnabled(boolean enabled) {
    }
}
