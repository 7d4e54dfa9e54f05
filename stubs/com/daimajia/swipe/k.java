package com.daimajia.swipe;

/**
 * Stand-in for the SwipeLayout listener under its obfuscated name, with the calls the code
 * implements: a(int) as the surface moves (its offset in pixels, negative to the left),
 * a(layout, xVelocity, yVelocity) when the finger lets go, and a(tag) when a swipe has opened
 * the layout, with the tag of the back view it revealed.
 */
public interface k {
    void a(int offset);

    void a(SwipeLayout layout, float xVelocity, float yVelocity);

    void a(String... action);
}
