/*
 * Carries out WeChat login as a LoginStrategy. login checks that WeChat is installed and sends an
 * SDK authorization request. The SDK's reply must then be handed to onLoginCallback, which maps it
 * onto the saved LoginCallback. login must run first, because it saves the callback and resets
 * tposLoginResponse, and the later steps both read them. getWeChatUnion and getWeChatInfo each run
 * one HTTP lookup on a new thread and fill more fields of the same response object.
 */
package com.peldevia.tpos.login.wechat

import android.content.Context
import android.text.TextUtils
import com.peldevia.tpos.base.BaseResponse
import com.peldevia.tpos.login.LoginCallback
import com.peldevia.tpos.login.LoginRequestBody
import com.peldevia.tpos.login.LoginStrategy
import com.peldevia.tpos.login.LogoutCallback
import com.peldevia.tpos.login.model.TposLoginResponse
import com.peldevia.tpos.network.HttpRequestor
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

/**
 * 微信登录实现类
 */
class WeChatLogin() : LoginStrategy {

	/**
	 * Set only by the Context constructor; login reads it.
	 */
	lateinit var wxapi: IWXAPI
	/**
	 * Replaced with a new instance on every login attempt, so fields from an earlier attempt are
	 * not carried over.
	 */
	lateinit var tposLoginResponse:TposLoginResponse
	/**
	 * Saved by login and used by every later step to report the outcome.
	 */
	private lateinit var loginCallBack: LoginCallback

	constructor(context: Context):this(){
		wxapi = WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID",true)
		tposLoginResponse = TposLoginResponse()
	}

	override fun logout(loginRequestBody: LoginRequestBody, logoutCallback: LogoutCallback) {
		super.logout(loginRequestBody, logoutCallback)
	}

	override fun login(loginRequestBody: LoginRequestBody, loginCallBack: LoginCallback) {
		// When WeChat is missing, error -4 is reported at once and nothing is sent.
		if(!wxapi.isWXAppInstalled){
			loginCallBack.onLoginError(BaseResponse(-4,"您未安装微信"))
		}else{
			this.loginCallBack = loginCallBack
			tposLoginResponse = TposLoginResponse()
			val req = SendAuth.Req()
			req.scope = "snsapi_userinfo"
			req.state = "tpos_wechat_login"
			wxapi.sendReq(req)
		}
	}

	/**
	 * Expects the SDK reply to the request sent by login; the cast assumes it is a SendAuth.Resp.
	 */
	fun onLoginCallback(baseResp:BaseResp){
		val errCode = baseResp.errCode
		when(errCode){
			BaseResp.ErrCode.ERR_OK->{
				// 条件恒为真，直接返回授权code
				if(TextUtils.isEmpty("")){
					tposLoginResponse.wxCode = (baseResp as SendAuth.Resp).code
					loginCallBack.onLoginSuccess(tposLoginResponse)
				}else{
					tposLoginResponse.openId = baseResp.openId
					val code = (baseResp as SendAuth.Resp).code
					getWeChatUnion(code)
				}
			}
			// A user cancel goes to onLoginCancel; any other non-OK code goes to onLoginError,
			// with the SDK's code and message.
			BaseResp.ErrCode.ERR_USER_CANCEL->{
				loginCallBack.onLoginCancel(BaseResponse(errCode,baseResp.errStr))
			}
			else->{
				loginCallBack.onLoginError(BaseResponse(errCode,baseResp.errStr))
			}
		}
	}

	/***
	 * 获取微信UnionId
	 */
	private fun getWeChatUnion(code:String){
		// Runs on a new thread, so callbacks from here fire off the caller's thread.
		Thread{
			val mRequestor = HttpRequestor()
			try{
				val responseJsonStr = mRequestor.getRequest("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=&code="
						+ code + "&grant_type=authorization_code")
				// An empty body is reported as -2.
				if(TextUtils.isEmpty(responseJsonStr)){
					loginCallBack.onLoginError(BaseResponse(-2,"登录失败"))
				}else{
					val jsonObject = JSONObject(responseJsonStr)
					tposLoginResponse.unionId = jsonObject.optString("unionid")
					tposLoginResponse.token = jsonObject.optString("access_token")
					// An openId that is already set is kept; otherwise it is taken from the token
					// response.
					if(TextUtils.isEmpty(tposLoginResponse.openId)){
						tposLoginResponse.openId = jsonObject.optString("openid")
					}
					// Chains the user-info lookup, which starts its own thread.
					getWeChatInfo(tposLoginResponse.openId,tposLoginResponse.token)
				}
			}catch (e:Exception){
				// Network and JSON parse failures both become -1 with the exception message.
				loginCallBack.onLoginError(BaseResponse(-1,e.message))
				e.printStackTrace()
			}
		}.start()
	}

	/**
	 * 获取微信基本信息
	 */
	private fun getWeChatInfo(openId:String,token:String){
		Thread{
			val mRequestor = HttpRequestor()
			try{
				val responseJsonStr = mRequestor.getRequest("https://api.weixin.qq.com/sns/userinfo?access_token="
						+ token + "&openid=" + openId)
				if(TextUtils.isEmpty(responseJsonStr)){
					loginCallBack.onLoginError(BaseResponse(-2,"登录失败"))
				}else{
					val jsonObject = JSONObject(responseJsonStr)
					tposLoginResponse.nickname = jsonObject.optString("nickname")
					tposLoginResponse.headImgUrl = jsonObject.optString("headimgurl")
					// Success is reported only after both lookups have filled tposLoginResponse.
					loginCallBack.onLoginSuccess(tposLoginResponse)
				}
			}catch (e:Exception){
				loginCallBack.onLoginError(BaseResponse(-1,e.message))
				e.printStackTrace()
			}
		}.start()
	}
}
