// Stand-in for the G4P library: the settings its controls share.
package g4p_controls;

import java.awt.Cursor;

public class G4P {
  public static final int INTEGER = 0;
  public static final int DECIMAL = 1;
  public static final int SCROLLBARS_NONE = 0;

  static boolean messages = true;
  static int colorScheme = -1;
  static int cursor = Cursor.DEFAULT_CURSOR;

  /** Whether a control says so when it cannot find its event handler. */
  public static void messagesEnabled(boolean enabled) {
    messages = enabled;
  }

  /** The scheme whose colour fills the opaque controls made after this call. */
  public static void setGlobalColorScheme(int scheme) {
    colorScheme = scheme;
  }

  /** The mouse cursor over the controls made after this call, one of java.awt.Cursor's types. */
  public static void setCursor(int cursorType) {
    cursor = cursorType;
  }
}
