// Stand-in for the G4P library (g4p_controls), which no registry serves: where a control puts its text.
package g4p_controls;

public enum GAlign {
  LEFT, MIDDLE
}
