package unnamed;

/** Where a stat sits in its slot of the row. */
public enum Alignment { START, CENTER, END }
