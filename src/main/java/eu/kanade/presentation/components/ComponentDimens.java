/*
 * Singleton that exposes two fixed float sizes, 24 for icons and 8 for small spacing, through
 * getters. They are assigned in the static initializer, so they are set before INSTANCE is first
 * used.
 */
package eu.kanade.presentation.components;

public final class ComponentDimens {
    public static final ComponentDimens INSTANCE;
    private static final float IconSize;
    private static final float SmallSpacing;

    static {
        ComponentDimens componentDimens = new ComponentDimens();
        INSTANCE = componentDimens;
        IconSize = 24f;
        SmallSpacing = 8f;
    }

    private ComponentDimens() {
    }

    public final float getIconSize() {
        return IconSize;
    }

    public final float getSmallSpacing() {
        return SmallSpacing;
    }
}
