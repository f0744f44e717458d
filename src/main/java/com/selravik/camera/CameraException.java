/*
 * Checked exception declaring no fields or constructors, so it carries no message.
 */
package com.selravik.camera;

public final class CameraException extends Exception {}
