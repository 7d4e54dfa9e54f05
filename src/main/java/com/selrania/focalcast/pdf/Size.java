/*
 * Serializable width and height pair that compares by value.
 */
package com.selrania.focalcast.pdf;

import java.io.Serializable;

public final class Size
  implements Serializable
{
  public int height;
  public int width;

  /**
   * Defaults to a size of 0 by 0.
   */
  public Size()
  {
    this(0, 0);
  }

  public Size(int paramInt1, int paramInt2)
  {
    this.width = paramInt1;
    this.height = paramInt2;
  }

  public final boolean equals(Object paramObject)
  {
    boolean bool = false;
    if ((paramObject instanceof Size))
    {
      Size localSize = (Size)paramObject;
      if ((this.width == localSize.width) && (this.height == localSize.height))
        bool = true;
    }
    return bool;
  }

  /**
   * Cantor pairing of width and height, e.g. width 2, height 3: i = 5, then 5*6/2 + 2 = 17; equal
   * sizes always give equal hashes.
   */
  public final int hashCode()
  {
    int i = this.width + this.height;
    return (i * (i + 1) / 2 + this.width);
  }

  public final String toString()
  {
    return getClass().getName() + "[width=" + this.width + ",height=" + this.height + "]";
  }
}
