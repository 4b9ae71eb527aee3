/*
 * Lazily creates one stateless instance on the first getInstance call.
 */
package com.lantero.game;

public final class AppConfig {
    static AppConfig app;

    private AppConfig() {
    }
    
    public static AppConfig getInstance() {
        if (app == null) {
            app = new AppConfig();
        }
        return app;
    }
}
