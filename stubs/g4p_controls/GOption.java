// Stand-in for the G4P library: a java.awt.Checkbox, a radio button once it is in a GToggleGroup.
package g4p_controls;

import java.awt.Checkbox;
import java.awt.event.ItemEvent;
import processing.core.PApplet;

public class GOption extends GAbstractControl<Checkbox> {
  public GOption(PApplet applet, float x, float y, float width, float height) {
    super(applet, new Checkbox(), x, y, width, height);
    component.addItemListener(e -> {
      if (e.getStateChange() == ItemEvent.SELECTED) fireEvent(GEvent.SELECTED);
    });
  }

  public void setText(String text) {
    component.setLabel(text);
  }

  /** AWT puts the text after the box, on the left and in the middle, and cannot move it. */
  public void setTextAlign(GAlign horizontal, GAlign vertical) {
  }

  /** Selects it without calling the handler. */
  public void setSelected(boolean selected) {
    component.setState(selected);
  }
}
