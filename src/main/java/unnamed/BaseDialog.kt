/*
 * Provides a base for full-screen dialogs: onCreate sets the subclass's layout from bindLayout,
 * stretches the window to fill the screen, then calls initView. show does nothing when the context
 * is a finishing or destroyed Activity.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager

import com.lantero.game.R

abstract class BaseDialog : Dialog {
    /**
     * Kept so show can check whether the dialog's own Activity is still alive.
     */
    private val dialogContext: Context

    constructor(context: Context) : this(context, R.style.otherDialog)
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        dialogContext = context
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {
        dialogContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bindLayout())
        val window = window
        if (window != null) {
            val params = window.attributes
            // Clearing decor padding and using MATCH_PARENT sizes make the content fill the whole
            // window.
            window.decorView.setPadding(0, 0, 0, 0)
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = params
        }
        // Runs after setContentView, so subclasses can find views from the bound layout here.
        initView()
    }

    override fun show() {
        if (dialogContext is Activity) {
            // For a finishing or destroyed Activity, show returns without displaying anything.
            if ((dialogContext).isFinishing || dialogContext.isDestroyed) {
                return
            }
        }
        super.show()
    }

    abstract fun bindLayout(): Int
    open fun initView() {}
}
