// Stand-in for Google's User Messaging Platform (not to be had here, see the README), written
// from this app's callers: the error of a consent request or form. The stand-in never fails, so
// none is ever made.
package com.google.android.ump;

public abstract class FormError {

    public abstract int getErrorCode();

    public abstract String getMessage();
}
