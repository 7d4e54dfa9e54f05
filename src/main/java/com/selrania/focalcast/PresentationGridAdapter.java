/*
 * RecyclerView adapter that shows presentation records as grid tiles with a title, a thumbnail,
 * and favourite and new badges. Each bind asks the shared image loader for the first slide's
 * image; the attached thumbnail listener animates it in, or has the image generated when the load
 * fails. Taps and long presses reach the public listener fields through the view holders, and data
 * changes are pushed to the main looper through refreshOnUiThread.
 */
package com.selrania.focalcast;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selrania.focalcast.database.PresentationRecord;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.utilities.SlideImageDownloader;

import java.util.List;

public final class PresentationGridAdapter extends RecyclerView.Adapter
{
 private LayoutInflater inflater;
 public Activity activity;
 
 /**
  * The list passed in is used in place and mutated by setPresentations, so any holder of the same
  * list sees the changes.
  */
 public List<PresentationRecord> presentations;
 public OnPresentationClickListener onItemClickListener;
 public OnPresentationLongClickListener onItemLongClickListener;
 
 public PresentationGridAdapter(Activity activity, List<PresentationRecord> presentations) {
  this.activity = activity;
  inflater = activity.getLayoutInflater();
  this.presentations = presentations;
 }
 
 @Override
 public final int getItemViewType(int position) {
  return super.getItemViewType(position);
 }

 @Override
 public final long getItemId(int position) {
  return 0;
 }
 
 @Override
 public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
  // Inflated with a null parent, so layout params on the tile's root in XML are not applied.
  View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridicon, null);
  return new PresentationViewHolder(this, itemView);
 }
 
 @Override
 public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
  PresentationViewHolder parent = (PresentationViewHolder) viewHolder;
  super.onViewRecycled(parent);
 }
 
 @Override
 public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
  PresentationViewHolder parent = (PresentationViewHolder) viewHolder;
  final int pos = position;
  String presentationName = presentations.get(position).getTitle();
  parent.titleView.setText(presentationName);
  Typeface tf = Typeface.createFromAsset(parent.titleView.getContext().getAssets(), "fonts/roboto_light.ttf");
  parent.titleView.setTypeface(tf);
  final PresentationLoader presentation = new PresentationLoader(presentations.get(pos), activity);
  SlideImageDownloader sid = new SlideImageDownloader(activity, presentation);
  final View itemView = parent.itemView;
  // The local scheme plus the tag for slide 0 names the first-slide thumbnail; a miss goes to the
  // listener's failure path, which generates it.
  com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("local://"+presentation.buildTag(0), parent.thumbnailView, new ThumbnailLoadListener(this, itemView, parent, presentation));
  parent.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
  FrameLayout favFrame = ((FrameLayout) (parent.itemView.findViewById(R.id.gridicon_favorite)));
  favFrame.setSelected(presentations.get(position).favorited);
  FrameLayout favNew = ((FrameLayout) (parent.itemView.findViewById(R.id.gridicon_new_presentation)));
  // The new badge shows only when the presentation has frequency 0 and is not a favourite; a
  // favourite with frequency 0 shows only the favourite badge.
  favNew.setSelected(presentations.get(position).frequency == 0 && !presentations.get(position).favorited);
  // View.setElevation exists only from API 21, so older devices skip it.
  if (Build.VERSION.SDK_INT >= 21) {
   itemView.setElevation(0.4f);
  }
 }
 
 /**
  * Clears and refills the list in place; passing the adapter's own list would empty it before the
  * copy.
  */
 public final void setPresentations(List<PresentationRecord> newSet) {
  presentations.clear();
  presentations.addAll(newSet);
  refreshOnUiThread();
 }

 @Override
 public final int getItemCount() {
  return presentations.size();
 }
 
 protected final void refreshOnUiThread() {
  Handler mainHandler = new Handler(Looper.getMainLooper());
  // Posting to the main looper lets callers on any thread trigger the refresh; this adapter fills
  // both of the task's adapter slots.
  mainHandler.post(new AdapterRefreshTask(this, this));
 }
}
