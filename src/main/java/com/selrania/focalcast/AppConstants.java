/*
 * Declares an empty final class with no constants or methods.
 */
package com.selrania.focalcast;

public final class AppConstants {}
