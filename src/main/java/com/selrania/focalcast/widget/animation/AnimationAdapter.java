/*
 * Forwards view creation, binding, recycling, counts, view types and ids to the wrapped adapter,
 * and adds only a fade on bind. Data observers are registered on both this adapter and the wrapped
 * one, so the wrapped adapter's own notify calls reach the RecyclerView. One high-water mark,
 * lastPosition, decides which binds fade: it only grows, so scrolling back or rebinding shows
 * items at full alpha.
 */
package com.selrania.focalcast.widget.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Wraps an adapter and lets each item fade in the first time it is shown, with the interpolator
 * given. Views, counts and change notices all come from the wrapped adapter.
 */
public class AnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    public Interpolator interpolator = new LinearInterpolator();
    private static final int DURATION = 300;
    /**
     * Highest position faded so far; it starts at -1 so position 0 fades. It is never lowered, so
     * after the data changes, positions at or below it do not fade again.
     */
    private int lastPosition = -1;

    @SuppressWarnings("unchecked")
    public AnimationAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
        View view = holder.itemView;
        // Example: binding 0, 1 and 2 fades each; a later bind of 1 takes the else branch.
        if (position > lastPosition) {
            Animator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            animator.setDuration(DURATION);
            animator.setInterpolator(interpolator);
            animator.start();
            lastPosition = position;
        } else {
            // A reused view may still hold the alpha of a fade that was cut short, so items that
            // do not fade are set fully opaque.
            view.setAlpha(1f);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        adapter.onViewRecycled(holder);
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        adapter.unregisterAdapterDataObserver(observer);
    }
}
