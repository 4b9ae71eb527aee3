// Stand-in for NewbieGuide 2.x (com.app.hubert.guide), which no registry here serves.
package com.app.hubert.guide.model;

import android.view.View;

/** What a highlight does when tapped and what shows beside it. */
public class HighlightOptions {
    View.OnClickListener onClickListener;
    RelativeGuide relativeGuide;

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public Builder setRelativeGuide(RelativeGuide guide) {
            options.relativeGuide = guide;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
