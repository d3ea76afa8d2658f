/*
 * Watches incoming SMS broadcasts and passes a verification code to the SmsCodeListener given at
 * construction. Each PDU in the broadcast is decoded on its own. When its body contains the
 * app_name string, the text after the first colon is cut out and handed to the listener.
 */
package com.renravio.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.renravio.launcher.R;
import com.renravio.launcher.util.Logger;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    private SmsCodeListener listener;

    public SMSBroadcastReceiver(SmsCodeListener listener) {
        this.listener = listener;
    }

    // Takes the six characters following the first ':' of the message (those there are, if fewer)
    private String extractCode(String message) {
        String code = "";
        int startIndex = message.indexOf(":");
        if (startIndex >= 0) {
            // For example, "App code:482913 thanks" has ':' at index 8, so substring(9, 15) gives
            // "482913". With no colon, the result stays an empty string.
            code = message.substring(startIndex + 1, Math.min(startIndex + 7, message.length()));
        }
        return code;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("SMSBroadcastReceiver", intent.getAction());
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            // There is one callback per matching PDU, so a long message split into parts can reach
            // the listener more than once.
            for (Object pdu : pdus) {
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
                Logger.d("SMSBroadcastReceiver", sms.getDisplayOriginatingAddress());
                String body = sms.getDisplayMessageBody();
                // Messages that do not mention the app name are ignored.
                if (null != body && body.contains(context.getResources().getString(R.string.app_name))) {
                    listener.onCodeReceived(extractCode(body));
                }
            }
        }
    }

    public interface SmsCodeListener {
        public void onCodeReceived(String code);
    }
}
