// Stand-in for the G4P library: a java.awt.Button.
package g4p_controls;

import java.awt.Button;
import processing.core.PApplet;

/**
 * An AWT Button, unlike G4P's self-drawn button.
 */
public class GButton extends GAbstractControl<Button> {
  public GButton(PApplet applet, float x, float y, float width, float height) {
    super(applet, new Button(), x, y, width, height);
    component.addActionListener(e -> fireEvent(GEvent.CLICKED));
  }

  public void setText(String text) {
    component.setLabel(text);
  }
}
