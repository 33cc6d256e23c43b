package com.evletix.intserv.PrisonService.remote;

import java.util.Map;

/**
 * 远程交互请求结果回调接口
 *
 */
public  interface IRemoteResponse
{
	/**
	 * 当处理远程响应错误以后
	 */
	public void onResponsFailed(int actionTag, String errorMsg);
	
	/**
	 * 处理远程响应数据
	 * 
	 * @param actionTag
	 *            请求标志
	 * @param values
	 *            返回的数据
	 */
	public void onResponsSuccess(int actionTag, Object values);

	/**
	 *自定义远程数据
	 */
	public Boolean customManageResponsSuccess();
	
	/**
	 * 处理后台返回的错误码
	 * @param actionTag 請求標志
	 * @param errorInfoMap 
	 * 	              errorcode :后台返回的错误码
	 *                errorMsg  :错误回调
	 */
	public void onErrorMsg(int actionTag, final Map<String, String> errorInfoMap);
}
