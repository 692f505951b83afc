// Stand-in for the G4P library: where a control puts its text.
package g4p_controls;

public enum GAlign {
  LEFT, MIDDLE
}
