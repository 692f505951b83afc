// Stand-in for the G4P library: a java.awt.Label.
package g4p_controls;

import java.awt.Label;
import processing.core.PApplet;

public class GLabel extends GAbstractControl<Label> {
  public GLabel(PApplet applet, float x, float y, float width, float height) {
    super(applet, new Label(), x, y, width, height);
  }

  public void setText(String text) {
    component.setText(text);
  }

  /** AWT always centres a label's text from top to bottom; only the side is set. */
  public void setTextAlign(GAlign horizontal, GAlign vertical) {
    component.setAlignment(horizontal == GAlign.LEFT ? Label.LEFT : Label.CENTER);
  }
}
