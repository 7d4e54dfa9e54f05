package com.amazonaws.regions;

/**
 * Stand-in for the AWS regions (only the one the code names); the local stand-ins don't use it.
 */
public enum Regions {
    US_EAST_1
}
