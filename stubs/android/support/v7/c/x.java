package android.support.v7.c;

/** Stand-in for MediaRouter.ProviderInfo (mediarouter-v7, not served): where the routes come from. */
public final class x {
    /** The route selected when this provider's routes go away: the default route. */
    public y a;
}
