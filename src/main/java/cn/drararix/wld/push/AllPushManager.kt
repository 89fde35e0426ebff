package cn.drararix.wld.push

import io.flutter.plugin.common.MethodChannel

var pushType:PushType = PushType.JPUSH

var flutterLoadComplete = false

var regId = ""

var methodChannel: MethodChannel? = null

fun setRegId(_regId: String, _pushType: PushType) {
    pushType = _pushType
    regId = _regId
    // Before Flutter reports it has loaded, the id and type are only stored. A blank id is never
    // sent.
    if (flutterLoadComplete && _regId.isNotBlank()) {
        // The payload is the type code (ordinal + 1) followed by the id. For example, HUAWEI with
        // "abc" sends "2abc".
        methodChannel?.invokeMethod("sendRegId",(pushType.ordinal+1).toString() + regId)
    }
}

// Named apart on the JVM from the properties' own setters, which they would clash with.
@JvmName("updatePushType")
fun setPushType(_pushType: PushType) {
    pushType = _pushType
}

@JvmName("updateFlutterLoadComplete")
fun setFlutterLoadComplete(_flutterLoadComplete: Boolean) {
    flutterLoadComplete = _flutterLoadComplete
}
