package com.zalronix.webview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * js bridge两端往来的一条消息: 调用(handlerName, data, callbackId)或回复(responseId, responseData).
 */
public class BridgeMessage {
    private static final String HANDLER_NAME = "handlerName";
    private static final String DATA = "data";
    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";

    private String handlerName;
    private String data;
    private String callbackId;
    private String responseId;
    private String responseData;

    /**
     * 解析js端_fetchQueue返回的消息数组
     */
    public static List<BridgeMessage> parseList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<BridgeMessage> messages = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            BridgeMessage message = new BridgeMessage();
            message.setHandlerName(stringOf(item, HANDLER_NAME));
            message.setData(stringOf(item, DATA));
            message.setCallbackId(stringOf(item, CALLBACK_ID));
            message.setResponseId(stringOf(item, RESPONSE_ID));
            message.setResponseData(stringOf(item, RESPONSE_DATA));
            messages.add(message);
        }
        return messages;
    }

    /**
     * 字段的文本, js端传来的对象取其json文本, 没有该字段时为null
     */
    private static String stringOf(JSONObject item, String key) throws JSONException {
        return item.isNull(key) ? null : item.getString(key);
    }

    /**
     * 发往js端_handleMessageFromNative的json文本, 只含已设置的字段
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(HANDLER_NAME, handlerName);
            json.put(DATA, data);
            json.put(CALLBACK_ID, callbackId);
            json.put(RESPONSE_ID, responseId);
            json.put(RESPONSE_DATA, responseData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }
}
