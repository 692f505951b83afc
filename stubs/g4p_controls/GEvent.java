// Stand-in for the G4P library: what a control hands its handler.
package g4p_controls;

public enum GEvent {
  CLICKED, CHANGED, VALUE_CHANGING, SELECTED
}
