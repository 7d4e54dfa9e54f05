/*
 * Maps a size label, case-insensitively, to a number: Small 3, Medium 4, Large 12, X-Large 30; any
 * other label leaves 0.
 */
package com.selrania.focalcast.pdf;

public final class StrokeWidth
{
  public int size;

  public StrokeWidth(String paramString)
  {
    if (paramString.equalsIgnoreCase("Small"))
      this.size = 3;
    else if (paramString.equalsIgnoreCase("Medium"))
      this.size = 4;
    else if (paramString.equalsIgnoreCase("Large"))
      this.size = 12;
    else if (paramString.equalsIgnoreCase("X-Large"))
      this.size = 30;
  }
}
