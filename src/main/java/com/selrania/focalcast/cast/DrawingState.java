/*
 * Holds the remote stroke being built and its paint between incoming drawing actions, tied to one
 * cast session.
 */
package com.selrania.focalcast.cast;

import android.graphics.Paint;

import com.selrania.focalcast.chalkboard.StrokePath;

public final class DrawingState
{

    public StrokePath currentPath;
    public Paint currentPaint;
    final CastSender session;

    public DrawingState(CastSender castsender)
    {
        session = castsender;
    }
}
