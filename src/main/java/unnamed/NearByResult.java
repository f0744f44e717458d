/*
 * Outcome codes posted for wheel, nearby-list, account and clear-location requests. Each constant
 * can carry a nearby list, a wheel list or a string list as payload.
 */
package unnamed;

import com.selravik.wheetalk.app.nearby.model.NearByEntity;
import com.selravik.wheetalk.app.nearby.model.WheelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置result
 * 
 */
public enum NearByResult
{

	/**
	 * 回调相关
	 */
	BE_WHEEL_SUCCESS, // wheel成功
	BE_WHEEL_FAILED, // wheel失败
	BE_WHEEL_LIST_SUCCESS, // wheel列表
	BE_WHEEL_LIST_FAILED, // wheel列表获取失败
	GET_NEARBY_SUCCESS, // 获取附近信息列表
	GET_NEARBY_FAILED, // 获取附近信息列表失败
	ACCOUNT_DANGER, // 账户安全性有问题
	CLEAR_LOCATION_SUCCESS,// 清除位置请求成功
	CLEAR_LOCATION_FAILED,// 清除位置请求失败

	;

	/**
	 * 结果code
	 */
	private int resultCode;

	/**
	 * 结果附加值
	 */
	private int resultExtra;

	/******** 获取附近发送请求分装的实体列表 **********/
	private List<NearByEntity> nearByList = new ArrayList<NearByEntity>();

	/******** wheel列表 *********/
	private List<WheelEntity> wheelList = new ArrayList<WheelEntity>();

	/******** string动作的Message列表 *******/
	private List<String> stringList = new ArrayList<String>();

	/**
	 * resultCode and resultExtra have no setter here, so they keep their default of 0.
	 */
	public int getResultCode()
	{
		return resultCode;
	}

	public List<NearByEntity> getNearByList()
	{
		return nearByList;
	}

	/**
	 * Enum constants are singletons, so a list set here is shared by every later use of the same
	 * constant until it is replaced.
	 */
	public void setNearByList(List<NearByEntity> nearByList)
	{
		this.nearByList = nearByList;
	}

	public List<WheelEntity> getWheelList()
	{
		return wheelList;
	}

	public void setWheelList(List<WheelEntity> wheelList)
	{
		this.wheelList = wheelList;
	}

	public List<String> getStringList()
	{
		return stringList;
	}

	public int getResultExtra()
	{
		return resultExtra;
	}

}
