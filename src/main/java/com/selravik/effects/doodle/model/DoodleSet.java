package com.selravik.effects.doodle.model;

/**
 * A set of doodle brushes. The doodle board offers none (DoodleGLSurfaceView.getDoodleSet).
 */
public class DoodleSet {
}
