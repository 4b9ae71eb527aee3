// Stand-in for NewbieGuide 2.x (com.app.hubert.guide), which no registry here serves.
// A guide over an activity that highlights views; each label's guide shows once on a device.
package com.app.hubert.guide;

import android.app.Activity;
import android.content.SharedPreferences;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private final List<GuidePage> pages = new ArrayList<>();
        private String label;
        private OnGuideChangedListener listener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Shows the guide unless its label was shown before; the controller removes it. */
        public Controller show() {
            Controller controller = new Controller(activity, pages, listener);
            if (activity == null || pages.isEmpty()) {
                return controller;
            }
            SharedPreferences shown = activity.getSharedPreferences("NewbieGuide", Activity.MODE_PRIVATE);
            if (shown.getBoolean(label, false)) {
                return controller;
            }
            shown.edit().putBoolean(label, true).apply();
            controller.show();
            return controller;
        }
    }
}
