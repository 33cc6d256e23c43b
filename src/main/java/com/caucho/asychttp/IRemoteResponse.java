package com.caucho.asychttp;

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
	 * 请求结束(成功或失败之后)
	 * @param actionTag 請求標志
	 */
	public void onResponsFinished(int actionTag);
}
