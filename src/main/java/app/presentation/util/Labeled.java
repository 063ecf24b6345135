/*
 * Contract for any object that exposes a text label through getLabel.
 */
package app.presentation.util;

public interface Labeled {
    String getLabel();
}
