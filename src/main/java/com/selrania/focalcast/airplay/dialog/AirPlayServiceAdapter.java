/*
 * Lists the AirPlay services found over mDNS in the route chooser dialog and connects to or
 * disconnects from one when its row is tapped. The constructor makes the dialog's RouteCallback
 * the listener on CastManager, and the dialog sets that listener back to null when it detaches.
 * getView and onItemClick use the same three-part test to spot the connected service: getView
 * labels its row "Disconnect", and onItemClick takes the disconnect branch for it. Connecting
 * records the service key, submits an upload of a bundled image and queues a slideshow sync. Every
 * click ends by dismissing the dialog.
 */
package com.selrania.focalcast.airplay.dialog;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.R;
import com.selrania.focalcast.airplay.AirPlayPhotoCache;
import com.selrania.focalcast.airplay.AssetUploadTask;
import com.selrania.focalcast.airplay.CastManager;
import com.selrania.focalcast.airplay.connection.DisconnectTask;
import com.selrania.focalcast.airplay.SlideshowSyncTask;
import com.selrania.focalcast.dialog.AirPlayWarningDialog;

import java.util.List;
import java.util.concurrent.ExecutorService;

final class AirPlayServiceAdapter extends ArrayAdapter<javax.jmdns.ServiceInfo> implements AdapterView.OnItemClickListener{
    final RouteChooserDialog dialog;

    /**
     * items is the dialog's own airplayServices list, which RefreshListRunnable clears and refills
     * in place before it calls notifyDataSetChanged.
     */
    public AirPlayServiceAdapter(RouteChooserDialog dialog,Context context, List<javax.jmdns.ServiceInfo> items) {
        super(context, 0, items);
        this.dialog = dialog;
        inflater = LayoutInflater.from(context);
        CastManager.getInstance(dialog.activity).listener = dialog.callback;
    }

    private String tag = "ConnectListAdapter";
    private final LayoutInflater inflater;

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and only a null convertView is inflated, so the text set below
        // overwrites whatever the previous row showed.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mr_media_route_list_item, parent, false);
        }
        final javax.jmdns.ServiceInfo item = getItem(position);
        final TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
        final TextView text2 = (TextView) convertView.findViewById(android.R.id.text2);
        String description = null;
        if(item.getHostAddress() != null) {
            if (item.getHostAddress().isEmpty()) {
                description = "unnamed";
            } else {
                description = item.getHostAddress();
            }
        }
        text1.setText(item.getName());
        text1.setTextColor(Color.BLACK);

        // Only the service whose getKey() equals connectedServiceName, while the manager is connected,
        // is labelled "Disconnect".
        if (item.getApplication().equals("airplay")) {
            if(CastManager.getInstance(dialog.activity).isConnected() &&
                    CastManager.getInstance(dialog.activity).connectedServiceName != null &&
                    CastManager.getInstance(dialog.activity).connectedServiceName.equals(item.getKey()))
            {
                text2.setText("Disconnect");
            }else {
                text2.setText("AirPlay");
            }
            text2.setTextColor(Color.BLACK); }
            String airplayInfo = String.format("Name:%s Application:%s Type:%s Server:%s" ,
                    item.getName(),
                    item.getApplication(),
                    item.getType(),
                    item.getServer()
                    );

        return convertView;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        final javax.jmdns.ServiceInfo item = getItem(position);
        if(item != null)
        {
            // This is the same test getView uses for the "Disconnect" label, so tapping that row
            // always takes this branch.
            if(CastManager.getInstance(dialog.activity).isConnected() &&
                    CastManager.getInstance(dialog.activity).connectedServiceName != null &&
                    CastManager.getInstance(dialog.activity).connectedServiceName.equals(item.getKey()))
            {
                // disconnect from the currently connected service
                CastManager manager = CastManager.getInstance(dialog.activity);
                try {
                    AirPlayPhotoCache client = manager.cacheSender;
                    // The lookup comes before the removal below, which would otherwise leave
                    // nothing to find under the name.
                    javax.jmdns.ServiceInfo service = manager.services.get(manager.connectedServiceName);
                    if (service == null) {
                        // This throw only jumps to the catch, which prints the trace. The cleanup
                        // after the try still runs, so local state is reset even when no
                        // DisconnectTask is sent.
                        throw new Exception("Invalid Service Info provided");
                    }
                    // The disconnect is submitted to the cache sender's executor and not awaited,
                    // while the local state below is cleared straight away.
                    client.executor.submit(new DisconnectTask(client, service));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The connected service's entry is removed from services, then the name is
                // cleared and the session reset.
                manager.services.remove(manager.connectedServiceName);
                manager.connectedServiceName = null;
                manager.resetSession();
                manager.updateState();
            }else{
                try {
                    CastManager manager = CastManager.getInstance(dialog.activity);
                    // Set first, because the services lookup below reads this name.
                    manager.connectedServiceName = item.getKey();
                    // The warning shows whenever show_airplay_warning is false or absent, since
                    // the default passed here is false.
                    if (!PreferenceManager.getDefaultSharedPreferences(manager.context).getBoolean("show_airplay_warning", false)) {
                        new AirPlayWarningDialog(manager.context).show();
                    }
                    FocalCastApplication.sendEvent("Wireless Display", "AirPlay Connected", item.getName());
                    Context context = manager.context;
                    // connectedServiceName was just set, so in practice only cacheSender decides.
                    // Without a sender no image is uploaded, but the slideshow sync below is still
                    // queued.
                    if (manager.cacheSender != null && manager.connectedServiceName != null) {
                        try {
                            AirPlayPhotoCache client = manager.cacheSender;
                            javax.jmdns.ServiceInfo service = manager.services.get(manager.connectedServiceName);
                            if (service == null) {
                                throw new Exception("Not connected to any airplay service");
                            }
                            ExecutorService executor = client.executor;
                            // The path names a file in the app's assets. fromAssets is set before
                            // submit, so the task has the flag when it runs.
                            AssetUploadTask task = new AssetUploadTask(client, service,
                                    "images/airplay_no_presentation_image.jpg", context);
                            task.fromAssets = true;
                            executor.submit(task);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // This is queued on CastManager's single executor whether or not the upload
                    // above was submitted.
                    manager.singleExecutor.execute(new SlideshowSyncTask(manager));
                } catch (NullPointerException e) {
                    // A NullPointerException anywhere in the connect branch is logged and
                    // swallowed, and by then connectedServiceName may already hold the new key.
                    Crashlytics.log("AirplayConnection.onServiceSelected(si) threw NullPointerException :"
                            + e.getMessage());
                }
            }
        }
        // This runs for every click, even when getItem returns null.
        dialog.dismiss();
    }
}
