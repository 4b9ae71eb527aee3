/*
 * User profile data; the no-arg constructor builds a visitor with zero wealth.
 */
package com.lantero.game.data.bean

data class UserBean (var avatar:String,var id:String,var is_visitor:Int,var nickname:String, var phone:String,var is_finish_guide:Int,var wealth:Wealth){
    constructor():this("","",1,"","",0,Wealth(0.00,0.00,0))
}
