package com.cmcm.cmgame.membership;

/** Themes a page's screen: its colour, and "dark" for light icons. */
public interface ThemeCallback {
    void applyTheme(String color, String uiStyle);
}
