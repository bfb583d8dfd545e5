package com.solvetec.eid.api;

import com.solvetec.eid.bean.Result;
import com.solvetec.eid.constant.ChannelType;
import com.solvetec.eid.constant.UICCState;

import java.util.ArrayList;

/**
 * vCard 接口
 */
public interface IVCardApiInterface {

    /**
     * 检查设备是否支持指纹
     */
    boolean checkFingerSupport();

    /**
     * 检查 EID 状态
     *
     * @see com.solvetec.eid.constant.UICCState
     */
    UICCState checkUICCState();

    /**
     * 获取可用通道（设备是否支持卡连接，  当前卡连接状态（是否可用））
     *
     * @return 有值表示有可以使用的通道
     */
    ArrayList<ChannelType> getChannelType();

    /**
     * 使用指定通道打开连接
     *
     * @param channelType 通道 ADNNAME/UICCNAME
     * @return 打开的通道，为null 表示打开失败
     */
    ArrayList<ChannelType> openChannel(String channelType);

    /**
     * 获取打开通道的openChannel 响应
     *
     * @param channelType 通道
     */
    byte[] getOpenChannelResponse(ChannelType channelType);

    /**
     * 发送APDU
     *
     * @param apduData APDU 数据
     * @return 结果 包含返回 状态码 及 响应
     */
    Result sendApdu(ChannelType channelType, byte[] apduData);

    /**
     * 获取错误内容
     *
     * @return 错误内容
     */
    String getErrorInfo();

    /**
     * 获取指纹随机数
     */
    Result getFingerRandom();

    /**
     * 设置指定索引的指纹公钥
     */
    Result setFingerPubKey(int fingerIndex, byte[] RandomData, byte[] signature);

    /**
     * 认证指纹
     */
    Result verifyFinger(int fingerIndex, byte[] signature);

    /**
     * 释放通道
     */
    void releaseChannel();

    /**
     * 关闭当前正在使用的通道
     */
    void closeChannel();
}
