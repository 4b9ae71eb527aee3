/*
 * Base for one home-page section. layoutView inflates bindLayout() with the context on first read,
 * and onDestroy clears it so the next read inflates a fresh view. Subclasses build views in
 * onCreateView and receive data through setData and updateData.
 */
package com.lantero.game.modules.home

import android.support.annotation.LayoutRes
import android.view.View
import com.lantero.game.base.BaseActivity
import com.lantero.game.data.bean.HomeGameListBean

abstract class BaseHomeItem (val context: BaseActivity?){

    var layoutView : View? = null
    get() {
        if(field ==null){
            field = View.inflate(context,bindLayout(),null)
        }
        return field
    }

    /**
     * 当前位置
     */
    var position = -1

    var isInflate :Boolean = false

    @LayoutRes
    abstract fun bindLayout(): Int

    abstract fun onCreateView()

    fun onDestroy(){
        layoutView = null
    }


    abstract fun setData(data: HomeGameListBean?)

    abstract fun updateData(data: HomeGameListBean?)
}
