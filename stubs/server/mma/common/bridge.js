// Stand-in for the web mini-app's bridge script, served by the stand-in backend.
// WebViewJavascriptBridge for the app's web view (scheme mmhw). Page -> app: the page queues a
// message and navigates a hidden frame to mmhw://__QUEUE_MESSAGE__/; the app then runs _fetchQueue(),
// which hands the queue back as mmhw://return/_fetchQueue/<encoded JSON array>. App -> page: the app
// runs _handleMessageFromNative('<JSON message>').
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    document.documentElement.appendChild(frame);
    var queue = [];
    var handlers = {};
    var callbacks = {};
    var counter = 0;

    function send(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (++counter) + '_' + new Date().getTime();
            callbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        queue.push(message);
        frame.src = 'mmhw://__QUEUE_MESSAGE__/';
    }

    window.WebViewJavascriptBridge = {
        registerHandler: function (handlerName, handler) {
            handlers[handlerName] = handler;
        },
        callHandler: function (handlerName, data, responseCallback) {
            send({handlerName: handlerName, data: data}, responseCallback);
        },
        _fetchQueue: function () {
            var json = JSON.stringify(queue);
            queue = [];
            frame.src = 'mmhw://return/_fetchQueue/' + encodeURIComponent(json);
        },
        _handleMessageFromNative: function (json) {
            var message = JSON.parse(json);
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                delete callbacks[message.responseId];
                if (callback) {
                    callback(message.responseData);
                }
                return;
            }
            var responseCallback = function (responseData) {
                if (message.callbackId) {
                    send({responseId: message.callbackId, responseData: responseData});
                }
            };
            var handler = handlers[message.handlerName];
            if (handler) {
                handler(message.data, responseCallback);
            }
        }
    };
})();
