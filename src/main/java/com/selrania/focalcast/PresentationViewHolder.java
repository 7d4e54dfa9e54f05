/*
 * View holder for one grid tile that routes the tile's clicks and long presses to whatever
 * listeners the adapter holds at that moment.
 */
package com.selrania.focalcast;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class PresentationViewHolder extends RecyclerView.ViewHolder implements
  View.OnClickListener, View.OnLongClickListener {

 public ImageView thumbnailView;
 public boolean selected = false;
 public TextView titleView;
 final PresentationGridAdapter adapter;

 public PresentationViewHolder(PresentationGridAdapter adapter, View itemView) {
  super(itemView);
  this.adapter = adapter;
  itemView.setOnClickListener(this);
  itemView.setOnLongClickListener(this);
  this.titleView = ((TextView) itemView.findViewById(R.id.popup_presname));
  this.thumbnailView = ((ImageView) itemView.findViewById(R.id.grid_imageview));
  // Holders are marked non-recyclable, so RecyclerView creates new ones rather than reusing this
  // tile.
  setIsRecyclable(false);
 }

 @Override
 public final void onClick(View view) {
  // The listener is read at click time, so one set on the adapter after binding still takes
  // effect.
  if (adapter.onItemClickListener != null) {
   adapter.onItemClickListener.onPresentationClicked(getAdapterPosition());
  }
 }
 
 @Override
 public final boolean onLongClick(View view) {
  // The long press is consumed only when a listener handles it; with none set, false leaves the
  // event unconsumed.
  if (adapter.onItemLongClickListener != null) {
   adapter.onItemLongClickListener.onPresentationLongClicked(getAdapterPosition());
   return true;
  }
  return false;
 }
}
