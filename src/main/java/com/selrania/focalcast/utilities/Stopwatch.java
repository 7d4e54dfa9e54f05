/*
 * A minutes-and-seconds text view that starts at "00:00", neither running nor paused; its static
 * handler is shared by every instance.
 */
package com.selrania.focalcast.utilities;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class Stopwatch extends TextView {

    private static Handler handler = new Handler();
    private int seconds;
    private int minutes;
    private boolean running;
    private boolean paused;

    public Stopwatch(Context context, AttributeSet attrs) {
        super(context, attrs);
        seconds = 0;
        minutes = 0;
        running = false;
        paused = false;
        this.setText("00:00");
    }
}
