/*
 * Mutable box for one int, accessed through its public field.
 */
package com.selrania.focalcast.pdf;

public final class IntHolder
{
  public int value;

  public IntHolder(int value)
  {
    this.value = value;
  }
}
