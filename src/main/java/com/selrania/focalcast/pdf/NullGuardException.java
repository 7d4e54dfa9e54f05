/*
 * NullPointerException subtype adding no fields, constructors or behavior.
 */
package com.selrania.focalcast.pdf;

public final class NullGuardException extends NullPointerException
{
}
