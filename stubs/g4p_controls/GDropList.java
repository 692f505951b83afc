// Stand-in for the G4P library: a java.awt.Choice.
package g4p_controls;

import java.awt.Choice;
import processing.core.PApplet;

public class GDropList extends GAbstractControl<Choice> {
  /** The height holds the closed box and the given number of rows of the opened list. */
  public GDropList(PApplet applet, float x, float y, float width, float height, int rows) {
    super(applet, new Choice(), x, y, width, height / (rows + 1));
    component.addItemListener(e -> fireEvent(GEvent.SELECTED));
  }

  public void setItems(String[] items, int selected) {
    component.removeAll();
    for (String item : items) component.add(item);
    component.select(selected);
  }

  public int getSelectedIndex() {
    return component.getSelectedIndex();
  }
}
