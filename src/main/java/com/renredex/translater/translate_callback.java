/*
 * Receives one translation outcome: the result text or a failure message.
 */
package com.renredex.translater;

//定义翻译结果的回调接口
public interface translate_callback {

    void success(String result); //获取翻译结果

    void fail(String failure_message); //获取错误消息
}
