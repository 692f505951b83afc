// Stand-in for the G4P library: options of which one at a time is chosen, a java.awt.CheckboxGroup.
package g4p_controls;

import java.awt.CheckboxGroup;

public class GToggleGroup {
  private final CheckboxGroup group = new CheckboxGroup();

  public void addControl(GOption option) {
    option.component.setCheckboxGroup(group);
  }
}
