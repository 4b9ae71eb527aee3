// Stand-in for NewbieGuide 2.x (com.app.hubert.guide), which no registry here serves.
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
