/*
 * Turns a timeout message into failure notifications for Bluetooth lock operations. When a message
 * arrives, the handler first drops the device connection held by the shared BlueLockPub. It then
 * uses the message's what code to pick one callback method and calls it with -6 as the status. The
 * call goes first to the single main callback, pubCallBack, and then to every listener in
 * callBackMap whose Boolean value is true. Codes with no matching case only trigger the
 * disconnect.
 */
package com.dh.bluelock.pub;

import android.os.Handler;
import android.os.Message;

import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.util.Logger2;

import java.util.Iterator;

/**
 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread that
 * builds it, and handleMessage runs on that thread. Whatever code posts delayed messages here and
 * removes them decides which operation timed out.
 */
final class CallBackHandler extends Handler{
	/**
	 * Shared owner state: the handler reads connection, pubCallBack and callBackMap from this
	 * object on each message and writes none of them.
	 */
	final BlueLockPub pub;
	
	/**
	 * Stores the owner only; nothing is read from it until a message arrives.
	 */
	CallBackHandler(BlueLockPub pub) {
		this.pub=pub;
	}

	// 接口调用超时：以 -6 通知主回调和所有已启用的回调
	@Override
	public final void handleMessage(Message msg) {
		// The disconnect runs before the switch and for every what code, including codes without a
		// case. Any exception it throws is swallowed, so the listeners are still notified.
		try {
			// 断开设备连接
			if (pub.connection != null) {
				Logger2.log("====disconnectDevHandler=====");
				pub.connection.disconnect();
			}
		} catch (Exception e2) {
		}
		// Outer guard: an exception outside the inner per-call try blocks, such as one thrown
		// while building the iterator, ends the method quietly instead of reaching the Looper.
		try {
			// One iterator is created before the switch and used up by whichever single case runs.
			// Keys are listeners, and the Boolean value marks whether each one should hear about
			// failures.
			Iterator<BlueLockPubCallBack> iterator = pub.callBackMap.keySet()
					.iterator();
			// Each case calls exactly one callback method, or two in case 41, with -6 in the
			// status slot. The other arguments are placeholders that differ by method.
			switch (msg.what) {
			// Case 1 disconnects again under a different log tag before the connect callback gets
			// -6 for both arguments.
			case 1:
				// 连接超时
				if (pub.connection != null) {
					Logger2.log("====interfaceCallTimeOutHandler=====");
					pub.connection.disconnect();
				}
				
				// The main callback is always notified before the mapped listeners, and it sits in
				// its own try so that an exception there does not skip the loop that follows.
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.connectDeviceCallBack(-6, -6);
					}
				} catch (Exception e3) {
				}
				// Each listener call has its own try, so one listener that throws does not stop
				// the rest from being notified.
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						// The stored Boolean is unboxed. A false value skips that listener but
						// leaves it registered, and a true value passes on the failure.
						if (pub.callBackMap.get(callBack)) {
							callBack.connectDeviceCallBack(-6, -6);
						}
					} catch (Exception e4) {
					}
				}

				break;

			// 断开设备超时
			case 2:
				// Case 2 reports a disconnect failure with -6 in both arguments, following the
				// same order of main callback first, then the enabled listeners.
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.disconnectDeviceCallBack(-6, -6);
					}
				} catch (Exception e5) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.disconnectDeviceCallBack(-6, -6);
						}
					} catch (Exception e6) {
					}
				}

				break;
			// Case 3 reports a failed version read with null for both strings and 0 for the last
			// number. Case 24 uses the same method with different placeholders.
			case 3: // 读取设备版本号
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.readVerInfoCallBack(-6, null, null, 0);
					}
				} catch (Exception e1) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.readVerInfoCallBack(-6, null, null, 0);
						}
					} catch (Exception e) {
					}
				}

				break;

			
			// Case 4 reports a failed device-info read: -6 status, a null middle value and -6
			// again as the last argument.
			case 4: // 读取设备信息超时
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.readDeviceInfoCallBack(-6, null, -6);
					}
				} catch (Exception e10) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.readDeviceInfoCallBack(-6, null, -6);
						}
					} catch (Exception e11) {
					}
				}

				break;

			// Case 5 puts -6 in all five config slots, while case 35 uses the same method with
			// zeros after the status.
			case 5: // 读取设备配置信息
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.readDeviceConfigCallBack(-6, -6, -6, -6, -6);
					}
				} catch (Exception e12) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.readDeviceConfigCallBack(-6, -6, -6, -6, -6);
						}
					} catch (Exception e13) {
					}
				}

				break;

			// Case 6 fails the config write with only the -6 status, exactly as case 36 does.
			case 6: // 设置配置超时
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.setDeviceConfigCallBack(-6);
					}
				} catch (Exception e8) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.setDeviceConfigCallBack(-6);
						}
					} catch (Exception e9) {
					}
				}

				break;

			// Case 7 reports a failed password change with a single -6.
			case 7: // 修改设备密码
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.modifyDevicePasswordCallBack(-6);
					}
				} catch (Exception e6) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.modifyDevicePasswordCallBack(-6);
						}
					} catch (Exception e7) {
					}
				}

				break;

			// Case 8 reports a failed name change through modifyDeviceNamCallBack, as that method
			// is named.
			case 8: // 修改设备名称
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.modifyDeviceNamCallBack(-6);
					}
				} catch (Exception e4) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.modifyDeviceNamCallBack(-6);
						}
					} catch (Exception e5) {
					}
				}

				break;

			// Codes 9, 10, 12, 13, 14 and 20 all produce the same openCloseDeviceCallBack(-6, -6),
			// so a listener cannot tell from the arguments which of those codes fired.
			case 9: // 开关门
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.openCloseDeviceCallBack(-6, -6);
					}
				} catch (Exception e2) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.openCloseDeviceCallBack(-6, -6);
						}
					} catch (Exception e3) {
					}
				}

				break;

			// Case 10 gives the same open/close failure as case 9.
			case 10: // 开关门
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.openCloseDeviceCallBack(-6, -6);
					}
				} catch (Exception e) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.openCloseDeviceCallBack(-6, -6);
						}
					} catch (Exception e1) {
					}
				}

				break;

			// Case 11 reports a failed reset with a single -6.
			case 11: // 复位指令超时
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.resetDeviceCallBack(-6);
					}
				} catch (Exception e) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.resetDeviceCallBack(-6);
						}
					} catch (Exception e1) {
					}
				}

				break;

			// Case 12 is another code that maps to the shared open/close failure.
			case 12: // 开关门
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.openCloseDeviceCallBack(-6, -6);
					}
				} catch (Exception e2) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.openCloseDeviceCallBack(-6, -6);
						}
					} catch (Exception e3) {
					}
				}

				break;

			// Case 13 gives the same open/close failure, with the same argument pair as the
			// others.
			case 13: // 开关门
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.openCloseDeviceCallBack(-6, -6);
					}
				} catch (Exception e2) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.openCloseDeviceCallBack(-6, -6);
						}
					} catch (Exception e3) {
					}
				}

				break;

			// Case 14 also ends in openCloseDeviceCallBack(-6, -6).
			case 14: // 开关门
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.openCloseDeviceCallBack(-6, -6);
					}
				} catch (Exception e2) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.openCloseDeviceCallBack(-6, -6);
						}
					} catch (Exception e3) {
					}
				}

				break;

			// Case 15 fills the key-read failure with 0, 0, the string "0" and 0 after the -6
			// status.
			case 15: // 读取密码和卡钥匙超时
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.readPaswdAndCardKeyCallBack(-6,
								0, 0, "0", 0);
					}
				} catch (Exception e10) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.readPaswdAndCardKeyCallBack(-6,
									0, 0, "0", 0);
						}
					} catch (Exception e11) {
					}
				}

				break;

			// Case 16 reports a failed password or card-key add.
			case 16: // 添加密码超时
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.addPaswdAndCardKeyCallBack(-6);
					}
				} catch (Exception e12) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.addPaswdAndCardKeyCallBack(-6);
						}
					} catch (Exception e13) {
					}
				}

				break;

			// Case 17 reports a failed password or card-key delete.
			case 17: // 删除密码超时
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.deletePaswdAndCardKeyCallBack(-6);
					}
				} catch (Exception e14) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.deletePaswdAndCardKeyCallBack(-6);
						}
					} catch (Exception e15) {
					}
				}

				break;

			// Case 18 uses -99 in all six clock value slots after the -6 status, not -6 or 0.
			case 18: // 读时钟超时
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.readClockCallBack(-6,
								-99, -99, -99, -99, -99, -99);
					}
				} catch (Exception e16) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.readClockCallBack(-6,
									-99, -99, -99, -99, -99, -99);
						}
					} catch (Exception e17) {
					}
				}

				break;

			// Case 19 reports a failed clock set with a single -6.
			case 19: // 设置时钟超时
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.setClockCallBack(-6);
					}
				} catch (Exception e18) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.setClockCallBack(-6);
						}
					} catch (Exception e19) {
					}
				}

				break;

			// Case 20 is the last code that maps to the shared open/close failure.
			case 20: // 开关门
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.openCloseDeviceCallBack(-6, -6);
					}
				} catch (Exception e2) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.openCloseDeviceCallBack(-6, -6);
						}
					} catch (Exception e3) {
					}
				}

				break;
			// Cases 21 and 22 both end in configWifiCallBack(-6), so listeners see the same result
			// for either code.
			case 21: // 配置wifi
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.configWifiCallBack(-6);
					}
				} catch (Exception e18) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.configWifiCallBack(-6);
						}
					} catch (Exception e19) {
					}
				}

				break;

			// Case 22 repeats case 21's Wi-Fi config failure exactly.
			case 22:
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.configWifiCallBack(-6);
					}
				} catch (Exception e18) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.configWifiCallBack(-6);
						}
					} catch (Exception e19) {
					}
				}

				break;

			// Case 23 reports a failed server configuration.
			case 23:
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.configServerCallBack(-6);
					}
				} catch (Exception e18) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.configServerCallBack(-6);
						}
					} catch (Exception e19) {
					}
				}

				break;

			// Case 24 reaches the same method as case 3 but passes empty strings and -1, so a
			// listener can tell the two apart from the last argument: -1 here, 0 there.
			case 24:
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.readVerInfoCallBack(-6, "", "", -1);
					}
				} catch (Exception e18) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.readVerInfoCallBack(-6, "", "", -1);
						}
					} catch (Exception e19) {
					}
				}

				break;

			// Case 25 reports a failed Wi-Fi heartbeat configuration.
			case 25:
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.configWifiHeartBeatCallBack(-6);
					}
				} catch (Exception e18) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.configWifiHeartBeatCallBack(-6);
						}
					} catch (Exception e19) {
					}
				}

				break;

			
			// Case 32 reports a failed card-swipe key add through flashAddKeyCallBack.
			case 32: // 刷卡，添加钥匙
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.flashAddKeyCallBack(-6);
					}
				} catch (Exception e6) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.flashAddKeyCallBack(-6);
						}
					} catch (Exception e7) {
					}
				}

				break;

			// Case 33 reports a failed key read by index.
			case 33: // 按编号读取钥匙
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.flashReadKeyWithIndexCallBack(-6);
					}
				} catch (Exception e6) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.flashReadKeyWithIndexCallBack(-6);
						}
					} catch (Exception e7) {
					}
				}

				break;

			// Case 34 reports a failed key delete.
			case 34: // 删除钥匙
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.flashDeleteKeyCallBack(-6);
					}
				} catch (Exception e6) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.flashDeleteKeyCallBack(-6);
						}
					} catch (Exception e7) {
					}
				}

				break;

			// Case 35 reports a config read failure with zeros in the four value slots, unlike
			// case 5's -6 values.
			case 35: // 读取设备配置信息
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.readDeviceConfigCallBack(-6,
								0, 0, 0, 0);
					}
				} catch (Exception e12) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.readDeviceConfigCallBack(-6,
									0, 0, 0, 0);
						}
					} catch (Exception e13) {
					}
				}

				break;

			// Case 36 gives exactly the same setDeviceConfigCallBack(-6) as case 6.
			case 36: // 设置配置超时
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.setDeviceConfigCallBack(-6);
					}
				} catch (Exception e8) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.setDeviceConfigCallBack(-6);
						}
					} catch (Exception e9) {
					}
				}

				break;

			// Case 37 reports a failed input-status read with 0 as the status value.
			case 37: // 读取输入检测
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.readInputStatusCallBack(-6, 0);
					}
				} catch (Exception e) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.readInputStatusCallBack(-6, 0);
						}
					} catch (Exception e1) {
					}
				}

				break;

			// Case 38 reports a failed factory reset through setDefaultDeviceCallBack.
			case 38: // 恢复出厂设置
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.setDefaultDeviceCallBack(-6);
					}
				} catch (Exception e6) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.setDefaultDeviceCallBack(-6);
						}
					} catch (Exception e7) {
					}
				}

				break;

			// Case 39 reports a failed registration through registeDeviceCallBack, as that method
			// is named.
			case 39: // 注册设备
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.registeDeviceCallBack(-6);
					}
				} catch (Exception e6) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.registeDeviceCallBack(-6);
						}
					} catch (Exception e7) {
					}
				}

				break;

			// Case 40 reports a failed device id and unit configuration.
			case 40: // 设置设备编号和单元
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.confDeviceIdAndUnitCallBack(-6);
					}
				} catch (Exception e6) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.confDeviceIdAndUnitCallBack(-6);
						}
					} catch (Exception e7) {
					}
				}

				break;

			// Case 41 is the only case that makes two calls per receiver: first the three-argument
			// overload, then the six-argument overload, both with empty strings. If the first call
			// throws, the second is skipped for that receiver.
			case 41: // 读取设备单元
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.readDeviceUnitCallBack(-6, "", "");
						pub.pubCallBack.readDeviceUnitCallBack(-6,
								"", "", "", "", "");
					}
				} catch (Exception e6) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.readDeviceUnitCallBack(-6, "", "");
							callBack.readDeviceUnitCallBack(-6,
									"", "", "", "", "");
						}
					} catch (Exception e7) {
					}
				}

				break;
			// Case 48 reports a failed community-unit read with 0, 0 and a null last argument.
			case 48:
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.readCommunityUnitCallBack(-6,
								0, 0, null);
					}
				} catch (Exception e6) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.readCommunityUnitCallBack(-6,
									0, 0, null);
						}
					} catch (Exception e7) {
					}
				}

				break;

			// Case 49 reports a failed community-unit configuration.
			case 49:
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.confCommunityUnitCallBack(-6);
					}
				} catch (Exception e6) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.confCommunityUnitCallBack(-6);
						}
					} catch (Exception e7) {
					}
				}

				break;

			// Case 50 reports a failed community-unit delete.
			case 50:
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.delCommunityUnitCallBack(-6);
					}
				} catch (Exception e6) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.delCommunityUnitCallBack(-6);
						}
					} catch (Exception e7) {
					}
				}

				break;

			// Case 51 reports a failed lock-record read with 0, 0 and null after the status.
			case 51:
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.readLockRecordCallBack(-6,
								0, 0, null);
					}
				} catch (Exception e6) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.readLockRecordCallBack(-6,
									0, 0, null);
						}
					} catch (Exception e7) {
					}
				}

				break;

			// Case 52 reports a failed lock-record delete.
			case 52:
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.delLockRecordCallBack(-6);
					}
				} catch (Exception e6) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.delLockRecordCallBack(-6);
						}
					} catch (Exception e7) {
					}
				}

				break;

			// Case 53 reports a failed APN read with an empty string as the value.
			case 53:
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.readGPRSAPNCallBack(-6, "");
					}
				} catch (Exception e6) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.readGPRSAPNCallBack(-6, "");
						}
					} catch (Exception e7) {
					}
				}

				break;

			// Case 54 reports a failed APN write.
			case 54:
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.setGPRSAPNCallBack(-6);
					}
				} catch (Exception e6) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.setGPRSAPNCallBack(-6);
						}
					} catch (Exception e7) {
					}
				}

				break;

			// Case 55 reports a failed password initialisation.
			case 55:
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.initDevicePasswordCallBack(-6);
					}
				} catch (Exception e6) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.initDevicePasswordCallBack(-6);
						}
					} catch (Exception e7) {
					}
				}

				break;

			// Case 56 reports a failed sensitivity adjustment.
			case 56:
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.adjustSensitivityCallBack(-6);
					}
				} catch (Exception e6) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.adjustSensitivityCallBack(-6);
						}
					} catch (Exception e7) {
					}
				}

				break;

			// Case 57 reports a failed setLoraLockConf write.
			case 57:
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.setLoraLockConfCallBack(-6);
					}
				} catch (Exception e6) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.setLoraLockConfCallBack(-6);
						}
					} catch (Exception e7) {
					}
				}

				break;

			// Case 64 reports a failed LoRa config read with five zero values after the status.
			case 64:
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.readLoraLockConfCallBack(-6,
								0, 0, 0, 0, 0);
					}
				} catch (Exception e6) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.readLoraLockConfCallBack(-6,
									0, 0, 0, 0, 0);
						}
					} catch (Exception e7) {
					}
				}

				break;

			// Case 65 is the highest code handled. It reports a failed setLoraSlaveList write, and
			// any higher code only triggers the disconnect.
			case 65:
				try {
					if (pub.pubCallBack != null) {
						pub.pubCallBack.setLoraSlaveListCallBack(-6);
					}
				} catch (Exception e6) {
				}
				while (iterator.hasNext()) {
					try {
						BlueLockPubCallBack callBack = iterator.next();
						if (pub.callBackMap.get(callBack)) {
							callBack.setLoraSlaveListCallBack(-6);
						}
					} catch (Exception e7) {
					}
				}

				break;

			}
		} catch (Exception e) {
		}
	}
}
