package com.google.android.gms.common.api;

/** Stand-in for Api.ApiOptions (Google Play services): the options an API is added with. */
public interface g {
}
