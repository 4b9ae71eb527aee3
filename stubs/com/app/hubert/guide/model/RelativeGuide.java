// Stand-in for NewbieGuide 2.x (com.app.hubert.guide), which no registry here serves.
package com.app.hubert.guide.model;

/** A layout shown beside a highlight: at its Gravity.LEFT, TOP, RIGHT or BOTTOM, padding apart. */
public class RelativeGuide {
    final int layout;
    final int gravity;
    final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }
}
