/*
 * Checked exception that carries only a message string.
 */
package com.selrania.focalcast.pdf;

public final class FocalCastException extends Exception
{
  public FocalCastException(String message)
  {
    super(message);
  }
}
