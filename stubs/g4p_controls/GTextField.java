// Stand-in for the G4P library: a java.awt.TextField.
package g4p_controls;

import java.awt.TextField;
import processing.core.PApplet;

public class GTextField extends GAbstractControl<TextField> {
  /** The text last handed on, so that the default text set by the program fires no event. */
  private volatile String shown = "";

  /** An AWT text field has a single line and no scroll bars. */
  public GTextField(PApplet applet, float x, float y, float width, float height, int scrollbars) {
    super(applet, new TextField(), x, y, width, height);
    component.addTextListener(e -> {
      String text = component.getText();
      if (!text.equals(shown)) {
        shown = text;
        fireEvent(GEvent.CHANGED);
      }
    });
  }

  public void setDefaultText(String text) {
    shown = text;
    component.setText(text);
  }

  public String getText() {
    return component.getText();
  }
}
