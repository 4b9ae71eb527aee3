/*
 * Logs any value as Gson JSON, prefixed with the calling presenter's simple class name.
 */
package com.lantero.game.util.ext

import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.util.Logger
import com.google.gson.Gson

inline fun <reified T: BasePresenter<*>>T.log(data: Any?) {
    Logger.log(T::class.java.simpleName.plus(":").plus(Gson().toJson(data)))
}
