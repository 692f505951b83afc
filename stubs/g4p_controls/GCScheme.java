// Stand-in for the G4P library: the colour schemes.
package g4p_controls;

import java.awt.Color;
import java.awt.SystemColor;

public class GCScheme {
  public static final int GOLD_SCHEME = 1;

  /** The fill of an opaque control under the given scheme; only the gold one is known here. */
  static Color fill(int scheme) {
    return scheme == GOLD_SCHEME ? new Color(255, 220, 120) : SystemColor.control;
  }
}
