/*
 * Routes server events to the polling task and its cast session. On connection it makes sure a
 * presentation server is running and announces its socket address once. It then points the server
 * at the current slide and announces the HTTP address. Text messages go either to path replay or
 * to the JSON handler, and readiness triggers sending the slide size.
 */
package com.selrania.focalcast.cast;

import java.io.IOException;

import com.selrania.focalcast.airplay.CastManager;

import org.json.JSONException;
import org.json.JSONObject;

final class ClientListenerAdapter
    implements ClientListener
{

    final com.selrania.focalcast.cast.PollingTask poller;

    ClientListenerAdapter(com.selrania.focalcast.cast.PollingTask pollingtask)
    {
        poller = pollingtask;
    }

    public final void onConnected()
    {
        try
        {
            String s;
            // A server is created and started only on the first connection; later connections
            // reuse it and skip the socket announcement.
            if(poller.session.server == null)
            {
                CastSender castsender = poller.session;
                castsender.server = new PresentationServer(poller.session.context);
                try
                {
                    poller.session.server.start();
                }
                catch(IOException ioexception)
                {
                    // Nothing is announced for a server that did not start.
                    ioexception.printStackTrace();
                    return;
                }
                s = (new StringBuilder("ws://")).append(CastManager.getLocalAddress().getHostAddress()).append(":10375").toString();
                poller.session.sendMessage(CastConnection.formatMessage(MessageType.socket, s, poller.session.senderId));
            }
            s = (new StringBuilder("local://")).append(poller.presenter.buildTag(poller.currentSlideIndex)).toString();
            if(poller.session.server != null)
            {
                poller.session.server.imagePath = s;
                Thread.sleep(10L);
                s = (new StringBuilder("http://")).append(CastManager.getLocalAddress().getHostAddress()).append(":10374").toString();
                poller.session.sendMessage(CastConnection.formatMessage(MessageType.url, s, poller.session.senderId));
                return;
            } else
            {
                // Reached when the server field is null at this point; it waits 100 ms and repeats
                // the whole method.
                Thread.sleep(100L);
                onConnected();
                return;
            }
        }
        catch(InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
    }

    public final void onMessage(String s)
    {
        // "send_old_paths" replays the board's saved paths, and text containing "HelloAndroid" is
        // dropped. Anything else must parse as JSON; parse and handler errors are printed and the
        // message is discarded.
        if(s.equals("send_old_paths"))
            poller.sendPaths();
        else
        if(!s.contains("HelloAndroid"))
            try
            {
                JSONObject jsonobject = new JSONObject(s);
                poller.handleMessage(jsonobject);
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
    }

    public final void onReady()
    {
        poller.sendDimensions();
    }
}
