/*
 * Listens for incoming SMS broadcasts and turns each PDU into an SmsMessage. Any message whose
 * body contains a fixed marker phrase has a code taken from it, which goes to the callback given
 * at construction. The callback is never null-checked, so the receiver must be built with a
 * non-null one. A broadcast can call it more than once.
 */
package com.renravio.vrlauncher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.renravio.vrlauncher.util.Logger;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    private SmsCallback callback;

    public interface SmsCallback{
        public void onCode(String code);
    }

    public SMSBroadcastReceiver(SmsCallback callback) {
        this.callback = callback;
    }

    // Takes the six characters after the first ':' (those there are, if fewer), or "" when there is none
    private String extractCode(String body){
        String code = "";
        int start = body.indexOf(":");
        if (start >= 0) {
            // For "code:1234567" the ':' is at 4, so the end is min(11, 12) and the result is
            // "123456". For "x:12" the end is clamped to 4, giving "12".
            code = body.substring(start + 1, Math.min(start + 1 + 6, body.length()));
        }
        return code;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logTagged("SMSBroadcastReceiver", intent.getAction());

        //系统相关常量
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            // Each PDU is decoded and checked on its own, so a message split over several PDUs is
            // tested part by part.
            Object[] pdus = (Object[]) intent.getExtras().get("pdus"); // 短信是以pdu的形式存在的
            for (Object pdu : pdus) {
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
                Logger.logTagged("SMSBroadcastReceiver", sms.getDisplayOriginatingAddress());

                String body = sms.getDisplayMessageBody(); // 获取短信的内容
                // A null body is skipped before contains() so it cannot throw.
                if (body == null) continue;

                if (body.contains("脑穿越VR")) {
                    // Fires once for each matching PDU. With no ':' in the body, the callback gets
                    // an empty string.
                    callback.onCode(extractCode(body));
                }
            }
        }
    }
}
