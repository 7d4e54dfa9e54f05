/*
 * Background loop that keeps a cast receiver in step with the presenter's screen and feeds remote
 * drawing back onto the local board. run first waits for a sender id and starts the session. Then,
 * every 100 ms, it checks for a new presentation or slide, sends the slide size and forwards the
 * board's action log. ClientListenerAdapter, installed as the server listener, calls back into
 * handleMessage, sendPaths and sendDimensions and reads currentSlideIndex and presenter.
 * drawingState persists across messages, so one stroke can span several of them.
 */
package com.selrania.focalcast.cast;

import android.app.Activity;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.airplay.CastManager;
import com.selrania.focalcast.chalkboard.ChalkboardView;
import com.selrania.focalcast.chalkboard.InvalidateTask;
import com.selrania.focalcast.chalkboard.StrokePath;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.presentation.PresentationManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PollingTask
    implements Runnable
{

    /**
     * Created lazily on the first incoming message and kept so a stroke started in one message can
     * be finished in a later one.
     */
    private DrawingState drawingState;
    final CastSender session;
    /**
     * True once the slide size has been sent for the current slide; cleared on a slide change so
     * the size is sent again.
     */
    private boolean slideSent;
    /**
     * Loop condition for both the sender-id wait and the main loop; clearing it ends run after the
     * current pass.
     */
    boolean running;
    /**
     * Starts at -1 so the first pager position read counts as a change.
     */
    int currentSlideIndex;
    /**
     * Starts empty so the first non-empty presentation title seen counts as a change.
     */
    private String currentPresentationName;
    PresentationLoader presenter;
    /**
     * Counts ready passes of the main loop toward the keep-alive message.
     */
    private int aliveTicks;

    public PollingTask(CastSender castsender)
    {
        session = castsender;
        currentSlideIndex = -1;
        currentPresentationName = "";
        running = true;
        slideSent = false;
        aliveTicks = 0;
    }

    /**
     * Sends the on-screen slide size so the receiver can scale its drawing; does nothing when the
     * display rect is null. Returns whether it sent them.
     */
    public final boolean sendDimensions()
    {
        try
        {
            // A null fragment or drawing options throws a NullPointerException that is not caught
            // here; run wraps its own call to catch it.
            RectF rectf = session.getPresentationFragment().drawingOptions.getImageRectF();
            if(rectf != null)
            {
                float height = rectf.height();
                float width = rectf.width();
                JSONObject jsonobject = new JSONObject();
                jsonobject.put("type", "dimen");
                jsonobject.put("width", width);
                jsonobject.put("height", height);
                jsonobject.put("senderId", session.senderId);
                session.sendMessage(jsonobject.toString());
                (new StringBuilder("message sent  ")).append(jsonobject.toString());
                return true;
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        return false;
    }

    public final void handleMessage(JSONObject jsonobject)
        throws JSONException
    {
        if(drawingState == null)
            drawingState = new DrawingState(session);
        if(jsonobject.has("actions"))
        {
            DrawingState drawingstate = drawingState;
            // Width and height are read as strings and parsed, so numeric and quoted values both
            // work; a non-numeric value throws NumberFormatException out of this method.
            float remoteWidth = Float.parseFloat(jsonobject.getString("width"));
            float remoteHeight = Float.parseFloat(jsonobject.getString("height"));
            RectF rectf = drawingstate.session.getPresentationFragment().drawingOptions.getImageRectF();
            float localWidth = rectf.width();
            float localHeight = rectf.height();
            // Ratios between the local slide size and the sender's canvas size
            double scaleX = (double)localWidth / (double)remoteWidth;
            double scaleY = (double)localHeight / (double)remoteHeight;
            JSONArray jsonarray = jsonobject.getJSONArray("actions");
            // Actions are applied in array order: start opens a path, point actions extend it, and
            // end commits it, while undo and clear act on the board directly.
            for(int i = 0; i < jsonarray.length(); i++)
            {
                JSONObject obj = (JSONObject)jsonarray.get(i);
                if(obj.getString("action").equals("undo"))
                {
                    drawingstate.session.getPresentationFragment().drawingOptions.getCurrentView().board.undoPath(Boolean.valueOf(true));
                } else
                if(obj.getString("action").equals("start"))
                    drawingstate.currentPath = new StrokePath();
                else
                if(obj.getString("action").equals("end"))
                {
                    ChalkboardView board = drawingstate.session.getPresentationFragment().drawingOptions.getCurrentView().board;
                    StrokePath path = drawingstate.currentPath;
                    Paint paint = drawingstate.currentPaint;
                    // The path and its paint are appended together and numPaths goes up by one.
                    board.paths.add(path);
                    board.paints.add(paint);
                    board.numPaths = board.numPaths + 1;
                    ((Activity)board.getContext()).runOnUiThread(new InvalidateTask(board));
                    // Clearing the paint makes the next stroke build a fresh Paint from its own
                    // color and width; the finished path stays as currentPath until the next
                    // start.
                    drawingstate.currentPaint = null;
                } else
                if(obj.getString("action").equals("clear"))
                    drawingstate.session.getPresentationFragment().drawingOptions.getCurrentView().board.clear(Boolean.valueOf(true));
                else
                {
                    // Any action other than undo, start, end or clear lands here; the first such
                    // action, or the first one after an end, builds the paint.
                    if(drawingstate.currentPaint == null)
                    {
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        drawingstate.currentPaint = paint;
                        drawingstate.currentPaint.setStyle(android.graphics.Paint.Style.STROKE);
                        drawingstate.currentPaint.setDither(true);
                        drawingstate.currentPaint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
                        drawingstate.currentPaint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
                        drawingstate.currentPaint.setPathEffect(new CornerPathEffect(10.0F));
                        // Only a NullPointerException is caught; a missing stroke, color or alpha
                        // key throws JSONException out of this method, and the paint already
                        // stored keeps its default color and width.
                        try
                        {
                            double strokeWidth = obj.getDouble("stroke");
                            String color = obj.getString("color");
                            // The first character is skipped and the rest is read as hex; for
                            // example "#ff0000" gives 0xff0000, which has alpha 0 until setAlpha
                            // below supplies it.
                            int rgb = Integer.parseInt(color.substring(1, color.length()), 16);
                            int alpha = obj.getInt("alpha");
                            drawingstate.currentPaint.setColor(rgb);
                            drawingstate.currentPaint.setAlpha(alpha);
                            drawingstate.currentPaint.setStrokeWidth((float)strokeWidth);
                        }
                        catch(NullPointerException nullpointerexception1)
                        {
                            nullpointerexception1.printStackTrace();
                        }
                    }
                    // Points are ignored until the first start creates a path.
                    if(drawingstate.currentPath != null)
                    {
                        if(drawingstate.currentPaint != null)
                        {
                            // x and y are parsed for every point action, but only move and line
                            // change the path; other action names just consume them.
                            float x = Float.parseFloat(obj.getString("x"));
                            float y = Float.parseFloat(obj.getString("y"));
                            if(obj.getString("action").equals("move"))
                            {
                                // X is scaled by the width ratio and y by the height ratio; for
                                // example 800x600 remote to 400x300 local gives both 0.5.
                                drawingstate.currentPath.moveTo((float)((double)x * scaleX), (float)((double)y * scaleY));
                            } else
                            if(obj.getString("action").equals("line"))
                            {
                                drawingstate.currentPath.lineTo((float)((double)x * scaleX), (float)((double)y * scaleY));
                            }
                        }
                    }
                }
            }

        }
        // change_slide is passed whole to the session, after any drawing actions in the same
        // message have been applied.
        if(jsonobject.has("change_slide"))
            session.handleChangeSlide(jsonobject);
    }

    public final void sendPaths()
    {
        // The board's saved paths are read before the id check, so the same snapshot is sent
        // whether or not the id is ready.
        JSONObject jsonobject = session.getPresentationFragment().drawingOptions.getCurrentView().board.pathsToJson();
        // With no sender id yet, it pauses 15 ms and then adds whatever id the session holds after
        // the pause.
        if(session.senderId == null)
        {
            try
            {
                Thread.sleep(15L);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
            try
            {
                jsonobject.put("senderId", session.senderId);
            }
            catch(JSONException shit)
            {
                shit.printStackTrace();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        } else
        {
            try
            {
                jsonobject.put("senderId", session.senderId);
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
        (new StringBuilder("Sending path array -- \n ")).append(jsonobject.toString());
        // Sent straight through the presentation server rather than the cast session; a null
        // server throws here.
        session.server.sendMessage(jsonobject.toString());
    }

    public final void run() {

        // Wait until the sender id is known
        try {
            // Polls every 10 ms until a sender id appears or running is cleared.
            do {

                if(session.senderId != null)
                    break;

                Thread.sleep(10L);
            } while(running);
        }
        catch (InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        } finally {
            // In finally, so the session is prepared and started even when the wait is interrupted
            // or ended by clearing running.
            session.prepareSession();
            session.startSession();
        }

        // Each pass either does one full sync step and sleeps 100 ms, or sleeps 250 ms when the
        // screen is not ready; a client that is neither connected nor connecting ends run.
        while(running && session.apiClient != null) {
            try {

                if(session.apiClient.isConnected() || session.apiClient.isConnecting())
                {

                    boolean flag = false;
                    // The screen is ready only when the fragment, its current image view and that
                    // view's bitmap exist and the activity has a presentation manager.
                    if(session.getPresentationFragment() != null && session.getPresentationFragment().getCurrentImageView() != null && ((BitmapDrawable)session.getPresentationFragment().getCurrentImageView().getDrawable()).getBitmap() != null && ((MainActivity)session.context).presentationManager != null)
                        flag = true;
                    if(flag)
                    {
                        // The listener is replaced with a new adapter on every ready pass.
                        session.server.listener = new ClientListenerAdapter(this);
                        presenter = PresentationManager.getCurrent();
                        // A presentation is recognised as new by its title alone; resetting the
                        // slide index to -1 forces the slide branch below to resend the current
                        // slide.
                        if(presenter != null && !currentPresentationName.equals(presenter.item.getTitle())) {
                            currentSlideIndex = -1;
                            currentPresentationName = presenter.item.getTitle();

                            try {

                                PresentationChangedMessage changedMessage = new PresentationChangedMessage(session, currentPresentationName, presenter.item.numSlides, presenter.getFileDate().toString());
                                session.sendMessage(changedMessage.toJson());
                            } catch(JSONException jsonexception) {
                                jsonexception.printStackTrace();
                            }
                        }

                        // If the pager moves from 2 to 3, the index becomes 3, the server is
                        // pointed at slide 3's image, and the receiver gets the URL and then the
                        // change_slide message.
                        if(session.getPresentationFragment().viewPager.getCurrentItem() != currentSlideIndex) {
                            currentSlideIndex = session.getPresentationFragment().viewPager.getCurrentItem();
                            if(presenter != null) {
                                String tag = presenter.buildTag(currentSlideIndex);
                                (new StringBuilder("Slide changed: Presentation name = ")).append(currentPresentationName).append(" Slide Number = ").append(currentSlideIndex);
                                String imagePath = (new StringBuilder("local://")).append(tag).toString();
                                if(session.server != null)
                                {
                                    session.server.imagePath = imagePath;
                                    // The server's image path is updated before the URL is sent,
                                    // with a 10 ms pause between them.
                                    Thread.sleep(10L);
                                    String url = (new StringBuilder("http://")).append(CastManager.getLocalAddress().getHostAddress()).append(":10374").toString();
                                    session.sendMessage(CastConnection.formatMessage(MessageType.url, url, session.senderId));
                                    try {

                                        session.sendMessage((new SlideChangeMessage(session, currentPresentationName, currentSlideIndex)).toJson());
                                    } catch(JSONException jsonexception1) {
                                        jsonexception1.printStackTrace();
                                    }
                                    // Only reached when a server exists; without one the index
                                    // still advances but the dimensions are not sent again.
                                    slideSent = false;
                                }
                            }
                        }

                        // Retried every ready pass until sendDimensions returns true.
                        if(!slideSent) {
                            try {
                                // The flag is set only if sendDimensions sent them and returned
                                // without a null pointer.
                                slideSent = sendDimensions();
                            } catch(NullPointerException nullpointerexception2) {
                                nullpointerexception2.printStackTrace();
                            }
                        }


                        if(session.getPresentationFragment().drawingOptions.getCurrentView() != null) {
                            // The board's pending actions are taken and sent only when the log is
                            // non-empty.
                            if(session.getPresentationFragment().drawingOptions.getCurrentView().board.actionLog.size() > 0) {
                                JSONObject paths = session.getPresentationFragment().drawingOptions.getCurrentView().board.takeActionLog();
                                try {
                                    // Size and id are attached only once the id is known; without
                                    // it the actions are still sent bare.
                                    if(session.senderId != null)
                                    {
                                        paths.put("senderId", session.senderId);
                                        RectF rect = session.getPresentationFragment().drawingOptions.getImageRectF();
                                        float height = rect.height();
                                        float width = rect.width();
                                        paths.put("height", height);
                                        paths.put("width", width);
                                    }

                                    // Sent through the presentation server, as in sendPaths, not
                                    // over the cast channel.
                                    session.server.sendMessage(paths.toString());
                                }
                                catch(JSONException jsonexception2) {
                                    jsonexception2.printStackTrace();
                                }
                            }

                        }


                        Thread.sleep(100L);
                        aliveTicks = 1 + aliveTicks;
                        // With 100 ms sleeps, 70 passes means at least 7 seconds between "im
                        // alive" messages, and passes that are not ready do not count.
                        if(aliveTicks == 70) {
                            session.sendMessage(CastConnection.formatMessage(MessageType.text, "im alive", session.senderId));
                            aliveTicks = 0;
                        }
                    } else {
                        Thread.sleep(250L);
                    }
                } else
                {
                    return;
                }
            }
            catch(InterruptedException interruptedexception1)
            { }
            catch(NullPointerException nullpointerexception3)
            {
                // A null pointer anywhere in a pass skips the rest of it, including its sleep, and
                // the next pass starts at once; an interrupt is likewise swallowed and the loop
                // re-checks its conditions.
                nullpointerexception3.printStackTrace();
            }
        }

        (new StringBuilder("Polling runnable has exited ")).append(running);
    }
}
