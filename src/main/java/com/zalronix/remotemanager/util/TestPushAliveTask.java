package com.zalronix.remotemanager.util;

/**
 * 推送指令：测试推送通道是否畅通。The push itself reaching the app is the test; the answer is
 * written to the action log with the request id, as no server address for the answer is known.
 */
class TestPushAliveTask implements Runnable {
    final PushMessageReceiver receiver;
    final long requestId;

    TestPushAliveTask(PushMessageReceiver receiver, long requestId) {
        this.receiver = receiver;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        LoggerManager.getInstance().getActionLogger().log(receiver.tag + " push alive, requestId=" + requestId);
    }
}
