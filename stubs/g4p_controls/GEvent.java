// Stand-in for the G4P library (g4p_controls), which no registry serves: what a control hands its handler.
package g4p_controls;

public enum GEvent {
  CLICKED, CHANGED, VALUE_CHANGING, SELECTED
}
